/*
 * Collects six totals, each as a Serializable TotalAmount: receipts, contract, expense, order,
 * partner and project.
 */
package com.talnodex.hqcrm.project.repo.entity;

import java.io.Serializable;

public class StatisticsSummary implements Serializable{
    private TotalAmount receipts;
    private TotalAmount contract;
    private TotalAmount expense;
    private TotalAmount order;
    private TotalAmount partner;
    private TotalAmount project;

    public TotalAmount getReceipts() {
        return receipts;
    }

    public TotalAmount getContract() {
        return contract;
    }

    public TotalAmount getExpense() {
        return expense;
    }

    public TotalAmount getOrder() {
        return order;
    }

    public TotalAmount getPartner() {
        return partner;
    }

    public TotalAmount getProject() {
        return project;
    }

    /**
     * A public double field read directly. It is 0.0 when unset, while the TotalAmount itself is
     * null if missing.
     */
    public static class TotalAmount implements Serializable {
        public double total;
    }
}
