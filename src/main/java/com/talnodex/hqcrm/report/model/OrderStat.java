/*
 * Order totals for a report: amount, count and two averages set through the constructor, plus a
 * separate num value changed only through setNum.
 */
package com.talnodex.hqcrm.report.model;

public class OrderStat {
    // 订单金额
    private double orderMoney;
    // 订单数量
    private int orderNum;
    // 平均客单价
    private double averageOrderMoney;
    // 人均订单量
    private double averageOrderNum;
    private int num;

    /**
     * Leaves every numeric field at zero.
     */
    public OrderStat() {
    }

    /**
     * num is not among the parameters and stays 0 until setNum is called.
     */
    public OrderStat(double orderMoney, int orderNum, double averageOrderMoney, double averageOrderNum) {
        this.orderMoney = orderMoney;
        this.orderNum = orderNum;
        this.averageOrderMoney = averageOrderMoney;
        this.averageOrderNum = averageOrderNum;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int number){
        this.num = number;
    }

    public double getOrderMoney() {
        return orderMoney;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public double getAverageOrderMoney() {
        return averageOrderMoney;
    }
}
