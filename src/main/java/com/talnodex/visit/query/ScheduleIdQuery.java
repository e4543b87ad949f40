package com.talnodex.visit.query;

import com.talnodex.visit.ScheduleSyncManager;
import com.talnodex.visit.entity.ScheduleEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the ids of the locally stored planned schedules whose time range meets a given range,
 * e.g. to tell whether a new schedule overlaps others.
 */
public class ScheduleIdQuery {

    private static final ScheduleIdQuery INSTANCE = new ScheduleIdQuery();

    public static ScheduleIdQuery getInstance() {
        return INSTANCE;
    }

    public List<String> queryIds(long start, long end) {
        List<String> ids = new ArrayList<String>();
        for (ScheduleEntity entity : ScheduleSyncManager.getInst().listPlansBetween(start, end)) {
            if (!ids.contains(entity.getId())) {
                ids.add(entity.getId());
            }
        }
        return ids;
    }
}
