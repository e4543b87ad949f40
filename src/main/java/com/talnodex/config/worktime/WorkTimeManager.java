package com.talnodex.config.worktime;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.sosgps.attendance.WorkTimeConfig;
import com.sosgps.soslocation.LocationProviderFactory;
import com.talnodex.application.SOSApplication;
import com.talnodex.util.PreferenceUtil;

/**
 * The network time the attendance checks trust instead of the device clock, and the working-day
 * settings (the rest window) the server sent.
 */
public class WorkTimeManager {

    /** A device time this far from the network time still counts as right. */
    private static final long TOLERANCE_MILLIS = 5 * 60 * 1000L;
    private static final String KEY_WORK_TIME_CONFIG = "work_time_config";

    /** True once a location fix has brought the network time. */
    public static boolean isReady() {
        return networkTime() > 0;
    }

    /** True when the time is within five minutes of the network time (false before it is known). */
    public static boolean isValidTime(long time) {
        long networkTime = networkTime();
        return networkTime > 0 && Math.abs(time - networkTime) <= TOLERANCE_MILLIS;
    }

    /** The stored working-day settings, or null when the server has sent none. */
    public static WorkTimeConfig getWorkTimeConfig() {
        String json = PreferenceUtil.getString(KEY_WORK_TIME_CONFIG, "");
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, WorkTimeConfig.class);
    }

    private static long networkTime() {
        return LocationProviderFactory.getProvider(SOSApplication.getAppContext(), 1).getNetworkTime();
    }
}
