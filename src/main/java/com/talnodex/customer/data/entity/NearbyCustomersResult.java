/*
 * Holds the customers returned for a nearby search; as in LatestViewResult, only records has a
 * getter, and recordCount appears only in toString.
 */
package com.talnodex.customer.data.entity;

import java.util.List;

public class NearbyCustomersResult {

    private List<Customer> records;
    private int recordCount;

    public List<Customer> getRecords() {
        return records;
    }

    @Override
    public String toString() {
        return "QueryNearCustomersByPOIResult{" +
                "records=" + records +
                ", recordCount=" + recordCount +
                '}';
    }
}
