/*
 * Carries a MonthlyTrend of performance and a list of ReturnStat rows; only tableData can be
 * replaced through a setter.
 */
package com.talnodex.hqcrm.report.model;

import java.util.List;

/** 销售情况数据 */
public class SalesReport {

	/** 员工绩效趋势 */
	private MonthlyTrend salesPerformanceTrend;

	private List<ReturnStat> tableData;

	public MonthlyTrend getSalesPerformanceTrend() {
		return salesPerformanceTrend;
	}

	public List<ReturnStat> getTableData() {
		return tableData;
	}

	public void setTableData(List<ReturnStat> tableData) {
		this.tableData = tableData;
	}
}
