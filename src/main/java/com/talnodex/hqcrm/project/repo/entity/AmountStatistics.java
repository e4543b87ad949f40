/*
 * Carries one chart's confirmed, unconfirmed, total and goal amounts as nullable Doubles; with no
 * setters, values arrive only by reflection, and the class travels as ReportData.
 */
package com.talnodex.hqcrm.project.repo.entity;

public class AmountStatistics implements ReportData{
    private Double confirmedAmount;
    private Double totalAmount;
    private Double unconfirmedAmount;

    private Double goalAmount;

    public Double getConfirmedAmount() {
        return confirmedAmount;
    }

    public Double getTotalAmount() {
        return totalAmount;
    }

    public Double getUnconfirmedAmount() {
        return unconfirmedAmount;
    }

    public Double getGoalAmount() {
        return goalAmount;
    }
}
