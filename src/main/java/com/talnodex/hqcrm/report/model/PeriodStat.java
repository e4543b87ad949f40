/*
 * Day, week and month figures for a report, with type telling single-period data from multi-period
 * data.
 */
package com.talnodex.hqcrm.report.model;

// 日周月数据统计
public class PeriodStat {

    // 单周期
    public static final String TYPE_SINGLE_PERIOD = "1";
    // 多周期
    public static final String TYPE_MULTI_PERIOD = "2";

    // 区间类型：多种区间和单一区间两种类型
    private String type;

    public String getType() {
        return type;
    }

    // 当月
    private double month;
    // 今天
    private double today;
    // 本周
    private double week;

    public double getMonth() {
        return month;
    }

    public double getToday() {
        return today;
    }

    public double getWeek() {
        return week;
    }
}
