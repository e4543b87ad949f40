/*
 * Stores the whole customer search history as one JSON list under the key search_history, in a
 * SharedPreferences file named after the logged-in uid. Callers read the list with
 * loadSearchHistory, change it, and write it back whole with saveSearchHistory. getInstance
 * replaces the shared instance when the uid changes, so each user's history stays in that user's
 * file.
 */
package com.talnodex.customer.data.cache;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talnodex.application.SOSApplication;
import com.talnodex.customer.data.entity.CustomerRecord;
import com.talnodex.data.UserInfo;
import com.talnodex.user.preference.UserPreferences;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户搜索历史
 * 整体读取，修改后再全部覆盖保存，不单独管理某一条数据
 */
public class CustomerSearchHistory {
    private static volatile CustomerSearchHistory instance;

    private String userId;

    private final SharedPreferences preferences;

    public static CustomerSearchHistory getInstance() {
        // The uid is re-checked under the lock, so threads that see a user switch at the same time
        // end up sharing one new instance.
        if (instance == null || !instance.isSameUser()) {
            synchronized (CustomerSearchHistory.class) {
                if (instance == null || !instance.isSameUser()) {
                    instance = new CustomerSearchHistory();
                }
            }
        }
        return instance;
    }

    /**
     * The constructor is public, so a direct new skips the shared instance but still binds to the
     * uid current at construction.
     */
    public CustomerSearchHistory() {
        userId = UserInfo.getUserInfo().getUid();
        preferences = UserPreferences.getSharedPreferences(SOSApplication.getAppContext(), "customer_search_history_" + userId);
    }

    private boolean isSameUser() {
        return userId.equals(UserInfo.getUserInfo().getUid());
    }

    public List<CustomerRecord> loadSearchHistory() {
        List<CustomerRecord> records = new ArrayList<>();
        String jsonCache = UserPreferences.getString(preferences, "search_history");
        // A missing or empty value skips parsing. A parse error or a null result leaves the
        // returned list empty, so callers always get a fresh ArrayList they can change.
        if (!TextUtils.isEmpty(jsonCache)) {
            List<CustomerRecord> recordsCache = null;
            try {
                recordsCache = new Gson().fromJson(jsonCache, new TypeToken<List<CustomerRecord>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (recordsCache != null) {
                records.addAll(recordsCache);
            }
        }
        return records;
    }

    public void saveSearchHistory(List<CustomerRecord> history) {
        String json = "";
        // A null or empty history is written as the empty string, which loadSearchHistory reads
        // back as an empty list.
        if (!CollectionUtils.isEmpty(history)) {
            json = new Gson().toJson(history);
        }
        UserPreferences.putString(preferences, "search_history", json);
    }

}
