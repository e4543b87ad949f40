package com.talnodex.homepage.data.repository;

import com.google.gson.Gson;
import com.talnodex.data.UserInfo;
import com.talnodex.homepage.data.entity.SubscriptionSetting;
import com.talnodex.util.PreferenceUtil;

/**
 * Keeps the user's home page subscriptions: in memory, and stored in the preferences per
 * employee so that they are there again after a restart.
 */
public class SubscriptionRepository {

    private static final String KEY_PREFIX = "home_subscription_setting_";
    private static final SubscriptionRepository INSTANCE = new SubscriptionRepository();

    private SubscriptionSetting setting;
    private String settingKey;

    public static SubscriptionRepository getInstance() {
        return INSTANCE;
    }

    /**
     * The subscriptions kept in memory for the user, else those stored for the user, else null.
     */
    public synchronized SubscriptionSetting getSetting() {
        if (setting == null || !key().equals(settingKey)) {
            settingKey = key();
            String json = PreferenceUtil.getString(settingKey, null);
            setting = json == null ? null : new Gson().fromJson(json, SubscriptionSetting.class);
        }
        return setting;
    }

    public synchronized void saveSetting(SubscriptionSetting setting) {
        this.setting = setting;
        settingKey = key();
        PreferenceUtil.putString(key(), new Gson().toJson(setting));
    }

    /**
     * Drops the copy in memory, so that the next read takes the stored one.
     */
    public synchronized void clearCache() {
        setting = null;
    }

    private String key() {
        return KEY_PREFIX + UserInfo.getUserInfo().getEmpCode();
    }
}
