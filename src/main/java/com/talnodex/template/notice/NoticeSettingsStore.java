package com.talnodex.template.notice;

import com.talnodex.util.PreferenceUtil;

/**
 * Keeps the notice configuration the server pushes (its JSON as sent) in the user's preferences.
 */
public class NoticeSettingsStore {

    private static final String KEY = "notice_settings_config";

    public static void save(String json) {
        if (json == null) {
            return;
        }
        PreferenceUtil.putString(KEY, json);
    }

    public static String load() {
        return PreferenceUtil.getString(KEY, "");
    }
}
