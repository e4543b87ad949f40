/*
 * Carries one page of a customer list response: the main records, separate top and extra lists,
 * and a record count. toString labels it QueryCustomerListResult.
 */
package com.talnodex.customer.data.entity;

import java.util.List;

public class CustomerListResult {

    private List<Customer> records;
    private List<Customer> topList;
    private List<Customer> extraList;
    /**
     * Read as received and not derived from the size of records; it stays 0 when no count is
     * present.
     */
    private int recordCount;

    public List<Customer> getRecords() {
        return records;
    }

    public List<Customer> getTopList() {
        return topList;
    }

    public List<Customer> getExtraList() {
        return extraList;
    }

    public int getRecordCount() {
        return recordCount;
    }

    @Override
    public String toString() {
        return "QueryCustomerListResult{" +
                "records=" + records +
                ", topList=" + topList +
                ", extraList=" + extraList +
                ", recordCount=" + recordCount +
                '}';
    }
}
