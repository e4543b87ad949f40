package com.talnodex.deprecated._customer.net.entity;

/**
 * The request that changes one contact of a customer: the contact, its template, the action and
 * its columns as JSON.
 */
public class CustomerContactUpdateRequest {

    private String contactId;
    private String templateId;
    private String actionType;
    private String columnInfo;
    private String customerCode;

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setColumnInfo(String columnInfo) {
        this.columnInfo = columnInfo;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }
}
