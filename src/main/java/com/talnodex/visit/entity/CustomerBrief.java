/*
 * Plain holder for a customer's code, name and address with matching getters and setters. The
 * fields have package-private access, so other classes in this package can also read and write
 * them directly.
 */
package com.talnodex.visit.entity;

public class CustomerBrief {

    String customerCode;
    String customerAddress;
    String customerName;

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getCustomerAddress() {
        return customerAddress;
    }

    public void setCustomerAddress(String customerAddress) {
        this.customerAddress = customerAddress;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }
}
