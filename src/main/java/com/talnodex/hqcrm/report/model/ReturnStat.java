/*
 * Per-item payment collection statistics extending BaseItem: this month's amount and count, the
 * monthly per-employee average, last month's total and the best historical month's total. Four
 * comparators sort lists by the amount and average fields; the collection count has none. Each
 * casts to ReturnStat, subtracts the field and keeps the sign, so order is ascending.
 */
package com.talnodex.hqcrm.report.model;

import java.util.Comparator;

// 回款统计
public class ReturnStat extends BaseItem {

  // 本月累计回款金额
  private double monthReturnAmount;
  // 本月累计回款笔数
  private int monthReturnCount;
  // 月均人效(累计)
  private double monthEmployeeAvgReturn;
  // 上月回款总金额
  private double lastMonthReturnAmount;
  // 历史最佳月回款总金额
  private double historyBestMonthReturnAmount;

  public double getHistoryBestMonthReturnAmount() { return historyBestMonthReturnAmount; }

  public double getLastMonthReturnAmount() { return lastMonthReturnAmount; }

  public double getMonthEmployeeAvgReturn() { return monthEmployeeAvgReturn; }

  public double getMonthReturnAmount() { return monthReturnAmount; }

  public int getMonthReturnCount() { return monthReturnCount; }

  /**
   * Raw Comparator; elements that are not ReturnStat fail at the cast with ClassCastException.
   */
  public static class MonthReturnAmountComparator implements Comparator {
    @Override public int compare(Object first, Object second) {
      return compareMonthReturnAmount((ReturnStat) first, (ReturnStat) second);
    }

    public int compareMonthReturnAmount(ReturnStat first, ReturnStat second) {

      // E.g. 50000.0 - 62000.0 = -12000.0 returns -1, placing the first item earlier.
      double ret = first.getMonthReturnAmount() - second.getMonthReturnAmount();
      return ret > 0 ? 1 : ret < 0 ? -1 : 0;
    }
  }

  public static class MonthEmployeeAvgReturnComparator implements Comparator {
    @Override public int compare(Object first, Object second) {
      return compareMonthEmployeeAvgReturn((ReturnStat) first, (ReturnStat) second);
    }

    public int compareMonthEmployeeAvgReturn(ReturnStat first, ReturnStat second) {

      double ret = first.getMonthEmployeeAvgReturn() - second.getMonthEmployeeAvgReturn();
      return ret > 0 ? 1 : ret < 0 ? -1 : 0;
    }
  }

  /**
   * Compares last month's total collected amount, not a count, despite the shorter class name.
   */
  public static class LastMonthReturnComparator implements Comparator {
    @Override public int compare(Object first, Object second) {
      return compareLastMonthReturnAmount((ReturnStat) first, (ReturnStat) second);
    }

    public int compareLastMonthReturnAmount(ReturnStat first, ReturnStat second) {

      double ret = first.getLastMonthReturnAmount() - second.getLastMonthReturnAmount();
      return ret > 0 ? 1 : ret < 0 ? -1 : 0;
    }
  }

  public static class HistoryBestMonthReturnComparator implements Comparator {
    @Override public int compare(Object first, Object second) {
      return compareHistoryBestMonthReturnAmount((ReturnStat) first, (ReturnStat) second);
    }

    public int compareHistoryBestMonthReturnAmount(ReturnStat first, ReturnStat second) {

      // Equal best-month totals return 0, so a stable sort keeps those items in input order.
      double ret = first.getHistoryBestMonthReturnAmount() - second.getHistoryBestMonthReturnAmount();
      return ret > 0 ? 1 : ret < 0 ? -1 : 0;
    }
  }
}
