package com.talnodex.location.attendance.config;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.talnodex.location.attendance.model.AttendanceConfig;
import com.talnodex.util.PreferenceUtil;

/**
 * The attendance configuration of the new attendance system, as the server last sent it
 * (PreferenceUtil.saveAttendanceConfig keeps it). An enterprise on the new attendance system is
 * one whose configuration the app has received.
 */
public class AttendanceConfigStore {

    private static final String KEY_ATTENDANCE_CONFIG = "attendance_config";

    /**
     * The stored configuration, or null when none was received or it cannot be read.
     */
    public static AttendanceConfig getConfig() {
        String json = PreferenceUtil.getString(KEY_ATTENDANCE_CONFIG, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, AttendanceConfig.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static AttendanceConfig getAttendanceConfig() {
        return getConfig();
    }

    public static boolean isNewAttendanceEnabled() {
        return getConfig() != null;
    }

    public static boolean isNewAttendance() {
        return isNewAttendanceEnabled();
    }

    public static boolean isEnabled() {
        return isNewAttendanceEnabled();
    }
}
