package com.talnodex.im.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The times of the chat: a message's time as the lists show it (the time of day today, the date
 * with the time before), and the length of a voice or video.
 */
public class TimeFormatUtils {

    /** A length in seconds (as the chat keeps a video's) as minutes and seconds, for example 75 as "01:15". */
    public static String formatDuration(long seconds) {
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** The time of day for a time of today, else the date and the time. */
    public static String format(long timestamp, Context context) {
        return formatTime(timestamp, context);
    }

    public static String formatTime(long timestamp, Context context) {
        return new SimpleDateFormat(isToday(timestamp) ? "HH:mm" : "yyyy-MM-dd HH:mm", Locale.getDefault())
                .format(new Date(timestamp));
    }

    /** The date, with the time of day when withTime is set. */
    public static String format(Date date, boolean withTime) {
        return new SimpleDateFormat(withTime ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd", Locale.getDefault()).format(date);
    }

    private static boolean isToday(long timestamp) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(timestamp);
        Calendar now = Calendar.getInstance();
        return then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }
}
