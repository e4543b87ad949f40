/*
 * Declares the customer settings shared by the in-memory cache and the per-user local store: four
 * boolean flags and a filter option list, each with a getter and a setter.
 */
package com.talnodex.customer.data.setting;

import com.talnodex.customer.data.entity.CustomOption2;

import java.util.List;

/**
 * 客户设置集合
 */
public interface CustomerSettingStore {
    boolean isNeedCustomerLevel();

    void setNeedCustomerLevel(boolean isNeedCustomerLevel);

    void setFilterOptions(List<CustomOption2> jsonData);

    List<CustomOption2> getFilterOptions();

    boolean isNeedMapLocation();

    void setNeedMapLocation(boolean isNeedNeedMapLocation);

    void setNeedAddress(boolean isNeedAddress);

    boolean isNeedNoteAddress();

    void setNeedNoteAddress(boolean isNeedNoteAddress);

    boolean isNeedAddress();
}
