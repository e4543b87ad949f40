/*
 * Visit-to-deal summary per item extending BaseItem, with four comparators for sorting a list by
 * customer count, not-dealt count, dealt count or dealt percentage. Each casts to DealtSummary,
 * subtracts the chosen field and keeps only the sign, so sorting is ascending.
 */
package com.talnodex.hqcrm.report.model;

import java.util.Comparator;

// 拜访成交清单汇总
public class DealtSummary extends BaseItem {
  // 客户数量
  private int totalCount;
  // 未成交客户数
  private int notDealtCount;
  // 成交客户数
  private int dealtCount;
  // 成交占比
  private double dealtPercent;

  public int getDealtCount() { return dealtCount; }

  public double getDealtPercent() { return dealtPercent; }

  public int getNotDealtCount() { return notDealtCount; }

  public int getTotalCount() { return totalCount; }

  public static class TotalCountComparator implements Comparator {
    @Override public int compare(Object first, Object second) {
      return compareTotalCount((DealtSummary) first, (DealtSummary) second);
    }

    public int compareTotalCount(DealtSummary first, DealtSummary second) {

      // Integer counts are subtracted and reduced to -1, 0 or 1, e.g. 12 - 30 = -18 gives -1.
      int ret = first.getTotalCount() - second.getTotalCount();
      return ret > 0 ? 1 : ret < 0 ? -1 : 0;
    }
  }

  public static class NotDealtCountComparator implements Comparator {
    @Override public int compare(Object first, Object second) {
      return compareNotDealtCount((DealtSummary) first, (DealtSummary) second);
    }

    public int compareNotDealtCount(DealtSummary first, DealtSummary second) {

      int ret = first.getNotDealtCount() - second.getNotDealtCount();
      return ret > 0 ? 1 : ret < 0 ? -1 : 0;
    }
  }

  public static class DealtCountComparator implements Comparator {
    @Override public int compare(Object first, Object second) {
      return compareDealtCount((DealtSummary) first, (DealtSummary) second);
    }

    public int compareDealtCount(DealtSummary first, DealtSummary second) {

      int ret = first.getDealtCount() - second.getDealtCount();
      return ret > 0 ? 1 : ret < 0 ? -1 : 0;
    }
  }

  public static class DealtPercentComparator implements Comparator {
    @Override public int compare(Object first, Object second) {
      return compareDealtPercent((DealtSummary) first, (DealtSummary) second);
    }

    public int compareDealtPercent(DealtSummary first, DealtSummary second) {

      // The percentage is compared as a double; 0.45 against 0.45 gives 0, so a stable sort keeps
      // those rows in input order.
      double ret = first.getDealtPercent() - second.getDealtPercent();
      return ret > 0 ? 1 : ret < 0 ? -1 : 0;
    }
  }
}
