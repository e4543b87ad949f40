package com.talnodex.customer.data.entity;

import org.json.JSONObject;

/**
 * The filters of a customer list query: the list's mode (0 own customers, 1 all customers), the
 * sort order and the chosen filters. The title index is 1 while any filter is chosen, else 0.
 */
public class QueryParams {

    private final int mode;
    private final int sortOrder;
    private CustomerQuery query;

    public QueryParams(int mode) {
        this(mode, 0, new CustomerQuery(mode));
    }

    public QueryParams(int mode, int sortOrder, CustomerQuery query) {
        this.mode = mode;
        this.sortOrder = sortOrder;
        this.query = query;
    }

    public int getMode() {
        return mode;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public JSONObject getFilters() {
        return query.toJson2();
    }

    public int getTitleIndex() {
        return query.hasAnyFilter() ? 1 : 0;
    }

    /** Drops the chosen filters. */
    public void reset() {
        query = new CustomerQuery(mode);
    }
}
