package com.talnodex.location.attendance.config;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.talnodex.application.SOSApplication;
import com.talnodex.data.UserInfo;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.lib.http.result.HttpResult;
import com.talnodex.location.attendance.model.AttendanceConfig;
import com.talnodex.report.module.sign.entity.SignAttendanceInfo;
import com.talnodex.template.Config;
import com.talnodex.util.PreferenceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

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

    /**
     * Whether the user has done the sign-in ("signIn") or sign-out of the shift (by its time bucket
     * code; any shift of a flexible day) on the given day. Asks the server and blocks, so it runs
     * off the UI thread; an unanswered call counts as not signed.
     */
    public boolean hasSigned(String timeBucketCode, String timeType, long dateMillis) {
        HttpResult<SignAttendanceInfo> result = SOSApplication.getInstance().getSyncHttpClient()
                .postSync(Config.getDayAttendanceInfoUrl(), RequestParamsBuilder.create()
                        .put("empCode", UserInfo.getUserInfo().getEmpCode())
                        .put("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date(dateMillis))).build(),
                        SignAttendanceInfo.class);
        if (!result.isSuccess() || result.response.getData() == null) {
            return false;
        }
        SignAttendanceInfo info = result.response.getData();
        List<SignAttendanceInfo.SignRecord> records = null;
        if (info.isFlexible() && info.getFlexibleSignDay() != null) {
            records = info.getFlexibleSignDay().getSignRecords();
        } else if (info.getDaySignInfos() != null) {
            for (SignAttendanceInfo.DaySignInfo day : info.getDaySignInfos()) {
                if (TextUtils.equals(timeBucketCode, day.getTimeBucketCode())) {
                    records = day.getRecords();
                }
            }
        }
        int index = "signIn".equals(timeType) ? 0 : 1;
        return records != null && records.size() > index && !TextUtils.isEmpty(records.get(index).getSignTime());
    }
}
