/*
 * Counts of contacts, phone-visited customers and nearby customers, held as doubles and read-only
 * here.
 */
package com.talnodex.hqcrm.report.model;

// 拜访客户计数统计
public class VisitCount {

    // 联络数量
    private double visitNums;
    // 电访客户数
    private double telNums;
    // 周边客户数
    private double prjNums;

    public double getPrjNums() { return prjNums; }

    public double getTelNums() { return telNums; }

    public double getVisitNums() { return visitNums; }
}
