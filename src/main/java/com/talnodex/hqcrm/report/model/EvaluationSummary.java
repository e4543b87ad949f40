/*
 * Carries the month's goal and evaluation amounts, plus a nested EvaluationItem row with code,
 * name, amount and count. Both classes implement Serializable and expose getters only.
 */
package com.talnodex.hqcrm.report.model;

import java.io.Serializable;

public class EvaluationSummary implements Serializable {

    /** 当月销售目标 */
    private double monthGoalAmount;
    /** 当月销售预测 */
    private double monthEvaluationAmount;

    public double getMonthEvaluationAmount() {
        return monthEvaluationAmount;
    }

    public double getMonthGoalAmount() {
        return monthGoalAmount;
    }

    /**
     * Static nested, so it is serialized on its own without an outer instance.
     */
    public static class EvaluationItem implements Serializable {

        private String code;
        private String name;
        private double amount;
        private int count;

        public double getAmount() {
            return amount;
        }

        public String getCode() {
            return code;
        }

        public int getCount() {
            return count;
        }

        public String getName() {
            return name;
        }
    }
}
