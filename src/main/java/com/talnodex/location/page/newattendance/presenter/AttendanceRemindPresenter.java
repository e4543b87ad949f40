/*
 * Converts between the stored flexible-hours alarm settings and the RemindConfig the screen edits.
 * Stored settings are an AutoChockIng with "1"/"0" flags and "H:M" strings. loadRemindConfig reads
 * FlexAttendanceAlerter.getSettings, turns the flags into booleans and splits the times.
 * saveRemindConfig builds a new AutoChockIng from the config, stores it as JSON through
 * PreferenceUtil, then rebuilds the alerts. Because save starts from a fresh object, any stored
 * field it does not set is not carried over.
 */
package com.talnodex.location.page.newattendance.presenter;

import com.google.gson.Gson;
import com.talnodex.application.SOSApplication;
import com.talnodex.dao.AutoChockIng;
import com.talnodex.location.attendance.alert.AttendanceAlertUtils;
import com.talnodex.location.attendance.alert.FlexAttendanceAlerter;
import com.talnodex.location.page.newattendance.view.RemindConfigView;
import com.talnodex.location.page.newattendance.view.dialog.RemindConfig;
import com.talnodex.util.PreferenceUtil;

/**
 * Reads the flexible-hours reminder settings for the settings screen and keeps them again, then
 * sets the attendance alarms anew.
 */
public class AttendanceRemindPresenter {

    private final RemindConfigView view;

    public AttendanceRemindPresenter(RemindConfigView view) {
        this.view = view;
    }

    public void loadRemindConfig() {
        AutoChockIng settings = FlexAttendanceAlerter.getSettings();
        RemindConfig config = new RemindConfig();
        // Only the exact string "1" counts as on; "0", null and "true" all give false.
        config.setRemindEnabled("1".equals(settings.getFlex_alarm_state()));
        String[] checkIn = splitTime(settings.getFlex_alarm_singIn());
        config.setCheckInHour(checkIn[0]);
        config.setCheckInMinute(checkIn[1]);
        config.setTimeSatisfied("1".equals(settings.getFlex_alarm_is_time_satisfied()));
        String[] checkOut = splitTime(settings.getFlex_alarm_singOut());
        config.setCheckOutHour(checkOut[0]);
        config.setCheckOutMinute(checkOut[1]);
        config.setRepeat("1".equals(settings.getFlex_alarm_is_repeat()));
        // The repeat interval uses the same "H:M" form; "1:30" gives "1" and "30".
        String[] repeat = splitTime(settings.getFlex_alarm_repeat());
        config.setRepeatHour(repeat[0]);
        config.setRepeatMinute(repeat[1]);
        view.showRemindConfig(config);
    }

    public void saveRemindConfig(RemindConfig config) {
        AutoChockIng settings = new AutoChockIng();
        settings.setFlex_alarm_state(config.isRemindEnabled() ? "1" : "0");
        // Parts are joined with ":" as given, with no padding. Hour "8" and minute "5" are stored
        // as "8:5", which splitTime reads back as "8" and "5".
        settings.setFlex_alarm_singIn(config.getCheckInHour() + ":" + config.getCheckInMinute());
        settings.setFlex_alarm_is_time_satisfied(config.isTimeSatisfied() ? "1" : "0");
        settings.setFlex_alarm_singOut(config.getCheckOutHour() + ":" + config.getCheckOutMinute());
        settings.setFlex_alarm_is_repeat(config.isRepeat() ? "1" : "0");
        settings.setFlex_alarm_repeat(config.getRepeatHour() + ":" + config.getRepeatMinute());
        PreferenceUtil.saveFlexAlarmSettings(new Gson().toJson(settings));
        // Called after the JSON is stored, using the application context because this presenter
        // holds no activity.
        AttendanceAlertUtils.setupAttendanceAlerts(SOSApplication.getAppContext());
    }

    /** "H:M" as hour and minute; a time that can't be read gives "0" and "0". */
    private static String[] splitTime(String time) {
        // Anything other than exactly two parts falls back to {"0","0"}. Null, "8", "8:30:00" and
        // "8:" (split drops the trailing empty part) all do; "8:30" gives {"8","30"}. The parts
        // are not checked as numbers.
        String[] parts = time == null ? new String[0] : time.split(":");
        return parts.length == 2 ? parts : new String[]{"0", "0"};
    }
}
