package com.talnodex.deprecated._customernew.fragment;

import com.talnodex.deprecated._customernew.entity.CustomerFilterItem;

/**
 * Told by a filter panel what the user does: a choice was turned on or off, every choice of a
 * type was dropped (all types when the type is null), the filter is to be applied, or whom it is
 * now filtered by.
 */
public interface CustomerFilterListener {

    void notifyChangeFilterItem(CustomerFilterItem item);

    void onFilterTypeRemoved(String type);

    void onQuery();

    void showFilterPerson(String name, int isShow);
}
