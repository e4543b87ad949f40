/*
 * Schedules flexible-attendance reminder alarms from the stored reminder settings, the cached
 * attendance config and today's sign-in and sign-out records fetched from the server.
 * scheduleAlerts loads the first time slot's code and the list of working dates into fields.
 * scheduleReminders then reads the settings and asks the server for today's sign state. In the
 * callback it clears old alarms, sets at most one alarm for today and sets a sign-in alarm for
 * each other listed date. Every alarm is a PendingIntent for AttendanceAlertService built by
 * buildPendingIntent and registered by setAlarm, with request codes taken from the
 * alertPreferences counter, which restarts at 0 on each run; the static helpers let other code
 * postpone a reminder, cancel all reminders or read the settings.
 */
package com.talnodex.location.attendance.alert;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnodex.dao.AutoChockIng;
import com.talnodex.lib.http.handler.HttpResponse;
import com.talnodex.lib.http.handler.JsonResponseHandler;
import com.talnodex.location.attendance.config.AttendanceConfigStore;
import com.talnodex.location.attendance.model.AttendanceConfig;
import com.talnodex.location.attendance.services.AttendanceAlertService;
import com.talnodex.location.page.newattendance.request.AttendanceRequest;
import com.talnodex.location.page.newattendance.util.AttendanceTimeUtil;
import com.talnodex.log.AppLogger;
import com.talnodex.report.module.sign.entity.SignAttendanceInfo;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.DisplayUtil;
import com.talnodex.util.PreferenceUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Description :弹性考勤提醒，根据提醒设置和当天的签到、签退情况设置提醒闹钟
 */

public class FlexAttendanceAlerter {
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Fixed when the instance is created, so today's alarm carries this date, while
     * scheduleDateReminders compares against a date taken at call time.
     */
    private String today = dateFormat.format(new Date());
    /**
     * Code of the first configured time slot; it is put into the extras of every alarm intent.
     */
    private String timeBucketCode;
    /**
     * Date strings expected in yyyy-MM-dd form, as scheduleDateReminders parses them; the entry
     * equal to today is removed from this list in place.
     */
    private List<String> pendingDates;
    /**
     * Next request code to hand out. Each alarm takes the current value and then increments it, so
     * one run uses 0, 1, 2 and so on with no gaps; the codes must differ because PendingIntent
     * matching ignores extras.
     */
    private int alertPreferences;

    /**
     * 考勤提醒设置
     */
    public void scheduleAlerts(Context context) {
        // Scheduling runs only when the config yields both a slot code and a date list; otherwise
        // only a log entry is written and existing alarms are left as they are.
        if (loadConfigFields(AttendanceConfigStore.getConfig())) {
            scheduleReminders(context);
            return;
        }
        AppLogger.info("AttendanceAlertUtils4Flex", "弹性考勤配置信息错误");
    }

    /**
     * Description : 获取考勤配置信息
     *
     * @param config cache
     * @return true 正常解析
     */
    private boolean loadConfigFields(AttendanceConfig config) {
        boolean flag = config != null;

        if (flag) {
            List<AttendanceConfig.TimeSlot> classInfo = config.getClassInfo();
            // The config is valid only if it is non-null, has at least one time slot and has a
            // non-null date list; an empty date list is accepted and leaves only today's alarm to
            // schedule.
            flag = !(CollectionUtils.isEmpty(classInfo) || classInfo.size() <= 0
                    || config.getFlexibleWorkClassInfo() == null);

            if (flag) {
                // Only the first slot is used, even when several are configured.
                timeBucketCode = classInfo.get(0).getTimeBucketCode();
                pendingDates = config.getFlexibleWorkClassInfo();
            }
        }

        return flag;
    }

