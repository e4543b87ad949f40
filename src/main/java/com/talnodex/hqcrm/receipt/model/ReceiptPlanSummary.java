/*
 * Minimal receipt plan with only id, date and price, all read through getters.
 */
package com.talnodex.hqcrm.receipt.model;

public class ReceiptPlanSummary {

    /**
     * 回款计划id。
     */
    private long id;

    /**
     * 回款计划日期。
     */
    private long planDate;

    /**
     * 回款计划价格。
     */
    private String planPrice;

    public long getPlanDate() {
        return planDate;
    }

    public String getPlanPrice() {
        return planPrice;
    }

    public long getId() {
        return id;
    }
}
