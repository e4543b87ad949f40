package com.talnodex.deprecated._customer.net.entity;

/**
 * The request that adds contacts to a customer: the customer, the contact template, the action
 * and the contacts' columns as JSON.
 */
public class CustomerContactParam {

    private String customerCode;
    private String templateId;
    private String actionType;
    private String columnInfo;

    public CustomerContactParam(String customerCode, String templateId, String actionType, String columnInfo) {
        this.customerCode = customerCode;
        this.templateId = templateId;
        this.actionType = actionType;
        this.columnInfo = columnInfo;
    }
}
