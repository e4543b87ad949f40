/*
 * Holds the customers from a recently viewed query; the record count is stored and printed by
 * toString but has no getter.
 */
package com.talnodex.customer.data.entity;

import java.util.List;

public class LatestViewResult {

    private List<Customer> records;
    private int recordCount;

    public List<Customer> getRecords() {
        return records;
    }

    @Override
    public String toString() {
        return "QueryLatestViewCustomerResult{" +
                "recordCount=" + recordCount +
                ", records=" + records +
                '}';
    }
}
