package com.talnodex.lib.common.utils;

import android.os.Build;

/**
 * What the device's Android version supports.
 */
public class DeviceUtil {

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * True from Android 5.0 on, where notification icons are drawn as a white silhouette, so the
     * transparent icon must be used.
     */
    public static boolean supportsTransparentIcon() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
