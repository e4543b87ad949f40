/*
 * Supplies a FilterState per outline id to FilterRepositoryImpl; loadFilter returns a newly
 * constructed FilterState on every call, whatever the id.
 */
package com.talnodex.hqcrm.crmcommon.filterdata.local;

import com.google.gson.Gson;
import com.talnodex.commonfilters.entity.FilterState;

public class FilterStore {

    private Gson gson = new Gson();

    public FilterState loadFilter(String outlineId) {
        return new FilterState();
    }

    public void saveFilter(String outlineId, FilterState state) {
    }
}
