package com.talnodex.visit.util;

import com.talnodex.util.TimeUtils;

/**
 * Day arithmetic of the schedule screens.
 */
public class ScheduleTimeUtil {

    /** Calendar days in the device's zone. */
    public static class DayPart {

        /** Local midnight at the start of the time's day. */
        public static long startOfDay(long time) {
            return TimeUtils.startOfDay(time);
        }

        /** The number of the local day the time falls on; the next day gives one more. */
        public static long getDayIndex(long time) {
            return TimeUtils.getDayIndex(time);
        }

        /** Negative when the first time lies on an earlier day, 0 on the same day, else positive. */
        public static int compareDays(long first, long second) {
            return Long.compare(getDayIndex(first), getDayIndex(second));
        }
    }
}
