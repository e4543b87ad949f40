package com.talnodex.customer.data.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One way of listing customers (a sort of the list or a group). The type picks the query and the
 * row layout: 0 by name, 1 by latest activity, 2 by creation time, 3 without follow-up, 4 latest
 * viewed, 5 nearby. The query key is the order the paged query sends.
 */
public class CustomerListOption {

    private final String name;
    private final String queryKey;
    private final int type;
    private final boolean refreshEnabled;

    public CustomerListOption(String name, String queryKey, int type, boolean refreshEnabled) {
        this.name = name;
        this.queryKey = queryKey;
        this.type = type;
        this.refreshEnabled = refreshEnabled;
    }

    public String getName() {
        return name;
    }

    public String getQueryKey() {
        return queryKey;
    }

    public int getType() {
        return type;
    }

    public boolean isRefreshEnabled() {
        return refreshEnabled;
    }

    public static List<String> extractNames(List<CustomerListOption> options) {
        List<String> names = new ArrayList<>();
        if (options != null) {
            for (CustomerListOption option : options) {
                names.add(option.getName());
            }
        }
        return names;
    }

    @Override
    public String toString() {
        return "CustomerListOption{name=" + name + ", queryKey=" + queryKey + ", type=" + type + '}';
    }
}
