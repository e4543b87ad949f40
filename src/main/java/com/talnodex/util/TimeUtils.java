package com.talnodex.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Formats times in milliseconds for lists and requests, in the device's time zone.
 */
public class TimeUtils {

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public static long getNowTimestamp() {
        return System.currentTimeMillis();
    }

    /** The date part, e.g. "2024-03-05". */
    public static String formatDate(long time) {
        return format(time, "yyyy-MM-dd");
    }

    /** The time of day, e.g. "09:05". */
    public static String formatTime(long time) {
        return format(time, "HH:mm");
    }

    public static String formatHourMinute(long time) {
        return formatTime(time);
    }

    /** Date and time as the server takes them in filters, e.g. "2024-03-05 09:05:00". */
    public static String formatTimestamp(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
    }

    /**
     * The number of the local calendar day the time falls on, counted from 1970-01-01; two times of
     * the same day give the same number and the next day gives one more.
     */
    public static long getDayIndex(long time) {
        return Math.floorDiv(time + TimeZone.getDefault().getOffset(time), DAY_MILLIS);
    }

    /** Local midnight at the start of the time's day. */
    public static long startOfDay(long time) {
        return DensityUtils.startOfDay(time);
    }

    public static boolean isSameYear(long lhs, long rhs) {
        Calendar left = Calendar.getInstance();
        left.setTimeInMillis(lhs);
        Calendar right = Calendar.getInstance();
        right.setTimeInMillis(rhs);
        return left.get(Calendar.YEAR) == right.get(Calendar.YEAR);
    }

    /** A time in milliseconds sent as text; 0 when it is not a number. */
    public static long toLong(String time) {
        return NumberParser.parseLong(time, 0L);
    }

    private static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
