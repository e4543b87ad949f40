package com.talnodex.visit.query;

import com.talnodex.visit.customer.ScheduleParser;
import com.talnodex.visit.entity.ScheduleEntity;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Lists the planned schedules that a save's answer from the server names: its "planSchedule",
 * which ScheduleParser first keeps in the local store (as the answer of a revoke is kept).
 */
public class ScheduleListQuery {

    private static final ScheduleListQuery INSTANCE = new ScheduleListQuery();

    public static ScheduleListQuery getInstance() {
        return INSTANCE;
    }

    public ArrayList<ScheduleEntity> queryByFilter(JSONObject filter) {
        return ScheduleParser.getInstance().parsePlanSchedules(filter);
    }
}
