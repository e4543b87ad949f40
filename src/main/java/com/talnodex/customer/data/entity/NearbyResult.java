package com.talnodex.customer.data.entity;

import java.util.List;

/**
 * The customers of the nearby query as the customer list shows them.
 */
public class NearbyResult {

    private List<EmpInfo> records;

    public List<EmpInfo> getCustomers() {
        return records;
    }
}
