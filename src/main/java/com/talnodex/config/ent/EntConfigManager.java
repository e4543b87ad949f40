package com.talnodex.config.ent;

import com.google.gson.Gson;
import com.talnodex.util.PreferenceUtil;

/**
 * Keeps the enterprise configuration last fetched at sync, in memory and in the app preferences so
 * that it outlives a restart.
 */
public class EntConfigManager {

    private static final String KEY_ENT_CONFIG = "ent_config";

    private static EntConfig config;

    /**
     * Replaces the kept configuration; a null configuration keeps the one there is.
     */
    public static synchronized void update(EntConfig entConfig) {
        if (entConfig == null) {
            return;
        }
        config = entConfig;
        PreferenceUtil.putString(KEY_ENT_CONFIG, new Gson().toJson(entConfig));
    }

    public static synchronized EntConfig getConfig() {
        if (config == null) {
            String json = PreferenceUtil.getString(KEY_ENT_CONFIG, null);
            config = json == null ? new EntConfig() : new Gson().fromJson(json, EntConfig.class);
        }
        return config;
    }
}
