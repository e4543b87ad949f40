/*
 * Turns the cached fixed-attendance timetable into AlarmManager wake-ups that start
 * AttendanceAlertService, and also sets one-off reminders relative to now. A scheduling pass walks
 * each valid work day and each slot with reminders turned on. Each such slot gets two consecutive
 * request codes from the shared static counter, one for sign-in and one for sign-out. The pass
 * then stores the counter so cancelAlerts can rebuild and cancel the PendingIntents with codes 0
 * up to the count minus one. Sign-in alarms fire a configured number of minutes before the slot's
 * time and sign-out alarms the same amount after it; times already past are skipped.
 */
package com.talnodex.location.attendance.alert;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.talnodex.location.attendance.config.AttendanceConfigStore;
import com.talnodex.location.attendance.model.AttendanceConfig;
import com.talnodex.location.attendance.model.AttendanceConfig.TimeSlot;
import com.talnodex.location.attendance.model.AttendanceConfig.WorkDay;
import com.talnodex.location.attendance.services.AttendanceAlertService;
import com.talnodex.log.AppLogger;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.PreferenceUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 这个类要做的事儿就是，根据缓存的考勤提醒时间表来设置考勤提醒。
 * 并提供接口以供设考勤提醒。
 */
public class FixedAttendanceAlertUtils {
    private static String tag = "AttendanceAlertUtils4Fixed";

    /**
     * Next free request code during a pass; afterwards it is twice the number of reminder-enabled
     * slots, e.g. 3 such slots give 6 (codes 0–5).
     */
    public static int requestCounter = 0;

    /**
     * 设置考勤闹钟，
     */
    public void scheduleFixedAlerts(Context context) {
        // Reset so each pass reuses codes from 0, matching the range cancelAlerts walks.
        requestCounter = 0;
        AttendanceConfig attendanceConfig = AttendanceConfigStore.getAttendanceConfig();
        if (attendanceConfig != null) {
            List<WorkDay> workDayList = attendanceConfig.getWorkClassInfo();
            if (workDayList != null) {
                for (WorkDay workDay : workDayList) {
                    if (isValidWorkDay(workDay))
                        scheduleWorkDay(workDay, context);
                    else
                        AppLogger.error(tag, "workClassInfo不合法");
                }
                // Saved only when the work-day list is non-null; a null config or null list leaves
                // the previously stored count unchanged.
                PreferenceUtil.setAttendanceAlarmCount(requestCounter);
            }
        } else {
            AppLogger.error(tag, "没有取得考勤配置");
        }
    }

    /**
     * Cancels by rebuilding PendingIntents with the same component and request code; AlarmManager
     * matches them with Intent.filterEquals, which ignores extras, so each code hits the alarm set
     * under it. Code -1 from scheduleAlarmAfterDelay lies outside 0..count-1 and is left pending.
     */
    public static void cancelAlerts(Context context) {
        int numberOfSchedule = PreferenceUtil.getAttendanceAlarmCount();
        AppLogger.info(tag, "清除考勤提醒闹钟" + numberOfSchedule);
        for (int i = 0; i < numberOfSchedule; i++) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent();
            intent.setClass(context, AttendanceAlertService.class);
            PendingIntent pendingIntent = PendingIntent.getService(context, i, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.cancel(pendingIntent);
        }
    }

    /**
     * Codes advance by 2 per enabled slot even when both of its times are already past, so within
     * a pass the n-th enabled slot owns codes 2n and 2n+1.
     */
    private static void scheduleWorkDay(WorkDay workDay, Context context) {
        List<TimeSlot> timeSlotList = workDay.getClassInfo();
        for (TimeSlot slot : timeSlotList) {
            if (isRemindEnabled(slot)) {
                scheduleSlot(context, requestCounter, slot, workDay);
                requestCounter += 2;
            }
        }
    }

    private static boolean isValidWorkDay(WorkDay workDay) {
        // A day needs a non-null object, a non-empty date and at least one slot; anything else is
        // logged and skipped without using codes.
        return workDay != null && !TextUtils.isEmpty(workDay.getDate()) && (!CollectionUtils.isEmpty(workDay.getClassInfo()));
    }

