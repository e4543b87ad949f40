package com.talnodex.customer.data.entity;

import java.util.List;

/**
 * One page of the customer list as the server answers it: the page's records, the customers set
 * on top, the customers in a visit (asked for by code), and the group the page belongs to.
 */
public class PageResult {

    private List<EmpInfo> records;
    private List<EmpInfo> topList;
    private List<EmpInfo> extraList;
    private int recordCount;
    private int groupIndex;

    public List<EmpInfo> getMainList() {
        return records;
    }

    public List<EmpInfo> getCustomerList() {
        return topList;
    }

    public List<EmpInfo> getVisitingList() {
        return extraList;
    }

    public int getGroupIndex() {
        return groupIndex;
    }
}
