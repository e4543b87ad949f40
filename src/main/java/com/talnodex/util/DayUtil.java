package com.talnodex.util;

import java.util.Calendar;
import java.util.Date;

/**
 * Calendar fields and day starts of times in milliseconds, in the device's time zone.
 */
public class DayUtil {

    /** Local midnight of the date's day. */
    public static long todayMillis(Date date) {
        return DateUtils.getDayStartMillis(date.getTime());
    }

    /** Local midnight of the calendar's day; the calendar itself is left unchanged. */
    public static long dayStartMillis(Calendar calendar) {
        return DateUtils.getDayStartMillis(calendar.getTimeInMillis());
    }

    public static int year(long time) {
        return field(time, Calendar.YEAR);
    }

    /** The month of the time as Calendar numbers it (January is 0). */
    public static int month(long time) {
        return field(time, Calendar.MONTH);
    }

    public static int dayOfMonth(long time) {
        return field(time, Calendar.DAY_OF_MONTH);
    }

    private static int field(long time, int field) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar.get(field);
    }
}
