/*
 * Holds three figures, expense amount, return amount and project count, read through getters; none
 * can be changed through this class.
 */
package com.talnodex.hqcrm.report.model;

public class ExpenseSummary {

    /** 费用 */
    private double expenseAmount;
    /** 回款 */
    private double returnAmount;
    /** 项目个数 */
    private int projectNum;

    public double getExpenseAmount() {
        return expenseAmount;
    }

    public int getProjectNum() {
        return projectNum;
    }

    public double getReturnAmount() {
        return returnAmount;
    }

}
