package com.talnodex.util;

import android.content.Context;
import android.provider.Settings;

import com.talnodex.application.SOSApplication;

/**
 * Identifies this device to the server and tells its screen width.
 */
public class DeviceInfo {

    /** The device's Android id; "" when the system has none. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getDeviceCode(Context context) {
        return getDeviceId(context);
    }

    /** The screen width in pixels. */
    public static int getScreenWidth() {
        return SOSApplication.getAppContext().getResources().getDisplayMetrics().widthPixels;
    }
}
