/*
 * Serializable holder for the filter items chosen through SelectFilterListAdapter. data starts as
 * an empty ArrayList and has no setter, so callers add to the returned list directly.
 */
package com.talnodex.hqcrm.awaitsaleorder.model;

import com.talnodex.hqcrm.awaitsaleorder.adapter.SelectFilterListAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectedFilterList implements Serializable {

    private List<SelectFilterListAdapter.SelectFilterItem> data = new ArrayList<>();

    public List<SelectFilterListAdapter.SelectFilterItem> getData() {
        return data;
    }

}
