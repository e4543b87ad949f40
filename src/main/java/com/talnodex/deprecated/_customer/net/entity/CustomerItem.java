/*
 * A customer's code and name as read from a search answer; there are no setters.
 */
package com.talnodex.deprecated._customer.net.entity;

/**
 * A customer found by name.
 */
public class CustomerItem {

    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
