/*
 * Carries the values for creating a customer, including an untyped contact list and a
 * configuration held as a string. Only code has a getter, so the other fields can be seen only
 * through toString, which prints every field in declaration order.
 */
package com.talnodex.customer.data.entity;

import java.util.List;

public class CreateCustomerData {
    private String address;
    private String code;
    private String configurationJSON;
    /**
     * Entries are typed only as Object, so any reader must check and cast each element.
     */
    private List<Object> contactList;
    private String id;
    private String name;
    private String name_py;
    private String customer_code;
    private String cust_level_code;
    private String coordinate;
    private String ent_code;
    private String is_mark;
    private String loc_desc;
    private String creatorName;
    private String shareType;
    private String industry;

    public String getCode() {
        return code;
    }

    /**
     * A null String field prints as 'null' between the quotes, which looks the same as the
     * four-letter text null.
     */
    @Override
    public String toString() {
        return "CreateCustomerData{" +
                "address='" + address + '\'' +
                ", code='" + code + '\'' +
                ", configurationJSON='" + configurationJSON + '\'' +
                ", contactList=" + contactList +
                ", id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", name_py='" + name_py + '\'' +
                ", customer_code='" + customer_code + '\'' +
                ", cust_level_code='" + cust_level_code + '\'' +
                ", coordinate='" + coordinate + '\'' +
                ", ent_code='" + ent_code + '\'' +
                ", is_mark='" + is_mark + '\'' +
                ", loc_desc='" + loc_desc + '\'' +
                ", creatorName='" + creatorName + '\'' +
                ", shareType='" + shareType + '\'' +
                ", industry='" + industry + '\'' +
                '}';
    }
}
