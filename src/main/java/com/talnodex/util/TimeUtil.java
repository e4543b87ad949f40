package com.talnodex.util;

import java.util.Calendar;

/**
 * Start-of-day times; the work is done by {@link DateUtils}.
 */
public class TimeUtil {

    /** Local midnight of the calendar's day (the calendar is moved there). */
    public static long dayStart(Calendar calendar) {
        return DateUtils.getDayStartMillis(calendar);
    }

    /** Local midnight of the time's day. */
    public static Long dayStartOf(Long time) {
        return DateUtils.getDayStartMillis(time);
    }
}
