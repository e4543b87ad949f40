/*
 * Persists the customer settings in a SharedPreferences file named after the uid that was logged
 * in when the instance was made. It keeps four boolean flags under fixed keys and the filter
 * options as a Gson JSON list. Every getter reads the file on each call and every setter writes it
 * at once, so no value is held in memory. The file is opened lazily on first access, and
 * getInstance swaps in a new instance when the uid changes.
 */
package com.talnodex.customer.data.setting.local;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talnodex.application.SOSApplication;
import com.talnodex.customer.data.entity.CustomOption2;
import com.talnodex.customer.data.setting.CustomerSettingStore;
import com.talnodex.data.UserInfo;
import com.talnodex.user.preference.UserPreferences;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户设置本地存储，按用户区分
 */
public class LocalCustomerSettingStore implements CustomerSettingStore {
    /**
     * Created with the uid current at that moment. The preference file stays tied to that uid for
     * the life of the instance; getInstance makes a new one when another user is logged in.
     */
    public static LocalCustomerSettingStore instance;

    /**
     * Null until the first getter or setter runs, at which point getPreferences opens it.
     */
    private SharedPreferences preferences;
    private final String userId;

    public static CustomerSettingStore getInstance() {
        if (instance == null || !instance.isSameUser()) {
            synchronized (LocalCustomerSettingStore.class) {
                // The uid is checked again under the lock, so callers racing after a user switch
                // share one new instance.
                if (instance == null || !instance.isSameUser()) {
                    instance = new LocalCustomerSettingStore();
                }
            }
        }
        return instance;
    }

    private LocalCustomerSettingStore() {
        userId = UserInfo.getUserInfo().getUid();
    }

    private boolean isSameUser() {
        return TextUtils.equals(userId, UserInfo.getUserInfo().getUid());
    }

    private SharedPreferences getPreferences() {
        if (preferences == null) {
            // Locks on this instance, so instances for different users do not block each other.
            // The second null check stops two threads from opening the file twice.
            synchronized (this) {
                if (preferences == null) {
                    preferences = UserPreferences.getSharedPreferences(SOSApplication.getAppContext(), "customer_setting_" + userId);
                }
            }
        }
        return preferences;
    }

    @Override
    public boolean isNeedCustomerLevel() {
        return UserPreferences.getBoolean(getPreferences(), "is_need_customer_level_on_new_customer");
    }

    @Override
    public void setNeedCustomerLevel(boolean isNeedCustomerLevel) {
        UserPreferences.putBoolean(getPreferences(), "is_need_customer_level_on_new_customer", isNeedCustomerLevel);
    }

    @Override
    public void setFilterOptions(List<CustomOption2> jsonData) {
        List<CustomOption2> tmpList = jsonData;
        // Null or empty input is written as "[]". A saved empty list and a key never written both
        // read back as an empty list.
        if (CollectionUtils.isEmpty(tmpList)) tmpList = new ArrayList<>();

        String json = new Gson().toJson(tmpList);
        UserPreferences.putString(getPreferences(), "customer_filter_data_custom_options", json);
    }

    @Override
    public List<CustomOption2> getFilterOptions() {
        String json = UserPreferences.getString(getPreferences(), "customer_filter_data_custom_options");
        List<CustomOption2> list = null;
        try {
            // Gson returns null for a null or empty string, which covers a key never written.
            // Malformed JSON throws, and the exception is printed.
            list = new Gson().fromJson(json, new TypeToken<List<CustomOption2>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Callers always get a list, never null.
        if (list == null) list = new ArrayList<>();
        return list;
    }

    @Override
    public boolean isNeedMapLocation() {
        return UserPreferences.getBoolean(getPreferences(), "is_need_map_location_on_create_customer");
    }

    @Override
    public void setNeedMapLocation(boolean isNeedNeedMapLocation) {
        UserPreferences.putBoolean(getPreferences(), "is_need_map_location_on_create_customer", isNeedNeedMapLocation);
    }

    @Override
    public boolean isNeedAddress() {
        return UserPreferences.getBoolean(getPreferences(), "is_need_address_on_create_customer");
    }

    @Override
    public void setNeedAddress(boolean isNeedAddress) {
        UserPreferences.putBoolean(getPreferences(), "is_need_address_on_create_customer", isNeedAddress);
    }

    @Override
    public boolean isNeedNoteAddress() {
        return UserPreferences.getBoolean(getPreferences(), "is_need_note_address_on_create_customer");
    }

    @Override
    public void setNeedNoteAddress(boolean isNeedNoteAddress) {
        UserPreferences.putBoolean(getPreferences(), "is_need_note_address_on_create_customer", isNeedNoteAddress);
    }
}
