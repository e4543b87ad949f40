package com.talnodex.debugsetting.model;

import com.talnodex.util.PreferenceUtil;

/**
 * The debug switches, kept in the app preferences; the log is off until it is switched on.
 */
public class DebugSettings implements DebugSettingsStore {

    private static final String KEY_LOG_ENABLED = "debug_log_enabled";

    private static final DebugSettings INSTANCE = new DebugSettings();

    public static DebugSettingsStore getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean isLogEnabled() {
        return PreferenceUtil.getBoolean(KEY_LOG_ENABLED, false);
    }

    @Override
    public void setLogEnabled(boolean enabled) {
        PreferenceUtil.putBoolean(KEY_LOG_ENABLED, enabled);
    }
}
