/*
 * Exposes one row's funnel counts and percentages as read-only values, plus one nested Comparator
 * for each of the seven metrics. Each comparator casts both arguments to FunnelRow, takes the
 * difference of one metric and reduces it to -1, 0 or 1, which gives ascending order by that
 * metric.
 */
package com.talnodex.hqcrm.report.model;

import java.util.Comparator;

/** 销售漏斗明细 包含销售全流程相关指标 */
public class FunnelRow extends BaseItem {

	/** 线索  */
	private int clueNum;
	/** 线索跟进数  */
	private int clueFollowNum;
	/** 线索转化为客户  */
	private int clueToCustomerNum;
	/** 客户转化为商机  */
	private double toProjectPercent;
	/** 生成商机数  */
	private int projectNum;
	/** 赢单数  */
	private int winNum;
	/** 商机赢单率  */
	private double winPercent;
	
	public int getClueNum() {
		return clueNum;
	}
	public int getClueFollowNum() {
		return clueFollowNum;
	}
	public int getClueToCustomerNum() {
		return clueToCustomerNum;
	}
	public double getToProjectPercent() {
		return toProjectPercent;
	}
	public int getProjectNum() {
		return projectNum;
	}
	public int getWinNum() {
		return winNum;
	}
	public double getWinPercent() {
		return winPercent;
	}

    /**
     * Raw Comparator: both arguments must be FunnelRow instances, or the cast throws
     * ClassCastException. Example: rows with 5 and 3 clues give 5 - 3 = 2, which is reduced to 1.
     */
    public static class ClueNumComparator implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareClueNum((FunnelRow) lhs, (FunnelRow) rhs);
        }

        public int compareClueNum(FunnelRow lhs, FunnelRow rhs) {
            int result = lhs.getClueNum() - rhs.getClueNum();
            return result > 0 ? 1 : (result < 0 ? -1 : 0);
        }
    }

    public static class ClueFollowNumComparator implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareClueFollowNum((FunnelRow) lhs, (FunnelRow) rhs);
        }

        public int compareClueFollowNum(FunnelRow lhs, FunnelRow rhs) {
            int result = lhs.getClueFollowNum() - rhs.getClueFollowNum();
            return result > 0 ? 1 : (result < 0 ? -1 : 0);
        }
    }

    /**
     * Keyed on the value returned by getClueToCustomerNum.
     */
    public static class ToCustomerNumComparator implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareToCustomerNum((FunnelRow) lhs, (FunnelRow) rhs);
        }

        public int compareToCustomerNum(FunnelRow lhs, FunnelRow rhs) {
            int result = lhs.getClueToCustomerNum() - rhs.getClueToCustomerNum();
            return result > 0 ? 1 : (result < 0 ? -1 : 0);
        }
    }

    public static class ProjectNumComparator implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareProjectNum((FunnelRow) lhs, (FunnelRow) rhs);
        }

        public int compareProjectNum(FunnelRow lhs, FunnelRow rhs) {
            int result = lhs.getProjectNum() - rhs.getProjectNum();
            return result > 0 ? 1 : (result < 0 ? -1 : 0);
        }
    }

    public static class WinNumComparator implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareWinNum((FunnelRow) lhs, (FunnelRow) rhs);
        }

        public int compareWinNum(FunnelRow lhs, FunnelRow rhs) {
            int result = lhs.getWinNum() - rhs.getWinNum();
            return result > 0 ? 1 : (result < 0 ? -1 : 0);
        }
    }

    /**
     * Double variant: the difference is compared with 0 instead of being returned, so 0.30 against
     * 0.25 gives 0.05 and then 1. A NaN difference gives 0, because both comparisons are false.
     */
    public static class ToProjectPercentComparator implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareToProjectPercent((FunnelRow) lhs, (FunnelRow) rhs);
        }

        public int compareToProjectPercent(FunnelRow lhs, FunnelRow rhs) {
            double result = lhs.getToProjectPercent() - rhs.getToProjectPercent();
            return result > 0 ? 1 : (result < 0 ? -1 : 0);
        }
    }

    /**
     * Same double handling, keyed on winPercent, so ties and NaN both compare as equal.
     */
    public static class WinPercentComparator implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareWinPercent((FunnelRow) lhs, (FunnelRow) rhs);
        }

        public int compareWinPercent(FunnelRow lhs, FunnelRow rhs) {
            double result = lhs.getWinPercent() - rhs.getWinPercent();
            return result > 0 ? 1 : (result < 0 ? -1 : 0);
        }
    }
}
