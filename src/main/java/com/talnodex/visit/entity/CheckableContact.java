/*
 * Wraps a ScheduleCustomerContact with a checked flag for selection lists. An optional
 * ScheduleCustomer can be attached later through setCustomer.
 */
package com.talnodex.visit.entity;

import com.talnodex.db.entity.ScheduleCustomer;

public class CheckableContact {
    private ScheduleCustomerContact data;
    private ScheduleCustomer customer;

    private boolean isChecked;

    public CheckableContact(ScheduleCustomerContact data) {
        this.data = data;
    }

    public ScheduleCustomer getCustomer() {
        return customer;
    }

    public void setCustomer(ScheduleCustomer customer) {
        this.customer = customer;
    }

    public ScheduleCustomerContact getData() {
        return data;
    }

    /**
     * This delegates without a null check, unlike getCustomerName, so the wrapped contact must not
     * be null when it is called.
     */
    public String getContactInfo() {
        return data.getContactInfo();
    }

    public String getCustomerName() {
        return this.customer == null ? null : this.customer.getName();
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
