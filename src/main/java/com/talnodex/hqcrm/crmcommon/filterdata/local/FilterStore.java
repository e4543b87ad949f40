package com.talnodex.hqcrm.crmcommon.filterdata.local;

import com.google.gson.Gson;
import com.talnodex.commonfilters.entity.FilterState;

public class FilterStore {

    private Gson gson = new Gson();

    public FilterState loadFilter(String outlineId) {
        // Returns a new FilterState on every call.
        FilterState cache = new FilterState();
        return cache;
    }

    public void saveFilter(String outlineId, FilterState state) {
    }
}
