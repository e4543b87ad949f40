package com.talnodex.visit.entity;

import com.talnodex.widget.widget.AutoEllipsisTextView;

import java.io.Serializable;

/**
 * A contact of a schedule's customer: its code, its name and its contact information (phone or
 * e-mail). In a one-line list it shows its name.
 */
public class ScheduleCustomerContact implements Serializable, AutoEllipsisTextView.EllipsisItem {

    private String code;
    private String name;
    private String contactInfo;

    public String getCode() {
        return code;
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

    public String getContactInfo() {
        return contactInfo;
    }

    public void setContactInfo(String contactInfo) {
        this.contactInfo = contactInfo;
    }

    @Override
    public String getDisplayName(boolean isEllipsis) {
        return name;
    }
}