    /**
     * 判断班次配置是否有效且打开了提醒。
     *
     * @param timeSlot 一个班次配置
     * @return boolean
     */
    private static boolean isRemindEnabled(TimeSlot timeSlot) {
        // Needs both times non-empty and a flag equal to "1"; any other flag value turns the
        // reminder off.
        return (timeSlot != null
                && !TextUtils.isEmpty(timeSlot.getSignInTime())
                && !TextUtils.isEmpty(timeSlot.getSignOutTime())
                && !TextUtils.isEmpty(timeSlot.getFlag())) && "1".equals(timeSlot.getFlag());
    }


    /**
     * 根据给定的考勤提醒时间，计算得到上班签到签退点设置提醒。
     *
     * @param context     上下文
     * @param requestCode 起始闹钟的requestCode
     * @param timeSlot    当前班次
     * @param workDay     当前工作日
     */
    private static void scheduleSlot(Context context, int requestCode, TimeSlot timeSlot, WorkDay workDay) {
        Calendar signInCalendar = computeSignInCalendar(workDay, timeSlot);
        // Past times are skipped, so a pass rerun later in the day sets only the still-upcoming
        // reminders.
        if (signInCalendar != null && Calendar.getInstance().getTimeInMillis() < signInCalendar.getTimeInMillis()) {//当前时间小于配置时间
            setAlarm(context, signInCalendar, buildAlertIntent(context, 1, timeSlot.getTimeBucketCode(), workDay.getDate(), timeSlot.getSignInTime(), requestCode));
            AppLogger.info(tag, "设置考勤签到提醒成功！时间点为" + signInCalendar.getTime() + " TimeInMillis:" + signInCalendar.getTimeInMillis() + " requestCode = " + requestCode);
        }

        Calendar signOutCalendar = computeSignOutCalendar(workDay, timeSlot);
        if (signOutCalendar != null && Calendar.getInstance().getTimeInMillis() < signOutCalendar.getTimeInMillis()) {
            // Sign-out uses type 2 and the code right after the sign-in code.
            setAlarm(context, signOutCalendar, buildAlertIntent(context, 2, timeSlot.getTimeBucketCode(), workDay.getDate(), timeSlot.getSignOutTime(), requestCode + 1));
            AppLogger.info(tag, "设置考勤签退提醒成功！时间点为" + signOutCalendar.getTime() + " TimeInMillis:" + signOutCalendar.getTimeInMillis() + " requestCode = " + (requestCode + 1));
        }
    }

