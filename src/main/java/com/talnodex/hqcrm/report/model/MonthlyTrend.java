/*
 * Daily amount series for the current month, last month and the best historical month, each a list
 * of day and amount points. The nested point type is Serializable as well, which Java
 * serialization needs to write the lists.
 */
package com.talnodex.hqcrm.report.model;

import java.io.Serializable;
import java.util.List;

// 月度业绩趋势图
public class MonthlyTrend implements Serializable {
  // 当月
  private List<DayAmount> month;
  // 上月
  private List<DayAmount> lastMonth;
  // 历史最佳月
  private List<DayAmount> historyBestMonth;

  public List<DayAmount> getHistoryBestMonth() { return historyBestMonth; }

  public List<DayAmount> getLastMonth() { return lastMonth; }

  public List<DayAmount> getMonth() { return month; }

  public static class DayAmount implements Serializable {
    private double amount;
    private String day;

    public double getAmount() { return amount; }

    public String getDay() { return day; }
  }
}
