/*
 * Wraps a ScheduleCustomerContact; getContactInfo returns null rather than failing when no contact
 * was given.
 */
package com.talnodex.visit.entity;

public class ContactItem {
    private ScheduleCustomerContact data;

    public ContactItem(ScheduleCustomerContact data) {
        this.data = data;
    }

    public ScheduleCustomerContact getData() {
        return data;
    }

    public String getContactInfo() {
        return this.data == null ? null : this.data.getContactInfo();
    }
}
