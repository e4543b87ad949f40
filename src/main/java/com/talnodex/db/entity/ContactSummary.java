package com.talnodex.db.entity;

import java.io.Serializable;

/**
 * A customer contact in short: who it is, how to call, and which customer it belongs to.
 */
public class ContactSummary implements Serializable {

    private String contactId;
    private String name;
    private String namePy;
    private String phone;
    private String cardUrl;
    private String customerCode;
    private String customerName;

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    /** The contact id; the same value as getContactId(). */
    public String getContactsId() {
        return contactId;
    }

    /** Sets the contact id; the same as setContactId. */
    public void setContactsId(String contactsId) {
        this.contactId = contactsId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNamePy() {
        return namePy;
    }

    public void setNamePy(String namePy) {
        this.namePy = namePy;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCardUrl() {
        return cardUrl;
    }

    public void setCardUrl(String cardUrl) {
        this.cardUrl = cardUrl;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }
}
