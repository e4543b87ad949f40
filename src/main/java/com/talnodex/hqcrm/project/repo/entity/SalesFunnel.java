/*
 * Holds sales-funnel chart data: a month summary, stage rows, contact-condition rows, goal and
 * return amounts, and a list of evaluation amounts, all numbers as strings.
 */
package com.talnodex.hqcrm.project.repo.entity;

import java.util.List;

public class SalesFunnel implements ReportData {

    private MonthSummary summary;

    private List<StageItem> stages;

    /**
     * Reuses StageItem, whose getters expose only name and amount; count and code stay unreadable.
     */
    private List<StageItem> contactConditions;

    private String goalAmount;

    private String returnAmount;

    /**
     * Several evaluation amounts as strings; the getter returns the list as stored, so it may be
     * null.
     */
    private List<String> evaluationAmount;


    public static class StageItem {


        private String name;

        private String count;

        private String amount;

        private String code;

        public String getName() {
            return name;
        }

        public String getAmount() {
            return amount;
        }
    }

    /**
     * Month goal and evaluation amounts, with no getters in this class.
     */
    public static class MonthSummary {
        private String monthGoalAmount;
        private String monthEvaluationAmount;
    }

    public List<String> getEvaluationAmount() {
        return evaluationAmount;
    }

    public String getReturnAmount() {
        return returnAmount;
    }

    public String getGoalAmount() {
        return goalAmount;
    }

    public List<StageItem> getContactConditions() {
        return contactConditions;
    }

    public List<StageItem> getStages() {
        return stages;
    }

}
