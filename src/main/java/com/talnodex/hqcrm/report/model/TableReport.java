/*
 * Generic table report pairing a summary of type K with rows of type V, both readable and
 * replaceable.
 */
package com.talnodex.hqcrm.report.model;

import java.util.List;

/**
 * 所有表格报表共有属性
 */
public class TableReport<K, V> {
  private K summary;
  private List<V> tableData;

  public K getSummary() { return summary; }

  public void setSummary(K summary) { this.summary = summary; }

  public List<V> getTableData() { return tableData; }

  public void setTableData(List<V> tableData) { this.tableData = tableData; }
}
