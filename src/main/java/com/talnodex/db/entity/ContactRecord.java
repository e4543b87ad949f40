package com.talnodex.db.entity;

/**
 * A phone contact that was invited to the company: its name and number.
 */
public class ContactRecord {

    private String name;
    private String phone;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
