package com.talnodex.db.entity;

import com.talnodex.visit.entity.ScheduleCustomerContact;

import java.io.Serializable;
import java.util.List;

/**
 * A customer a schedule (a visit) is with, and where the customer is.
 */
public class ScheduleCustomer implements Serializable {

    private String id;
    private String scheduleId;
    private String code;
    private String name;
    private String latitude;
    private String longitude;
    private List<ScheduleCustomerContact> contacts;

    public void setId(String id) {
        this.id = id;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /** The customer code. */
    public String getCustomerCode() {
        return code;
    }

    /** Sets the customer code; the same as setCode. */
    public void setCustomerCode(String customerCode) {
        this.code = customerCode;
    }

    /** The customer name; the same as getName(). */
    public String getCustomerName() {
        return name;
    }

    /** Sets the customer name; the same as setName. */
    public void setCustomerName(String customerName) {
        this.name = customerName;
    }

    public List<ScheduleCustomerContact> getContacts() {
        return contacts;
    }

    public void setContacts(List<ScheduleCustomerContact> contacts) {
        this.contacts = contacts;
    }
}
