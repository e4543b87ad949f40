package com.talnodex.customer.data.entity;

import java.util.List;

/**
 * The customers of the latest viewed query as the customer list shows them.
 */
public class LatestViewedResult {

    private List<EmpInfo> records;

    public List<EmpInfo> getCustomers() {
        return records;
    }
}
