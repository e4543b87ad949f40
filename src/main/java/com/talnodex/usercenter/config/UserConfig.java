package com.talnodex.usercenter.config;

import com.talnodex.util.PreferenceUtil;

/**
 * A switch of the signed-in user's own settings, kept in the app preferences. It is off until
 * the user turns it on.
 */
public class UserConfig {

    private static final String KEY_ENABLED = "user_config_enabled";

    public boolean isEnabled() {
        return PreferenceUtil.getBoolean(KEY_ENABLED, false);
    }
}