    /**
     * Needs a prior successful loadConfigFields, because the callback reads timeBucketCode and
     * iterates pendingDates. Resetting the counter makes each run reuse codes from 0, so new
     * alarms replace earlier ones that had the same code.
     */
    public void scheduleReminders(final Context context) {
        alertPreferences = 0;
        final AutoChockIng settings = getSettings();
        // Sign-in reminder time as an offset from the start of today, e.g. the default "8:30". A
        // result of -1 stops the method before any alarm is touched.
        long delay = AttendanceTimeUtil.parseDurationMillis(settings.getFlex_alarm_singIn());
        final long todayAlertTime = delay + DisplayUtil.getDayStartMillis(new Date());
        if (delay == -1L) {
            AppLogger.error("AttendanceAlertUtils4Flex", "弹性考勤设置不合法");
            return;
        }

        String flex_alarm_state = settings.getFlex_alarm_state();
        // A state of "0" switches reminders off: all alarms are cancelled and nothing is fetched.
        // Any other value, including an empty one, lets scheduling go on.
        if ("0".equals(flex_alarm_state)) {
            AppLogger.info("AttendanceAlertUtils4Flex", "弹性考勤提醒已经关闭");
            cancelAllAlarms(context);
            return;
        }

        // The request is asynchronous and every alarm change happens in the callback, so this
        // method returns before any alarm is set. A failed request or non-flexible data leaves
        // existing alarms untouched.
        new AttendanceRequest().fetchSignInfo(new JsonResponseHandler() {
            @Override
            protected void onSuccess(Object o, String s) {
                handleSignResponse((HttpResponse<SignAttendanceInfo>) o, s);
            }

            @Override
            protected void onFailure(int i, boolean b, String s) {
                AppLogger.info("AttendanceAlertUtils4Flex", "获取考勤信息失败");
            }

            protected void handleSignResponse(HttpResponse<SignAttendanceInfo> response, String userId) {
                if (response.isSuccess()) {
                    SignAttendanceInfo sai = response.getData();
                    // Only data with exactly two sign records passes, which keeps the get(0) and
                    // get(1) calls in isSignInComplete and isSignOutComplete in range.
                    if (isFlexAttendance(sai)) {
                        // Old alarms are cleared only once valid data is in hand, so the cancel
                        // and the new schedule happen together.
                        cancelAllAlarms(context);

                        boolean isSignedIn = isSignInComplete(sai);
                        boolean isSignedOut = isSignOutComplete(sai);

                        if (!isSignedIn) {
                            AppLogger.info("AttendanceAlertUtils4Flex", "今天还没有签到");
                            // Before the configured time the alarm is set for that time. Once the
                            // time has passed on a day with no sign-in, the reminder fires 5
                            // seconds from now instead of being dropped.
                            if (System.currentTimeMillis() < todayAlertTime) {
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTimeInMillis(todayAlertTime);
                                // Type 1 marks a sign-in reminder; with the counter just reset,
                                // this alarm takes request code 0.
                                PendingIntent pendingIntent = buildPendingIntent(context, timeBucketCode, today, "1", 1, alertPreferences++);
                                setAlarm(context, calendar, pendingIntent);
                                AppLogger.info("AttendanceAlertUtils4Flex", "设置考勤签到提醒成功！时间点为" + calendar.getTime() + " TimeInMillis:" + calendar.getTimeInMillis()
                                        + " requestCode = " + alertPreferences);
                            } else {
                                AppLogger.info("AttendanceAlertUtils4Flex", "今天还没有签到，已经到了配置的" + settings.getFlex_alarm_singIn() + "时间点，5秒后进行提醒");
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTimeInMillis(calendar.getTimeInMillis() + 5000);
                                PendingIntent pendingIntent = buildPendingIntent(context, timeBucketCode, today, "1", 1, alertPreferences++);
                                setAlarm(context, calendar, pendingIntent);
                                AppLogger.info("AttendanceAlertUtils4Flex", "设置考勤签到提醒成功！时间点为" + calendar.getTime() + " TimeInMillis:" + calendar.getTimeInMillis()
                                        + " requestCode = " + alertPreferences);
                            }
                        } else if (!isSignedOut) {
                            AppLogger.info("AttendanceAlertUtils4Flex", "考勤签到已经完成，但签退还没有，需要进行签退提醒");
                            // With "1" the sign-out alarm follows the time already worked; any
                            // other value uses the fixed sign-out clock time.
                            if ("1".equals(settings.getFlex_alarm_is_time_satisfied())) {
                                AppLogger.info("AttendanceAlertUtils4Flex", "设置考勤签退为满足时长提醒");
                                long   currentTimeMillis  = System.currentTimeMillis();
                                long   requireDuration    = sai.getFlexibleSignDay().getWorkMinutes() * 60 * 1000;
                                long   signInOutDuration  = sai.getFlexibleSignDay().getWorkedMillis();
                                // Work time still owed, counted from now. Example: 480 work
                                // minutes is 28,800,000 ms; with 21,600,000 ms (6 h) already
                                // worked, 7,200,000 ms remain and the alarm lands 2 hours from
                                // now. The result is negative once more than the required time has
                                // been worked.
                                long   delayFixUp         = requireDuration - signInOutDuration;
                                long   ALERT_delayMillis  = currentTimeMillis + delayFixUp;

                                // A reminder that would land after the end of today is not set at
                                // all.
                                if (ALERT_delayMillis > DisplayUtil.getDayEndMillis(new Date())) {
                                    AppLogger.info("AttendanceAlertUtils4Flex", "签退提醒时间点已经超过了今天，不再设置考勤提醒了");
                                    // The other dates' reminders are still scheduled before this
                                    // return leaves handleSignResponse.
                                    scheduleDateReminders(context);
                                    return;
                                }
                                // A negative remainder puts the time in the past, so it is moved
                                // to 5 seconds from now and the user still gets one reminder.
                                if (ALERT_delayMillis < System.currentTimeMillis()) {
                                    ALERT_delayMillis = System.currentTimeMillis() + 5 * 1000;
                                    AppLogger.info("AttendanceAlertUtils4Flex", "当前时间是否已经超过签退提醒时间，如果超过则5秒后提醒");
                                }
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTimeInMillis(ALERT_delayMillis);
                                // Type 2 marks a sign-out reminder.
                                PendingIntent pendingIntent = buildPendingIntent(context, timeBucketCode, today, "1", 2, alertPreferences++);
                                setAlarm(context, calendar, pendingIntent);
                                AppLogger.info("AttendanceAlertUtils4Flex", "设置考勤签退提醒成功！时间点为" + calendar.getTime() + " TimeInMillis:" + calendar.getTimeInMillis()
                                        + " requestCode = " + alertPreferences);
                            } else {
                                AppLogger.info("AttendanceAlertUtils4Flex", "设置考勤签退在" + settings.getFlex_alarm_singOut() + "进行提醒");
                                // Fixed sign-out clock time, e.g. the default "18:30", as an
                                // offset from the start of today. A -1 parse result gives one
                                // millisecond before the day starts, which the next check treats
                                // as already passed.
                                long delay = AttendanceTimeUtil.parseDurationMillis(settings.getFlex_alarm_singOut()) + DisplayUtil.getDayStartMillis(new Date());
                                // A fixed sign-out time already passed gets no alarm; the other
                                // dates' reminders are still scheduled.
                                if (delay < System.currentTimeMillis()) {
                                    AppLogger.info("AttendanceAlertUtils4Flex", "签退提醒时间点已经过去了，不再设置提醒");
                                    scheduleDateReminders(context);
                                    return;
                                }

                                Calendar calendar = Calendar.getInstance();
                                calendar.setTimeInMillis(delay);
                                PendingIntent pendingIntent = buildPendingIntent(context, timeBucketCode, today, "1", 2, alertPreferences++);
                                setAlarm(context, calendar, pendingIntent);
                                AppLogger.info("AttendanceAlertUtils4Flex", "设置考勤签退提醒成功！时间点为" + calendar.getTime() + " TimeInMillis:" + calendar.getTimeInMillis()
                                        + " requestCode = " + alertPreferences);
                            }
                        } else {
                            AppLogger.info("AttendanceAlertUtils4Flex", "考勤签到、签退都已完成，不需要提醒了");
                        }
                        // Other dates are scheduled after today's alarm, so they take the request
                        // codes that follow it.
                        scheduleDateReminders(context);
                    } else {
                        AppLogger.info("AttendanceAlertUtils4Flex", "获取考勤信息不合法");
                    }
                } else {
                    AppLogger.info("AttendanceAlertUtils4Flex", "获取考勤信息失败");
                }
            }
        });
    }

