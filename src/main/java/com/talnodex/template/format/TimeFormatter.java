package com.talnodex.template.format;

import com.talnodex.visit.entity.ScheduleVisitLocInfo;
import com.talnodex.visit.entity.ScheduleVisitRecord;

import java.util.Locale;

/**
 * Formats the length of a visit for the visit location report.
 */
public class TimeFormatter {

    private static final long SECOND_MILLIS = 1000L;
    private static final long MINUTE_MILLIS = 60 * SECOND_MILLIS;
    private static final long HOUR_MILLIS = 60 * MINUTE_MILLIS;

    /**
     * A duration as hours and minutes ("01:25"), or with seconds ("01:25:07") for a running timer.
     * A negative duration counts as zero.
     */
    public static String formatDuration(boolean withSeconds, long durationMillis) {
        long duration = Math.max(0L, durationMillis);
        long hours = duration / HOUR_MILLIS;
        long minutes = duration % HOUR_MILLIS / MINUTE_MILLIS;
        if (withSeconds) {
            long seconds = duration % MINUTE_MILLIS / SECOND_MILLIS;
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", hours, minutes);
    }

    /**
     * The time from the visit's start to its end, or 0 while either of them is not recorded.
     */
    public static long getVisitDuration(ScheduleVisitRecord record) {
        if (record == null) {
            return 0L;
        }
        ScheduleVisitLocInfo start = record.getStartLocInfo();
        ScheduleVisitLocInfo end = record.getEndLocInfo();
        if (start == null || end == null || start.getTime() <= 0 || end.getTime() <= 0) {
            return 0L;
        }
        return end.getTime() - start.getTime();
    }
}
