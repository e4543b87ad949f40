package com.talnodex.util.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.talnodex.application.SOSApplication;

/**
 * The user's own settings of the app (what the lists show, photo location, guides), kept in
 * SharedPreferences of the application, whichever context asks for them.
 */
public class SettingsHelper {

    private static final String PREFERENCES_NAME = "user_settings";

    private final SharedPreferences preferences;

    private SettingsHelper() {
        preferences = SOSApplication.getAppContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static SettingsHelper getInstance(Context context) {
        return new SettingsHelper();
    }

    /** False when the setting was never made. */
    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /** Null when the setting was never made. */
    public String getString(String key) {
        return preferences.getString(key, null);
    }
}
