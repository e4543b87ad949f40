package com.talnodex.customer.data.filter;

import com.talnodex.commonfilters.entity.FilterItem;
import com.talnodex.customer.data.entity.CustomerQuery;
import com.talnodex.customer.data.entity.QueryParams;
import com.talnodex.customer.data.util.CustomerFilterBuilder;

import java.util.ArrayList;
import java.util.Map;

/**
 * The filters of the customer lists, built by {@link CustomerFilterBuilder} for the list's mode
 * (levels, categories, department and follower for all customers, address, time, contacts and
 * custom fields). It turns the filter screen's result (the chosen items by filter index) into
 * query parameters.
 */
public class CustomerFilterSource {

    private final CustomerFilterBuilder builder;

    public CustomerFilterSource(int listType) {
        this.builder = new CustomerFilterBuilder(listType);
    }

    /** The filter screen takes every kind of filter; the list only hands these on to it. */
    @SuppressWarnings("unchecked")
    public ArrayList<FilterItem> loadFilterItems() {
        return (ArrayList) builder.buildFilters();
    }

    public QueryParams createQueryParams(Map filterMap, int mode, int sortOrder) {
        CustomerQuery query = builder.buildQuery(filterMap, mode, new CustomerQuery(mode).getTemplateId());
        return new QueryParams(mode, sortOrder, query);
    }
}
