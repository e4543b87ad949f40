/*
 * Holds one contract as it appears in a list row. Callers can only read it, because the class has
 * getters and no setters. Several fields have no getter at all.
 */
package com.talnodex.hqcrm.contract2.model;

import java.math.BigDecimal;

public class Contract {
    private String id;
    private String name;
    /**
     * May be null, and the list row then shows 0.00.
     */
    private BigDecimal totalPrice;
    private String customerCode;
    private String customerName;
    private long projectId;
    private String projectName;
    /**
     * An approval state code that the row turns into text through ContractSummary.
     */
    private int currentApproveStatus;
    private String signEmployeeCode;
    private String signEmployeeName;
    private long approveId;
    private String createdBy;
    private String createdName;
    /**
     * Milliseconds since the epoch, which the row formats as a date.
     */
    private long createdOn;

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getSignEmployeeName() {
        return signEmployeeName;
    }

    public BigDecimal getTotalPrice() {
        return totalPrice;
    }

    public int getCurrentApproveStatus() {
        return currentApproveStatus;
    }

    public String getCustomerName() {

        return customerName;
    }

    public long getCreatedOn() {
        return createdOn;
}
    public long getApproveId() {
        return approveId;
    }

    public String getCreatedName() {
        return createdName;
    }
}
