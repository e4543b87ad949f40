/*
 * Identifies one member by code and name; photo and lastupdateon are stored but have no getters
 * here.
 */
package com.talnodex.customer.data.entity;

public class CustomerMember {
    private String code;
    private String name;
    private String photo;
    private long lastupdateon;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
