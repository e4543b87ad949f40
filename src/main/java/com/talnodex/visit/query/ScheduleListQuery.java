package com.talnodex.visit.query;

import com.talnodex.visit.ScheduleSyncManager;
import com.talnodex.visit.entity.ScheduleEntity;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Lists the locally stored planned schedules that a filter from the server names: those whose
 * time range meets the filter's startTime to endTime (milliseconds).
 */
public class ScheduleListQuery {

    private static final ScheduleListQuery INSTANCE = new ScheduleListQuery();

    public static ScheduleListQuery getInstance() {
        return INSTANCE;
    }

    public ArrayList<ScheduleEntity> queryByFilter(JSONObject filter) {
        long start = filter.optLong("startTime", 0L);
        long end = filter.optLong("endTime", Long.MAX_VALUE);
        return new ArrayList<ScheduleEntity>(ScheduleSyncManager.getInst().listPlansBetween(start, end));
    }
}
