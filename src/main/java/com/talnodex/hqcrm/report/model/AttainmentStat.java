/*
 * Holds one row of goal-attainment figures: the inherited code, name and type, plus amount and
 * order figures, each with a goal and an attainment percentage. The six nested comparators each
 * sort rows in ascending order by one figure. All of them cast both arguments and return 1, -1 or
 * 0 from the sign of the difference. Only getters are declared, so rows are read, not edited,
 * through this class.
 */
package com.talnodex.hqcrm.report.model;

import java.util.Comparator;

public class AttainmentStat extends BaseItem {

    /** 业绩目标金额 */
    private double goalAmount;
    /** 回款金额 */
    private double returnAmount;
    /** 业绩目标金额达成率 */
    private double amountAttainmentPercent;
    /** 订单目标数量 */
    private int goalOrderCount;
    /** 订单数量 */
    private int orderCount;
    /** 订单达成比例 */
    private double orderAttainmentPercent;

    public double getAmountAttainmentPercent() {
        return amountAttainmentPercent;
    }

    public double getGoalAmount() {
        return goalAmount;
    }

    public int getGoalOrderCount() {
        return goalOrderCount;
    }

    public double getOrderAttainmentPercent() {
        return orderAttainmentPercent;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public double getReturnAmount() {
        return returnAmount;
    }

    /**
     * Raw Comparator, so both arguments must be AttainmentStat instances; any other type fails
     * with ClassCastException in compare.
     */
    public static class GoalAmountComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            return compareGoalAmount((AttainmentStat) o1, (AttainmentStat) o2);
        }

        public int compareGoalAmount(AttainmentStat o1, AttainmentStat o2) {
            // Example: goal amounts 120.5 and 80 differ by 40.5, giving 1, so the first row sorts
            // after the second; equal amounts give 0. A NaN amount fails both tests and compares
            // equal to any row.
            return o1.getGoalAmount() - o2.getGoalAmount() > 0 ? 1 : (o1.getGoalAmount() - o2.getGoalAmount() < 0 ? -1 : 0);
        }
    }

    public static class ReturnAmountComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            return compareReturnAmount((AttainmentStat) o1, (AttainmentStat) o2);
        }

        public int compareReturnAmount(AttainmentStat o1, AttainmentStat o2) {
            return o1.getReturnAmount() - o2.getReturnAmount() > 0 ? 1 : (o1.getReturnAmount() - o2.getReturnAmount() < 0 ? -1 : 0);
        }
    }

    /**
     * Compares the stored percentage as it is; nothing here recomputes it from goalAmount and
     * returnAmount.
     */
    public static class AmountAttainmentComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            return compareAmountAttainment((AttainmentStat) o1, (AttainmentStat) o2);
        }

        public int compareAmountAttainment(AttainmentStat o1, AttainmentStat o2) {
            return o1.getAmountAttainmentPercent() - o2.getAmountAttainmentPercent() > 0 ? 1 : (o1.getAmountAttainmentPercent() - o2.getAmountAttainmentPercent() < 0 ? -1 : 0);
        }
    }

    public static class GoalOrderCountComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            return compareGoalOrderCount((AttainmentStat) o1, (AttainmentStat) o2);
        }

        public int compareGoalOrderCount(AttainmentStat o1, AttainmentStat o2) {
            // These are integer fields, so for counts 7 and 12 the difference of -5 gives -1.
            return o1.getGoalOrderCount() - o2.getGoalOrderCount() > 0 ? 1 : (o1.getGoalOrderCount() - o2.getGoalOrderCount() < 0 ? -1 : 0);
        }
    }

    public static class OrderCountComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            return compareOrderCount((AttainmentStat) o1, (AttainmentStat) o2);
        }

        public int compareOrderCount(AttainmentStat o1, AttainmentStat o2) {
            return o1.getOrderCount() - o2.getOrderCount() > 0 ? 1 : (o1.getOrderCount() - o2.getOrderCount() < 0 ? -1 : 0);
        }
    }

    public static class OrderAttainmentComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            return compareOrderAttainment((AttainmentStat) o1, (AttainmentStat) o2);
        }

        public int compareOrderAttainment(AttainmentStat o1, AttainmentStat o2) {
            return o1.getOrderAttainmentPercent() - o2.getOrderAttainmentPercent() > 0 ? 1 : (o1.getOrderAttainmentPercent() - o2.getOrderAttainmentPercent() < 0 ? -1 : 0);
        }
    }
}
