/*
 * Pairs a customer code with its employee list; only the list has a getter.
 */
package com.talnodex.customer.data.entity;

import java.util.List;

public class CustomerEmployees {
    private String customerCode;
    private List<CustomerMember> emp;

    public List<CustomerMember> getEmp() {
        return emp;
    }
}
