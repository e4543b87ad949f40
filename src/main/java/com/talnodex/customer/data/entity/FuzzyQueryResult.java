/*
 * Result of a fuzzy customer search: the matching CustomerRecord entries plus a customer count,
 * which is stored apart from the list.
 */
package com.talnodex.customer.data.entity;

import java.util.List;

public class FuzzyQueryResult {

    private int customerCount;
    private List<CustomerRecord> customerRecords;

    public List<CustomerRecord> getCustomerRecords() {
        return customerRecords;
    }

    public int getCustomerCount() {
        return customerCount;
    }

    @Override
    public String toString() {
        return "QueryCustomerListFuzzilyResult{" +
                "customerCount=" + customerCount +
                ", customerRecords=" + customerRecords +
                '}';
    }
}