    /**
     * 计算上班签到时间点
     *
     * @param workDay  当前工作日
     * @param timeSlot 当前班次
     * @return 计算得出来的上班签到时间点
     */
    private static Calendar computeSignInCalendar(WorkDay workDay, TimeSlot timeSlot) {
        StringBuilder dateTimeStringBuilder = new StringBuilder();
        dateTimeStringBuilder.append(workDay.getDate()).append(" ").append(timeSlot.getSignInTime());
        // The date and time are joined and parsed as "yyyy-MM-dd HH:mm" in the device's default
        // time zone, so the stored strings must use that form.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Calendar calendar = null;
        try {
            // Lead time in minutes comes from preferences, with a default of 5; only
            // ParseException is caught here, so a non-numeric stored value propagates as
            // NumberFormatException.
            int advance = Integer.parseInt(PreferenceUtil.getString("attendance_goto_work_time", "5"));
            int advanceInMillis = advance * 60 * 1000;
            Date signInDate = simpleDateFormat.parse(dateTimeStringBuilder.toString());
            calendar = Calendar.getInstance();
            calendar.setTime(signInDate);
            // Subtracting moves the reminder earlier: a 09:00 sign-in with 5 minutes' lead fires
            // at 08:55.
            calendar.setTimeInMillis(calendar.getTimeInMillis() - advanceInMillis);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Null after a parse failure, which makes scheduleSlot skip this alarm.
        return calendar;
    }

    /**
     * 计算下班签退时间点
     *
     * @param workDay  当前工作日
     * @param timeSlot 当前班次
     * @return 下班签退时间点
     */
    private static Calendar computeSignOutCalendar(WorkDay workDay, TimeSlot timeSlot) {
        StringBuilder dateTimeStringBuilder = new StringBuilder();
        dateTimeStringBuilder.append(workDay.getDate()).append(" ").append(timeSlot.getSignOutTime());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Calendar calendar = null;
        try {
            int advance = Integer.parseInt(PreferenceUtil.getString("attendance_gooff_work_time", "5"));
            int advanceInMillis = advance * 60 * 1000;
            Date signOutDate = simpleDateFormat.parse(dateTimeStringBuilder.toString());
            calendar = Calendar.getInstance();
            calendar.setTime(signOutDate);
            // Adding moves the reminder later: an 18:00 sign-out with 5 minutes gives 18:05.
            calendar.setTimeInMillis(calendar.getTimeInMillis() + advanceInMillis);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }


    private static void setAlarm(Context context, Calendar calendar, PendingIntent pendingIntent) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (Build.VERSION.SDK_INT >= 19) {
            // From API 19, set() may be deferred by the system; setWindow limits delivery to the
            // 10 seconds after the target.
            alarmManager.setWindow(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 10 * 1000, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        }
    }

    private static PendingIntent buildAlertIntent(Context context, int type, String timeBucketCode, String date, String time, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, AttendanceAlertService.class);
        // "0" is the same value as AttendanceConfig.FIXEDATTEND; type is 1 for sign-in and 2 for
        // sign-out.
        intent.putExtra("attendanceType", "0");
        intent.putExtra("type", type);
        intent.putExtra("timeBucketCode", timeBucketCode);
        intent.putExtra("date", date);
        intent.putExtra("time", time);
        // With FLAG_UPDATE_CURRENT, an existing PendingIntent with this code gets its extras
        // replaced, and setting an alarm with it replaces the earlier alarm.
        return PendingIntent.getService(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static Calendar calendarFromNow(long delay) {
        Calendar rst = Calendar.getInstance();
        rst.setTimeInMillis(rst.getTimeInMillis() + delay);
        return rst;
    }

    /**
     * 供类外使用。
     *
     * @param context            上下文
     * @param delay              触发时间在现在之后多少毫秒
     * @param type               签到/签退
     * @param timeBucketCode     time bucket code
     * @param date               用户要设置提醒的日期
     * @param timeSlotSignInTime 用户选择的考勤时间段
     * @param requestCode        在上下文中唯一的请求码
     */
    public static void scheduleAlarmAt(Context context, long delay, int type, String timeBucketCode, String date, String timeSlotSignInTime, int requestCode) {
        Calendar signInCalendar = calendarFromNow(delay);
        // calendarFromNow always returns a calendar, and a delay of zero or less fails this check,
        // so nothing is set.
        if (signInCalendar != null && Calendar.getInstance().getTimeInMillis() < signInCalendar.getTimeInMillis()) {//当前时间小于配置时间
            setAlarm(context, signInCalendar, buildAlertIntent(context, type, timeBucketCode, date, timeSlotSignInTime, requestCode));
            AppLogger.info(tag, "设置考勤" + ((type == 1) ? "签到" : "签退") + "提醒成功！时间点为" + signInCalendar.getTime() + " TimeInMillis:" + signInCalendar.getTimeInMillis() + " requestCode = " + requestCode);
        }
    }

    /**
     * 延迟5分钟提醒
     *
     * @param context            上下文
     * @param type               签到/签退
     * @param date               用户要设置提醒的日期
     * @param timeSlotSignInTime 用户选择的考勤时间段
     * @param timeBucketCode     time bucket code
     */
    public static void scheduleAlarmAfterDelay(Context context, int type, String date, String timeSlotSignInTime, String timeBucketCode) {
        // The request code is fixed, so a new delayed reminder replaces any earlier one still
        // pending. It is negative so it never matches the codes used by scheduling passes.
        int requestCode = -1;
        // 5 * 60 * 1000 = 300,000 ms, i.e. five minutes from now.
        scheduleAlarmAt(context, 5 * 60 * 1000, type, timeBucketCode, date, timeSlotSignInTime, requestCode);
    }

}
