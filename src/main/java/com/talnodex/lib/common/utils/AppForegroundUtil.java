package com.talnodex.lib.common.utils;

import android.content.Context;

import com.talnodex.application.SOSApplication;

/**
 * Whether the user is looking at the app: it is in the foreground while one of its pages is
 * started.
 */
public class AppForegroundUtil {

    public static boolean isForeground(Context context) {
        return !isInBackground(context);
    }

    public static boolean isInBackground(Context context) {
        return SOSApplication.getInstance().isBackground();
    }
}
