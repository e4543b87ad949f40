/*
 * Converts attendance times between forms and decides whether a sign reminder is due.
 * formatDuration turns a millisecond span into a localized minute or hour-and-minute string and
 * gives its non-digit characters a fixed absolute size. parseDurationMillis reads an "H:M" string
 * into milliseconds. The two reminder checks compare a record's schedule time, read through
 * NAttendanceManageActivity.parseTodayTime, with the current clock. Every method is static and no
 * state is shared between calls.
 */
package com.talnodex.location.page.newattendance.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;

import com.talnodex.StringResolver;
import com.talnodex.application.SOSApplication;
import com.talnodex.location.page.newattendance.NAttendanceManageActivity;
import com.talnodex.mgm.R;
import com.talnodex.report.module.sign.entity.SignAttendanceInfo;
import com.talnodex.util.DensityUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AttendanceTimeUtil {

    public static SpannableString formatDuration(long time) {
        SpannableString result;
        // Whole seconds by truncation, e.g. 119999 ms gives 119 s.
        long delta = time/1000;
        // Anything under a minute is shown as zero minutes, never as seconds.
        if (delta < 60) {
            String text = StringResolver.getFormattedString(R.string.duration_minute, new Object[]{0});
            result = buildDurationSpan(text);
        } else if (delta < 60 * 60) {
            long seconds = delta % 60;
            // E.g. 754 s gives 12 minutes; the leftover 34 seconds do not appear in the text.
            long minutes = delta / 60;
            String text = StringResolver.getFormattedString(R.string.duration_minute, new Object[]{minutes});
            result = buildDurationSpan(text);
        } else {
            // E.g. 3725 s: hours 1, remainder 125, minutes 2, so the hour-minute string is filled
            // with 1 and 2.
            long hours = delta / (60 * 60);
            long otherSeconds = delta % (60 * 60);
            long seconds = otherSeconds % 60;
            long minutes = otherSeconds / 60;
            String text = StringResolver.getFormattedString(R.string.duration_hour_minute, new Object[]{hours, minutes});
            result = buildDurationSpan(text);
        }

        return result;
    }

    // Applies the fixed text size to every non-digit character
    private static SpannableString buildDurationSpan(String value) {
        // 24 dp converted to pixels for the current density, so the span size is an absolute pixel
        // value.
        int textSize = DensityUtils.dpToPx(SOSApplication.getAppContext(), 24f);
        Pattern pattern = Pattern.compile("[^0-9]");
        SpannableString resultString = new SpannableString(value);
        Matcher matcher = pattern.matcher(value);

        // Digits get no span and keep whatever size the hosting view gives them.
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();

            resultString.setSpan(new AbsoluteSizeSpan(textSize), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return resultString;
    }

    public static long parseDurationMillis(String duration) {
        // Stays -1 for null or empty input, for anything other than exactly two colon-separated
        // parts, and for non-numeric parts; e.g. "8" and "8:30:00" both give -1.
        long result = -1;

        if (!TextUtils.isEmpty(duration)) {
            String[] parts = duration.split(":");
            if (parts.length == 2) {
                try {
                    // E.g. "08:30" gives 8 * 3600000 + 30 * 60000 = 30600000 ms.
                    int hoursInMillis = Integer.valueOf(parts[0]) * 1000 * 60 * 60;
                    int minutesInMillis = Integer.valueOf(parts[1]) * 1000 * 60;
                    result = hoursInMillis + minutesInMillis;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    public static boolean isCheckInReminderDue(SignAttendanceInfo.SignRecord record) {
        // A reminder is only considered when check-in is required and no sign time is recorded
        // yet.
        boolean needRemindCheckIn = record.isCheckInRequired() && TextUtils.isEmpty(record.getSignTime());
        if (needRemindCheckIn) {
            String todayCheckInTimeString = record.getScheduleTime();
            long now = System.currentTimeMillis();

            // With an empty schedule string this stays 0, so the comparison below is true and the
            // reminder counts as due.
            long todayCheckInTime = 0;
            if (!TextUtils.isEmpty(todayCheckInTimeString)) {
                todayCheckInTime = NAttendanceManageActivity.parseTodayTime(todayCheckInTimeString);
            }

            return todayCheckInTime < now;
        } else {
            return false;
        }
    }

    public static boolean isCheckOutReminderDue(SignAttendanceInfo.SignRecord record) {
        // Same decision as the check-in case, gated on isCheckOutRequired and reading the same
        // schedule time and sign time fields.
        boolean needRemindCheckOut = record.isCheckOutRequired() && TextUtils.isEmpty(record.getSignTime());
        if (needRemindCheckOut) {
            String todayCheckOutTimeString = record.getScheduleTime();
            long now = System.currentTimeMillis();

            long todayCheckOutTime = 0;
            if (!TextUtils.isEmpty(todayCheckOutTimeString)) {
                todayCheckOutTime = NAttendanceManageActivity.parseTodayTime(todayCheckOutTimeString);
            }

            return todayCheckOutTime < now;
        } else {
            return false;
        }
    }

    public static boolean hasReminderSet(SignAttendanceInfo.SignRecord record) {
        // A null record gives false rather than throwing.
        return record != null && !TextUtils.isEmpty(record.getSignTime());
    }
}
