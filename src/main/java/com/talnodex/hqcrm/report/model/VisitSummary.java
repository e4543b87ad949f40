/*
 * Per-item visit summary extending BaseItem with the same three counts as VisitCount, plus
 * comparators to sort a list by nearby, contact or phone-visit customers. Each casts to
 * VisitSummary, subtracts the field and returns its sign, giving ascending order.
 */
package com.talnodex.hqcrm.report.model;

import java.util.Comparator;

/**
 * 客户分布（拜访）汇总
 */
public class VisitSummary extends BaseItem {
  // 联络数量
  private double visitNums;
  // 电访客户数
  private double telNums;
  // 周边客户数
  private double prjNums;

  public double getPrjNums() { return prjNums; }

  public double getTelNums() { return telNums; }

  public double getVisitNums() { return visitNums; }

  /**
   * Raw Comparator; any element that is not a VisitSummary throws ClassCastException when
   * compared.
   */
  public static class PrjNumsComparator implements Comparator {
    @Override public int compare(Object first, Object second) {
      return comparePrjNums((VisitSummary) first, (VisitSummary) second);
    }

    public int comparePrjNums(VisitSummary first, VisitSummary second) {

      // Counts are doubles, so the difference is reduced to its sign: 3.0 - 8.0 = -5.0 gives -1,
      // and equal counts give 0.
      double ret = first.getPrjNums() - second.getPrjNums();
      return ret > 0 ? 1 : ret < 0 ? -1 : 0;
    }
  }

  public static class VisitNumsComparator implements Comparator {
    @Override public int compare(Object first, Object second) {
      return compareVisitNums((VisitSummary) first, (VisitSummary) second);
    }

    public int compareVisitNums(VisitSummary first, VisitSummary second) {

      double ret = first.getVisitNums() - second.getVisitNums();
      return ret > 0 ? 1 : ret < 0 ? -1 : 0;
    }
  }

  public static class TelNumsComparator implements Comparator {
    @Override public int compare(Object first, Object second) {
      return compareTelNums((VisitSummary) first, (VisitSummary) second);
    }

    public int compareTelNums(VisitSummary first, VisitSummary second) {

      double ret = first.getTelNums() - second.getTelNums();
      return ret > 0 ? 1 : ret < 0 ? -1 : 0;
    }
  }
}
