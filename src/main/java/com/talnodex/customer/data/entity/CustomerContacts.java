/*
 * Groups one customer's code and name with its contact list, held as CustomerSortItem entries and
 * read through getters only.
 */
package com.talnodex.customer.data.entity;

import java.util.List;

public class CustomerContacts {
    private String customerCode;
    private String customerName;
    private List<CustomerSortItem> contact;

    public String getCustomerCode() {
        return customerCode;
    }

    public String getCustomerName() {
        return customerName;
    }

    public List<CustomerSortItem> getContact() {
        return contact;
    }

}
