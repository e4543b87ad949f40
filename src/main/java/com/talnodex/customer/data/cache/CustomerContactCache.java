/*
 * Keeps customer contact details as Gson JSON in a SharedPreferences file named after the
 * logged-in uid, with one entry per contact id. getInstance builds a new instance whenever the
 * current uid differs from the cached one, so reads and writes reach the current user's file.
 * Entries are only overwritten by a later save of the same id.
 */
package com.talnodex.customer.data.cache;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnodex.application.SOSApplication;
import com.talnodex.customer.data.entity.CustomerContactDetail;
import com.talnodex.data.UserInfo;
import com.talnodex.user.preference.UserPreferences;

/**
 * 客户联系人本地缓存
 * 不记录更新时间等信息，客户联系人数据更新后不会刷新
 */
public class CustomerContactCache {
    private static volatile CustomerContactCache instance;
    private final String userId;//缓存为用户私有，用户发生变化时需区分

    private SharedPreferences preferences;

    public static CustomerContactCache getInstance() {
        // The uid is checked again inside the lock, so two threads that see a user switch build
        // only one instance. The volatile field publishes the new instance to other threads.
        if (instance == null || !UserInfo.getUserInfo().getUid().equals(instance.userId)) {
            synchronized (CustomerContactCache.class) {
                if (instance == null || !UserInfo.getUserInfo().getUid().equals(instance.userId)) {
                    instance = new CustomerContactCache();
                }
            }
        }
        return instance;
    }

    private CustomerContactCache() {
        userId = UserInfo.getUserInfo().getUid();
        preferences = UserPreferences.getSharedPreferences(SOSApplication.getAppContext(), "customer_contact_cache_" + userId);
    }

    public CustomerContactDetail loadContact(String contactCode) {
        String key = buildCacheKey(contactCode);
        String jsonCache = UserPreferences.getString(preferences, key);
        CustomerContactDetail detail = null;
        try {
            // A parse failure is printed and yields null, the same result a caller gets for a
            // contact never saved.
            detail = new Gson().fromJson(jsonCache, CustomerContactDetail.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }

    public void saveContact(CustomerContactDetail detail){
        if(detail==null) return;
        String code = detail.getContactId();
        // A contact without an id is skipped, because the key is built from it. For example, id
        // "42" is stored under "customer_contact_42".
        if(TextUtils.isEmpty(code)) return;
        String json = new Gson().toJson(detail);
        String key = buildCacheKey(code);
        UserPreferences.putString(preferences, key, json);
    }

    private String buildCacheKey(String code) {
        return "customer_contact_" + code;
    }
}
