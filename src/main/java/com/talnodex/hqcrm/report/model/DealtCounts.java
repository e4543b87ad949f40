/*
 * Counts of dealt and not-dealt visit records; the total is not stored but summed from the two.
 */
package com.talnodex.hqcrm.report.model;

// 拜访成交分析计数统计
public class DealtCounts {

    // 未成交了记录数
    private int notDealtCount;
    // 成交了记录数
    private int dealtCount;

    public int getTotalCount() { return dealtCount + notDealtCount; }

    public int getNotDealtCount() { return notDealtCount; }
}
