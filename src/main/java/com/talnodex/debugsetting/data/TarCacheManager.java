package com.talnodex.debugsetting.data;

import com.talnodex.util.PreferenceUtil;

/**
 * Keeps the debug switch that says whether downloaded tar packages are cached; it is kept in the
 * app preferences, on by default.
 */
public class TarCacheManager {

    private static final String KEY_TAR_CACHE_ENABLED = "debug_tar_cache_enabled";

    private static final TarCacheManager INSTANCE = new TarCacheManager();

    public static TarCacheManager getInstance() {
        return INSTANCE;
    }

    public boolean isTarCacheEnabled() {
        return PreferenceUtil.getBoolean(KEY_TAR_CACHE_ENABLED, true);
    }

    public void setTarCacheEnabled(boolean enabled) {
        PreferenceUtil.putBoolean(KEY_TAR_CACHE_ENABLED, enabled);
    }
}
