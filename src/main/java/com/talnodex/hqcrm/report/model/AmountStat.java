/*
 * Per-item sales amount statistics extending BaseItem, with one comparator per amount field so a
 * list of items can be sorted by total, average, confirmed or unconfirmed amount. Each comparator
 * casts both arguments to AmountStat, subtracts the chosen field and collapses the difference to
 * -1, 0 or 1, which gives ascending order; reverse it for descending lists.
 */
package com.talnodex.hqcrm.report.model;

import java.util.Comparator;

// 动销情况统计
public class AmountStat extends BaseItem {
  // 员工数量
  private int employeeCount;
  // 成交总金额
  private double totalAmount;
  // 人均成交金额
  private double averageAmount;
  // 已确认金额
  private double confirmedAmount;
  // 未确认金额
  private double unconfirmedAmount;

  public double getAverageAmount() { return averageAmount; }

  public int getEmployeeCount() { return employeeCount; }

  public double getTotalAmount() { return totalAmount; }

  public double getConfirmedAmount() { return confirmedAmount; }

  public double getUnconfirmedAmount() { return unconfirmedAmount; }

  /**
   * Raw Comparator: a list holding anything other than AmountStat fails with ClassCastException at
   * the cast.
   */
  public static class TotalAmountComparator implements Comparator {
    @Override public int compare(Object first, Object second) {
      return compareTotalAmount((AmountStat) first, (AmountStat) second);
    }

    public int compareTotalAmount(AmountStat first, AmountStat second) {

      // Only the sign of the difference is kept, e.g. 1200.5 - 980.0 = 220.5 returns 1. Equal
      // totals return 0, which a stable sort leaves in input order. A NaN difference also returns
      // 0, since both tests fail.
      double ret = first.getTotalAmount() - second.getTotalAmount();
      return ret > 0 ? 1 : ret < 0 ? -1 : 0;
    }
  }

  public static class AverageAmountComparator implements Comparator {
    @Override public int compare(Object first, Object second) {
      return compareAverageAmount((AmountStat) first, (AmountStat) second);
    }

    public int compareAverageAmount(AmountStat first, AmountStat second) {

      double ret = first.getAverageAmount() - second.getAverageAmount();
      return ret > 0 ? 1 : ret < 0 ? -1 : 0;
    }
  }

  public static class ConfirmedAmountComparator implements Comparator {
    @Override public int compare(Object first, Object second) {
      return compareConfirmedAmount((AmountStat) first, (AmountStat) second);
    }

    public int compareConfirmedAmount(AmountStat first, AmountStat second) {

      double ret = first.getConfirmedAmount() - second.getConfirmedAmount();
      return ret > 0 ? 1 : ret < 0 ? -1 : 0;
    }
  }

  public static class UnconfirmedAmountComparator implements Comparator {
    @Override public int compare(Object first, Object second) {
      return compareUnconfirmedAmount((AmountStat) first, (AmountStat) second);
    }

    public int compareUnconfirmedAmount(AmountStat first, AmountStat second) {

      double ret = first.getUnconfirmedAmount() - second.getUnconfirmedAmount();
      return ret > 0 ? 1 : ret < 0 ? -1 : 0;
    }
  }
}
