/*
 * Groups an amount figure set and an order figure set, each with a goal, an actual value and a
 * list of evaluation values; nothing in this class initializes those lists.
 */
package com.talnodex.hqcrm.report.model;

import java.util.List;

public class PerformanceSummary {

    private AmountStat amount;
    private OrderStat order;

    public AmountStat getAmount() {
        return amount;
    }

    public OrderStat getOrder() {
        return order;
    }

    /**
     * The list holds boxed Double values, so a null element fails when it is unboxed to double.
     */
    public static class AmountStat {

        /** 回款统计 */
        private double returnAmount;
        /** 业绩目标 */
        private double goalAmount;
        /** 业绩预测 */
        private List<Double> evaluationAmount;

        public List<Double> getEvaluationAmount() {
            return evaluationAmount;
        }

        public double getGoalAmount() {
            return goalAmount;
        }

        public double getReturnAmount() {
            return returnAmount;
        }
    }

    /**
     * Holds Integer evaluations in the same boxed form as the amount list.
     */
    public static class OrderStat {
        
        /** 订单数量目标 */
        private int goalOrderCount;
        /** 订单数量统计 */
        private int orderCount;
        /** 订单数量预测 */
        private List<Integer> evaluationOrder;

        public List<Integer> getEvaluationOrder() {
            return evaluationOrder;
        }

        public int getGoalOrderCount() {
            return goalOrderCount;
        }

        public int getOrderCount() {
            return orderCount;
        }

    }
}
