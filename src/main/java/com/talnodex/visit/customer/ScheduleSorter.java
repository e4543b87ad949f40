package com.talnodex.visit.customer;

import com.talnodex.visit.entity.ScheduleEntity;

import java.util.Comparator;

/**
 * The order of the schedules within one day.
 */
public class ScheduleSorter {

    /** Orders a day's schedules by their start time, earliest first. */
    public static class ScheduleComparator implements Comparator<ScheduleEntity> {
        @Override
        public int compare(ScheduleEntity left, ScheduleEntity right) {
            return Long.compare(left.getStartTime(), right.getStartTime());
        }
    }
}
