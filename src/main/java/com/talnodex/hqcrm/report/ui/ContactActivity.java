/*
 * Shows a stage report as a funnel chart and a table of stage amounts per row, loaded through
 * StageRankLoader. onReload asks the loader for the current time range, and onResult keeps the
 * SalesReport2, draws the funnel and fills the table through updateReport and onListSorted.
 * Touching the table has three effects: a left-column cell opens a row drill-down, a highlighted
 * data cell opens a detail list, and a top header sorts by that column. The date filter is a round
 * trip: openDatePicker asks the loader for filters, onFilters opens CommonFilterActivity with
 * request 1003, and onActivityResult applies the chosen range and reloads.
 */
package com.talnodex.hqcrm.report.ui;

import android.content.Intent;

import butterknife.BindView;

import com.talnodex.application.SOSApplication;
import com.talnodex.commonfilters.entity.DateFilterData;
import com.talnodex.commonfilters.entity.FilterData;
import com.talnodex.commonfilters.entity.FilterState;
import com.talnodex.commonfilters.ui.CommonFilterActivity;
import com.talnodex.hqcrm.report.model.EvaluationSummary;
import com.talnodex.hqcrm.report.model.ReportType;
import com.talnodex.hqcrm.report.model.SalesReport2;
import com.talnodex.hqcrm.report.model.StageReport;
import com.talnodex.hqcrm.report.presenter.StageRankLoader;
import com.talnodex.hqcrm.report.sale.ReportStats;
import com.talnodex.hqcrm.report.widget.FunnelView;
import com.talnodex.util.NumberFormatUtil;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class ContactActivity extends BaseReportDetailActivity<StageReport> implements
		StageRankLoader.StageRankCallback {

	@BindView(R.id.funnel_view) FunnelView mFunnelView;
	/**
	 * Null until the first non-null result arrives. The click handlers use getTableData row
	 * indices, so they depend on it holding the displayed order.
	 */
	private SalesReport2 reportData;

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_sale_funnel;
	}

	@Override
	protected void initViews() {
		mTvTitle.setText(ReportType.typeTextOf("513"));

		mFvLeft.setOnTouchListener(new CellTouchListener(new OnCellClickListener() {
			@Override
			public void onCellClick(int clickedCol, int clickedRow) {
				// Taps before data arrives, and taps on the "total" row, are ignored. Type "0"
				// opens the item screen and type "1" opens contact info. Any other type does
				// nothing.
				if (reportData != null) {
					StageReport report = reportData.getTableData().get(clickedRow);
					if (!"total".equals(report.getCode())) {
						switch (report.getType()) {
							case "0":
								startActivityForItem(report);
								break;
							case "1":
								openContactInfo(report.getCode());
								break;
						}
					}
				}
			}
		}));
		mFvTable.setOnTouchListener(new CellTouchListener(new OnCellClickListener() {
			@Override
			public void onCellClick(int clickedCol, int clickedRow) {
				if (reportData != null) {
					StageReport rowData = reportData.getTableData().get(clickedRow);
					List<EvaluationSummary.EvaluationItem> summary = reportData.getStages();
					// cellHighlights is indexed [row][column]. Only cells flagged when the table
					// was filled open the detail list.
					if (cellHighlights.get(clickedRow).get(clickedCol)) {
						String isLast = null;
						int showAxis = 1;
						// The last stage column passes isLast "1" and showAxis 2. Every other
						// column passes null and 1.
						if (clickedCol == rowData.getStageDatas().size() - 1) {
							isLast = "1";
							showAxis = 2;
						}
						// The "total" row uses depCode instead of its own code. The label divides
						// the amount by 10000: for example, 25000 becomes the formatted 2.5
						// followed by the wanyuan string.
						ReportDetailListActivity.start(ContactActivity.this, ReportDetailListActivity.ReportSource.FROM_CONTACT,
								"total".equals(rowData.getCode()) ? depCode : rowData.getCode(),
								rowData.getType(),
								rowData.getName(), summary.get(clickedCol).getName() + ":" + NumberFormatUtil.format(rowData.getStageDatas().get(clickedCol).getAmount() / 10000.0)
										+ SOSApplication.getAppContext().getResources().getString(R.string.wanyuan),
								getStartTimestamp(), getEndTimestamp(), summary.get(clickedCol).getCode(), isLast, showAxis, "F_REPORT_CONTACT");
					}
				}
			}
		}));

		mFvtop.setOnTouchListener(new CellTouchListener(new OnCellClickListener() {
			@Override
			public void onCellClick(int clickedCol, int clickedRow) {
				List<EvaluationSummary.EvaluationItem> summary = reportData.getStages();
				if (summary != null && summary.size() != 0) {
					// Builds one column index and one StageAmountComparator per stage, then passes
					// them to sortColumn together with the clicked column.
					int[] ints = new int[summary.size()];
					Comparator[] comparators = new Comparator[summary.size()];
					for (int i = 0; i < summary.size(); i++) {
						ints[i] = i;
						comparators[i] = new StageReport.StageAmountComparator(i);
					}
					sortColumn(clickedCol, reportData.getTableData(), ints, comparators, true);
				}
			}
		}));

		onReload();
	}

	@Override
	protected void onReload() {
		// Created once and reused, so later reloads and the date picker share the same loader.
		if (presenter == null) {
			presenter = new StageRankLoader(this);
		}
		showProgress((String) null);
		// Only the first character of quarter is sent. A null quarter stays null.
		presenter.queryWithTimeRange(depCode, mode, year, month,
				quarter != null ? quarter.substring(0, 1) : null, day,
				endYear, endMonth, endDay, 2);
	}

	@Override
	public void onResult(SalesReport2 result) {
		dismissProgress();
		// A null result shows the empty state and leaves reportData and the views as they were.
		if (result == null) {
			showNoData();
		} else {
			refreshTitle();

			//漏斗图
			reportData = result;
			drawFunnel(result.getStages(), result.getTableData());

			updateReport(result.getStages(), result.getTableData());
		}
	}

	private void drawFunnel(List<EvaluationSummary.EvaluationItem> evaluations, List<StageReport> reportList) {
		ArrayList<FunnelView.FunnelItem> items = new ArrayList<>();
		int itemCount = evaluations.size();
		int dividen = 1;

		if (!evaluations.isEmpty()) {
			// dividen takes score.index, and each funnel amount below is divided by it. The unit
			// label is set only for the three index values listed. With no stages, dividen stays 1
			// and the loop adds nothing.
			ReportStats.Score score = new ReportStats.Score(0.0, 10000);
			dividen = score.index;
			switch (score.index) {
				case 1:
					mTvMoneyUnit.setText(R.string.danweiyuan);
					break;
				case 10000:
					mTvMoneyUnit.setText(R.string.danweiwanyuan);
					break;
				case 100000000:
					mTvMoneyUnit.setText(R.string.danweiyiyuan);
					break;
			}
		}

		for (int i = 0; i < itemCount; i++) {
			EvaluationSummary.EvaluationItem evaluationItem = evaluations.get(i);
			// Counts come from the first table row's stage data. When that row has no entry for
			// stage i, the item is built without a count.
			if (reportList != null && reportList.size() > 0 && reportList.get(0).getStageDatas().size() > i) {
				StageReport.StageData stageData = reportList.get(0).getStageDatas().get(i);
				items.add(new FunnelView.FunnelItem(evaluationItem.getName(), evaluationItem.getAmount() / dividen, null, stageData.getCount()));
			} else {
				items.add(new FunnelView.FunnelItem(evaluationItem.getName(), evaluationItem.getAmount() / dividen, null));
			}
		}
		mFunnelView.setDrawDescription(true);
		mFunnelView.setData(items);
	}

	/**
	 * 刷新报表显示
	 */
	private void updateReport(List<EvaluationSummary.EvaluationItem> evaluations, List<StageReport> reportList) {
		// With no rows the table is cleared and the headers are left unchanged.
		if (reportList == null || reportList.isEmpty()) {
			clearTable();
			return;
		}
		cellHighlights.clear();

		mTvCorner.setText(R.string.bumenrenyuan);
		setTopHeaders(evaluations);

		onListSorted(reportList);

		// Runs after the rows are filled, so the first column is selected on the new data.
		onColumnSelected(0);
	}

	private void setTopHeaders(List<EvaluationSummary.EvaluationItem> evaluations) {
		ArrayList<ArrayList<String>> headers = new ArrayList<ArrayList<String>>();
		ArrayList<String> leaderHeader = new ArrayList<String>();
		for (EvaluationSummary.EvaluationItem item : evaluations) {
			leaderHeader.add(item.getName());
		}
		headers.add(leaderHeader);
		mFvtop.setData(headers);
	}

	@Override
	protected void onListSorted(List<StageReport> result) {
		if (result == null || result.isEmpty()) {
			return;
		}
		cellHighlights.clear();
		// Keeps the stored rows in the displayed order, so clickedRow in the touch handlers picks
		// the right StageReport.
		reportData.setTableData(result);

		ArrayList<ArrayList<String>> leftCellData = new ArrayList<ArrayList<String>>();
		ArrayList<ArrayList<String>> dataCellData = new ArrayList<ArrayList<String>>();
		ArrayList<ArrayList<String>> leftTextColors = new ArrayList<ArrayList<String>>();
		ArrayList<ArrayList<String>> infoCellData = new ArrayList<ArrayList<String>>(); // 每列数据关联信息
		for (StageReport rowData : result) {
			ArrayList<String> left = new ArrayList<String>(); // 第1列
			left.add(rowData.getName());
			ArrayList<String> colors = new ArrayList<String>();
			colors.add("#0290f3");
			ArrayList<String> right = new ArrayList<String>(); // 右侧表格数据
			ArrayList<String> infos = new ArrayList<>();
			ArrayList<Boolean> highlights = new ArrayList<>();
			for (StageReport.StageData customers : rowData.getStageDatas()) {
				// Appends one data cell, its info and its highlight flag per stage, keeping the
				// three row lists the same length.
				addAmountWithUnitCell(right, customers.getAmount(), customers.getCount(), infos, highlights);
			}
			leftCellData.add(left);
			dataCellData.add(right);
			leftTextColors.add(colors);
			infoCellData.add(infos);
			cellHighlights.add(highlights);
		}
		if (!leftTextColors.isEmpty()) {
			// Every row name is blue except the first, which is shown in dark grey.
			leftTextColors.get(0).set(0, "#333333");
		}
		mFvLeft.setData(leftCellData, leftTextColors);
		mFvTable.setData(dataCellData, infoCellData);

		setDefaultColumnWidth();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only handles a resultCode of 1 for request 1003, the code used in onFilters.
		if (resultCode == 1 && requestCode == 1003) {
			//时间过滤选择器结果
			applyDateRange((Map) data.getSerializableExtra("result"));
			onReload();
		}
	}

	@Override
	protected void openDatePicker() {
		// Does nothing until onReload has created the presenter.
		if (presenter != null) {
			DateFilterData filterData = new DateFilterData();
			filterData.setCheckedIndex(checkedIndex);
			applyDateFilter(filterData);
			((StageRankLoader) presenter).loadFilters(filterData);
		}
	}

	@Override
	public void onFilters(List<FilterData> result) {
		FilterState state = new FilterState();
		// Each filter screen opens scrolled to the top with an empty type.
		state.setScrollY(0.0F);
		state.setData(result);
		state.setType("");
		CommonFilterActivity.startForResult(this, state, 1003);
	}
}
