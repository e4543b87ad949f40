package com.talnodex.visit.grouping;

import com.talnodex.visit.entity.DateItem;
import com.talnodex.visit.entity.ScheduleEntity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Schedules grouped by day.
 */
public class ScheduleGrouper {

    /** The schedules of each day (keyed by the day's timestamp) and the list of the days shown. */
    public static class GroupResult {
        public HashMap<Long, ArrayList<ScheduleEntity>> map;
        public ArrayList<DateItem> list;
    }
}
