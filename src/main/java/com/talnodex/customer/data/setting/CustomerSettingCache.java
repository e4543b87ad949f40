/*
 * Holds an in-memory copy of the logged-in user's customer settings, read once from
 * LocalCustomerSettingStore, and answers every getter from that copy. Each setter writes to the
 * local store first and then updates the copy. getInstance rebuilds the copy when the uid changes,
 * and first clears the cached store reference so the new snapshot reads the new user's store.
 */
package com.talnodex.customer.data.setting;

import android.text.TextUtils;

import com.talnodex.customer.data.entity.CustomOption2;
import com.talnodex.customer.data.setting.local.LocalCustomerSettingStore;
import com.talnodex.data.UserInfo;

import java.util.List;

/**
 * 客户设置读取缓存
 * 保存数据时先写入本地存储，再更新内存中的值
 */
public class CustomerSettingCache implements CustomerSettingStore {
    private static CustomerSettingCache instance;
    /**
     * Static and shared by all snapshots. getInstance resets it to null before each rebuild.
     */
    private static CustomerSettingStore localStore;

    private String userId;
    private boolean needCustomerLevel;
    private List<CustomOption2> filterOptions;
    private boolean needMapLocation;
    private boolean needAddress;
    private boolean needNoteAddress;

    /**
     * Built from the local store and then kept while the same user is logged in; another user gets
     * a new snapshot of its own store. Changes made to the local store outside this class are not
     * seen by these getters.
     */
    public static CustomerSettingStore getInstance() {
        if (instance == null || !instance.isSameUser()) {
            synchronized (CustomerSettingCache.class) {
                if (instance == null || !instance.isSameUser()) {
                    // This must be cleared before createSnapshot runs. Otherwise getLocalStore
                    // would hand back the previous user's store, and the snapshot would copy that
                    // user's settings.
                    localStore = null;
                    instance = createSnapshot();
                }
            }
        }
        return instance;
    }

    /**
     * Resolved on first use after each new snapshot and reused afterwards. Every setter writes
     * through it.
     */
    private static CustomerSettingStore getLocalStore() {
        if (localStore == null) {
            localStore = LocalCustomerSettingStore.getInstance();
        }
        return localStore;
    }

    private static CustomerSettingCache createSnapshot() {
        CustomerSettingCache cache = new CustomerSettingCache();
        // Recorded so that isSameUser can later tell whether the logged-in uid has changed.
        cache.userId = UserInfo.getUserInfo().getUid();

        CustomerSettingStore localStore = getLocalStore();
        cache.needCustomerLevel = localStore.isNeedCustomerLevel();
        // The list is kept as returned. The local store gives an empty list rather than null when
        // the saved value is missing or unreadable.
        cache.filterOptions = localStore.getFilterOptions();

        cache.needMapLocation = localStore.isNeedMapLocation();
        cache.needAddress = localStore.isNeedAddress();
        cache.needNoteAddress = localStore.isNeedNoteAddress();

        return cache;
    }

    private CustomerSettingCache() {
    }

    private boolean isSameUser() {
        // TextUtils.equals treats two nulls as equal, so a null uid before and after counts as the
        // same user.
        return TextUtils.equals(userId, UserInfo.getUserInfo().getUid());
    }

    @Override
    public boolean isNeedCustomerLevel() {
        return needCustomerLevel;
    }

    @Override
    public void setNeedCustomerLevel(boolean needCustomerLevel) {
        // The local write comes first, so if it throws, the in-memory value stays as it was.
        getLocalStore().setNeedCustomerLevel(needCustomerLevel);
        this.needCustomerLevel = needCustomerLevel;
    }

    @Override
    public void setFilterOptions(List<CustomOption2> jsonData) {
        getLocalStore().setFilterOptions(jsonData);
        // The list passed in is kept as is, even when null, while the store saves null as an empty
        // list. getFilterOptions then returns null until the next snapshot.
        this.filterOptions = jsonData;
    }

    @Override
    public List<CustomOption2> getFilterOptions() {
        return filterOptions;
    }

    @Override
    public boolean isNeedMapLocation() {
        return needMapLocation;
    }

    @Override
    public void setNeedMapLocation(boolean isNeedNeedMapLocation) {
        getLocalStore().setNeedMapLocation(isNeedNeedMapLocation);
        this.needMapLocation = isNeedNeedMapLocation;
    }

    @Override
    public boolean isNeedAddress() {
        return needAddress;
    }

    @Override
    public void setNeedAddress(boolean isNeedAddress) {
        getLocalStore().setNeedAddress(isNeedAddress);
        this.needAddress = isNeedAddress;
    }

    @Override
    public boolean isNeedNoteAddress() {
        return needNoteAddress;
    }

    @Override
    public void setNeedNoteAddress(boolean isNeedNoteAddress) {
        getLocalStore().setNeedNoteAddress(isNeedNoteAddress);
        this.needNoteAddress = isNeedNoteAddress;
    }
}
