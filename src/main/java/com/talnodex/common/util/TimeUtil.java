package com.talnodex.common.util;

import android.content.Context;
import android.text.format.DateUtils;

/**
 * Shows when something happened in a list: the time of day for today, else the date.
 */
public class TimeUtil {

    public static String formatTime(Context context, long time) {
        if (DateUtils.isToday(time)) {
            return DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_TIME);
        }
        return DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NUMERIC_DATE);
    }
}
