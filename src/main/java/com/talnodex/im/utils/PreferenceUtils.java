package com.talnodex.im.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags the chat keeps per message on the device (e.g. whether its attachment was downloaded).
 */
public class PreferenceUtils {

    private static final String NAME = "im_preferences";

    private static SharedPreferences preferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean get(Context context, String key, boolean defaultValue) {
        return preferences(context).getBoolean(key, defaultValue);
    }

    public static void save(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }
}
