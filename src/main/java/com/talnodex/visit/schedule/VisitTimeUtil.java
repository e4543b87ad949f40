package com.talnodex.visit.schedule;

import com.talnodex.util.DateUtils;
import com.talnodex.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time helpers of the visit and schedule screens: the day span of a schedule and the text of a
 * weekly, monthly or yearly repeat.
 */
public class VisitTimeUtil {

    /**
     * The time as the device shows it. Times are epoch milliseconds, the same instant in every
     * zone, so the value is returned as it is; the device zone applies when it is formatted.
     */
    public static long toLocalTime(long time) {
        return time;
    }

    /** Whole days between the two times, counted by truncation. */
    public static int daysBetween(long start, long end) {
        return DateUtils.daysBetween(start, end);
    }

    /**
     * The repeat text of type "2" (weekly, e.g. "每周三"), "3" (monthly, e.g. "每月5日") or "4"
     * (yearly, e.g. "每年3月5日"), taken from the start day; any other type gives "".
     */
    public static String formatDefinition(String type, long startTime, long endTime) {
        Date start = new Date(startTime);
        if ("2".equals(type)) {
            return "每" + new SimpleDateFormat("EEEE", Locale.CHINA).format(start).replace("星期", "周");
        } else if ("3".equals(type)) {
            return new SimpleDateFormat("每月d日").format(start);
        } else if ("4".equals(type)) {
            return new SimpleDateFormat("每年M月d日").format(start);
        }
        return "";
    }

    /** Calendar-day helpers. */
    public static class DayHelper {

        /** How many calendar days the end lies after the start: 0 for the same day. */
        public static int getDaySpan(long startTime, long endTime) {
            return (int) (TimeUtils.getDayIndex(endTime) - TimeUtils.getDayIndex(startTime));
        }
    }
}
