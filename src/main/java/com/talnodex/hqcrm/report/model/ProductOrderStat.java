/*
 * Per-product order statistics extending BaseItem, with a clickability flag and four comparators
 * that sort a list by order amount, order count, average order amount or average order count. Each
 * comparator casts to ProductOrderStat, subtracts the chosen field and returns only its sign,
 * giving ascending order.
 */
package com.talnodex.hqcrm.report.model;

import java.util.Comparator;

/**
 * 产品订单信息
 */
public class ProductOrderStat extends BaseItem {

    /**
     * Only the two constants below give it meaning: PRODUCT_FLAG_CLICKABLE is 0 and
     * PRODUCT_FLAG_NO_CLICK is 1, so a field left at its default of 0 reads as clickable.
     */
    private int productFlag; // 0：可点击，1：不可点击
    public static final int PRODUCT_FLAG_CLICKABLE = 0;
    public static final int PRODUCT_FLAG_NO_CLICK = 1;

    /**
     * Sort keys numbered 1 to 4 in the same order as the four comparator classes below; this class
     * does not itself map a key to a comparator.
     */
    public static final int ORDER_BY_ORDER_MONEY = 1;
    public static final int ORDER_BY_ORDER_NUM = 2;
    public static final int ORDER_BY_AVE_ORDER_MONEY = 3;
    public static final int ORDER_BY_AVE_ORDER_NUM = 4;

    private int orderIndex;

    public int getProductFlag() {
        return productFlag;
    }

    // 订单金额
    private double orderMoney;
    // 订单数量
    private int orderNum;
    // 平均客单价
    private double averageOrderMoney;
    // 人均订单量
    private double averageOrderNum;

    public double getOrderMoney() {
        return orderMoney;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public double getAverageOrderMoney() {
        return averageOrderMoney;
    }

    public double getAverageOrderNum() {
        return averageOrderNum;
    }


    public static class OrderMoneyComparator implements Comparator {
        @Override
        public int compare(Object first, Object second) {
            return compareOrderMoney((ProductOrderStat) first, (ProductOrderStat) second);
        }

        public int compareOrderMoney(ProductOrderStat first, ProductOrderStat second) {

            double ret = first.getOrderMoney() - second.getOrderMoney();
            return ret > 0 ? 1 : ret < 0 ? -1 : 0;
        }
    }

    public static class OrderNumComparator implements Comparator {
        @Override
        public int compare(Object first, Object second) {
            return compareOrderNum((ProductOrderStat) first, (ProductOrderStat) second);
        }

        public int compareOrderNum(ProductOrderStat first, ProductOrderStat second) {

            // Order counts are int, so the difference is integer: 7 - 7 gives 0 and 3 - 9 gives
            // -1.
            int ret = first.getOrderNum() - second.getOrderNum();
            return ret > 0 ? 1 : ret < 0 ? -1 : 0;
        }
    }

    public static class AveOrderMoneyComparator implements Comparator {
        @Override
        public int compare(Object first, Object second) {
            return compareAverageOrderMoney((ProductOrderStat) first, (ProductOrderStat) second);
        }

        public int compareAverageOrderMoney(ProductOrderStat first, ProductOrderStat second) {

            double ret = first.getAverageOrderMoney() - second.getAverageOrderMoney();
            return ret > 0 ? 1 : ret < 0 ? -1 : 0;
        }
    }

    public static class AveOrderNumComparator implements Comparator {
        @Override
        public int compare(Object first, Object second) {
            return compareAverageOrderNum((ProductOrderStat) first, (ProductOrderStat) second);
        }

        public int compareAverageOrderNum(ProductOrderStat first, ProductOrderStat second) {

            // Any positive difference maps to 1, so a gap as small as 0.5 still ranks the first
            // item higher.
            double ret = first.getAverageOrderNum() - second.getAverageOrderNum();
            return ret > 0 ? 1 : ret < 0 ? -1 : 0;
        }
    }
}