    /**
     * Sets a sign-in reminder for each listed date other than today, at that date's midnight plus
     * the sign-in offset. SimpleDateFormat parses the dates in the device's default time zone.
     */
    private void scheduleDateReminders(final Context context) {
        AutoChockIng settings = getSettings();
        long delay = AttendanceTimeUtil.parseDurationMillis(settings.getFlex_alarm_singIn());

        if (delay == -1L) {
            AppLogger.error("AttendanceAlertUtils4Flex", "弹性考勤设置不合法");
            return;
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Recomputed here instead of read from the field, so the comparison uses the date at call
        // time.
        String today = sdf.format(new Date());
        List<Long> attendanceTime = new ArrayList<Long>();

        Iterator<String> iterator = pendingDates.iterator();
        while (iterator.hasNext()) {
            String dateStr = iterator.next();
            // Today's entry is removed from pendingDates itself because the callback has already
            // handled today, so later runs no longer see it.
            if (today.equals(dateStr)) {
                iterator.remove();
            } else {
                Date date;
                try {
                    // A date that fails to parse only prints its stack trace and is skipped. The
                    // counter increments after parsing, so a skipped date uses up no request code.
                    date = sdf.parse(dateStr);
                    attendanceTime.add(date.getTime() + delay);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(date.getTime() + delay);
                    PendingIntent pendingIntent = buildPendingIntent(context, timeBucketCode, dateStr, "1", 1, alertPreferences++);
                    setAlarm(context, calendar, pendingIntent);
                    AppLogger.info("AttendanceAlertUtils4Flex", "设置考勤提醒成功！时间点为" + calendar.getTime() + " TimeInMillis:" + calendar.getTimeInMillis()
                            + " requestCode = " + alertPreferences);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void cancelAllAlarms(Context context) {
        AppLogger.info("AttendanceAlertUtils4Flex", "清除弹性考勤提醒闹钟");
        // Intent matching ignores extras, so each alarm is found by request code alone; codes 0
        // through 6 are always covered, and higher codes while an intent still exists for them.
        for (int i = 0; i < 7 || hasAlarmIntent(context, i); i++) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent();
            intent.setClass(context, AttendanceAlertService.class);
            // getService with FLAG_UPDATE_CURRENT returns a PendingIntent that matches any earlier
            // one with the same code, which lets AlarmManager.cancel find the alarm; for codes 0
            // to 6 it creates one if none exists.
            alarmManager.cancel(PendingIntent.getService(context, i, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        }
    }

    /**
     * FLAG_NO_CREATE returns null instead of creating, so a non-null result means a PendingIntent
     * for this service and request code still exists.
     */
    private static boolean hasAlarmIntent(Context context, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, AttendanceAlertService.class);
        return PendingIntent.getService(context, requestCode, intent, PendingIntent.FLAG_NO_CREATE) != null;
    }

    /**
     * Description ： 是否弹性考勤
     *
     * @param sai SignAttendanceInfo
     */
    public static boolean isFlexAttendance(SignAttendanceInfo sai) {
        // Returns false for null data, for non-flexible data (which also logs), for a missing sign
        // day and for any record count other than two.
        boolean isFlex = false;
        if (sai != null) {
            if (sai.isFlexible()) {
                SignAttendanceInfo.FlexibleSignDay fsd = sai.getFlexibleSignDay();
                if (fsd != null) {
                    List<SignAttendanceInfo.SignRecord> records = fsd.getSignRecords();
                    if (records != null && records.size() == 2) {
                        isFlex = true;
                    }
                }
            } else {
                AppLogger.info("AttendanceAlertUtils4Flex", "当前不是弹性考勤，不进行弹性考勤提醒设置");
            }
        }
        return isFlex;
    }

    /**
     * Description:获取弹性考勤提醒设置
     */
    public static AutoChockIng getSettings() {
        // Stored JSON, when present, is used as parsed without the default repair; only an absent
        // or empty string leads to defaults.
        AutoChockIng settings = new AutoChockIng();
        String json = PreferenceUtil.getFlexAlarmSettings();
        if (!TextUtils.isEmpty(json)) {
            settings = new Gson().fromJson(json, AutoChockIng.class);
        } else {
            applyDefaultSettings(settings);
        }

        return settings;
    }

    /**
     * Description ： 提醒设置丢失或损坏，修复设置为默认
     */
    private static void applyDefaultSettings(AutoChockIng item) {
        // If any one of the six fields is empty, all six are overwritten with defaults, not just
        // the empty ones.
        boolean valid = !(TextUtils.isEmpty(item.getFlex_alarm_state())
                || TextUtils.isEmpty(item.getFlex_alarm_singIn())
                || TextUtils.isEmpty(item.getFlex_alarm_is_time_satisfied())
                || TextUtils.isEmpty(item.getFlex_alarm_singOut())
                || TextUtils.isEmpty(item.getFlex_alarm_is_repeat())
                || TextUtils.isEmpty(item.getFlex_alarm_repeat()));

        if (!valid) {
            item.setFlex_alarm_state("1");
            item.setFlex_alarm_is_time_satisfied("1");
            item.setFlex_alarm_singIn("8:30");
            item.setFlex_alarm_singOut("18:30");
            item.setFlex_alarm_is_repeat("1");
            item.setFlex_alarm_repeat("0:30");
        }
    }

    /**
     * 已签到
     */
    public static boolean isSignInComplete(SignAttendanceInfo sai) {
        // Record 0 is the sign-in, and it counts as done only when both its time and its address
        // are non-empty. Callers must pass isFlexAttendance first so that the record exists.
        SignAttendanceInfo.SignRecord sr = sai.getFlexibleSignDay().getSignRecords().get(0);
        return !(TextUtils.isEmpty(sr.getSignTime()) || TextUtils.isEmpty(sr.getSignAddress()));
    }

    /**
     * 已签退
     */
    public static boolean isSignOutComplete(SignAttendanceInfo sai) {
        // Record 1 is the sign-out, judged the same way.
        SignAttendanceInfo.SignRecord sr = sai.getFlexibleSignDay().getSignRecords().get(1);
        return !(TextUtils.isEmpty(sr.getSignTime()) || TextUtils.isEmpty(sr.getSignAddress()));
    }

    /**
     * 推迟提醒
     *
     * @param context        Context
     * @param timeBucketCode sign class id
     * @param date           date
     * @param type           1 sign in  2 sign out
     */
    public static void postponeAlarm(Context context, String timeBucketCode, String date, int type, int requestId) {
        // Re-arms a single reminder after the repeat interval from now (default "0:30"). Reusing
        // requestId with the same target makes the new PendingIntent match the old one, so
        // AlarmManager replaces the earlier alarm instead of adding a second.
        AutoChockIng settings = getSettings();

        long delay = AttendanceTimeUtil.parseDurationMillis(settings.getFlex_alarm_repeat());
        // A result of -1 schedules nothing and logs nothing.
        if (delay != -1L) {
            Calendar calendar = calendarAfterMillis(delay);

            setAlarm(context, calendar, buildPendingIntent(context, timeBucketCode, date, "1", type, requestId));
            AppLogger.info("AttendanceAlertUtils4Flex", "推迟弹性考勤" + (type == 1 ? "签到" : "签退") + "成功时间点为" + calendar.getTime() + "TimeInMillis:" + calendar.getTimeInMillis()
                    + " requestCode = " + requestId);
        }
    }

    /**
     * @param context        Context
     * @param timeBucketCode sign class id
     * @param date           date
     * @param type           1 sign in  2 sign out
     * @return PendingIntent
     */
    private static PendingIntent buildPendingIntent(Context context, String timeBucketCode, String date, String attendanceType, int type, int requestId) {
        // No action or data is set, so PendingIntents for this service differ only by request
        // code. The extras carry the slot code, the date, the type and the request code itself.
        Intent intent = new Intent();
        intent.setClass(context, AttendanceAlertService.class);
        intent.putExtra("attendanceType", "1");
        intent.putExtra("requestCode", requestId);
        intent.putExtra("timeBucketCode", timeBucketCode);
        intent.putExtra("date", date);
        intent.putExtra("type", type);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same code,
        // so an alarm registered again under that code delivers the latest date and type.
        return PendingIntent.getService(context, requestId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static void setAlarm(Context context, Calendar calendar, PendingIntent pendingIntent) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From KitKat on, plain set is inexact, so setWindow limits delivery to at most 10
            // seconds after the requested time; RTC_WAKEUP uses wall-clock time and wakes the
            // device.
            alarmManager.setWindow(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 10 * 1000, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        }
    }

    /**
     * 指定毫秒数之后的时间
     *
     * @param delayInMillis ms
     * @return Calendar
     */
    private static Calendar calendarAfterMillis(long delayInMillis) {
        Calendar c = Calendar.getInstance();
        // Offsets from the current moment, not from the start of the day as the scheduled
        // reminders do.
        c.setTimeInMillis(c.getTimeInMillis() + delayInMillis);
        return c;
    }

    /**
     * 是否启用重复提醒
     *
     * @return true enabled
     */
    public static boolean isRepeatEnabled() {
        AutoChockIng settings = getSettings();
        // Repeat counts as enabled only when the flag is exactly "1".
        return settings != null && "1".equals(settings.getFlex_alarm_is_repeat());
    }
}
