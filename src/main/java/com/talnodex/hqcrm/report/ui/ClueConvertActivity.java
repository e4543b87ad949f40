/*
 * Shows the clue-conversion funnel report as a summary panel above a scrollable table: a name
 * column on the left, a seven-column header on top and the counts and rates in the body. onReload
 * asks the presenter for data using the department, the period fields and the clue-source and
 * clue-pool filters, and onReportLoaded fills the summary and the table. onListSorted rebuilds the
 * text, color and highlight grids whenever rows arrive or are re-sorted. Tapping a header sorts by
 * that column, tapping a name drills into a department or a user, and tapping a highlighted cell
 * opens a detail list. openDatePicker loads the filter choices and opens the common filter screen;
 * its result replaces the filters and reloads.
 */
package com.talnodex.hqcrm.report.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.talnodex.application.SOSApplication;
import com.talnodex.commonfilters.entity.FilterData;
import com.talnodex.commonfilters.entity.FilterState;
import com.talnodex.commonfilters.entity.TimeChooseFilterDataImpl;
import com.talnodex.commonfilters.processer.handlers.ClueSelectProcessor;
import com.talnodex.commonfilters.ui.CommonFilterActivity;
import com.talnodex.hqcrm.report.model.SalesFunnelReport;
import com.talnodex.hqcrm.report.model.FunnelRow;
import com.talnodex.hqcrm.report.model.ReportType;
import com.talnodex.hqcrm.report.model.TableReport;
import com.talnodex.hqcrm.report.presenter.ClueReportPresenter;
import com.talnodex.hqcrm.report.presenter.ReportQueryBase;
import com.talnodex.hqcrm.report.widget.ClueConvertSummaryView;
import com.talnodex.hqcrm.settings.label.ProjectNameLabels;
import com.talnodex.util.NumberFormatUtil;

import com.talnodex.mgm.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The type argument FunnelRow is the row type that the inherited sortColumn and onListSorted work
 * with.
 */
public class ClueConvertActivity extends BaseReportDetailActivity<FunnelRow> implements
        ClueReportPresenter.ClueReportCallback {
    /**
     * Bound by ClueConvertActivity_ViewBinding; showSummary fills it with the summary part of each
     * loaded report.
     */
    @BindView(R.id.clue_convert_summary_view)
    ClueConvertSummaryView clueConvertSummaryView;

    /**
     * 原始数据
     */
    TableReport<SalesFunnelReport, FunnelRow> pageData;

    /**
     * An empty code array with an empty name means no clue-source filter. onActivityResult
     * restores this empty value when the filter result has no entry 1, so onReload can always read
     * codeArray.
     */
    private ClueSelectProcessor.NameListHolder clueSourceItem = new ClueSelectProcessor.NameListHolder(new
            String[]{}, ""); // 线索来源
    /**
     * Same empty default for the clue-pool filter, which comes from entry 2 of the filter result.
     */
    private ClueSelectProcessor.NameListHolder cluePoolItem = new ClueSelectProcessor.NameListHolder(new
            String[]{}, ""); // 公海名称

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_clue_convert;
    }

    @Override
    protected void initViews() {
        mTvMoneyUnit.setVisibility(View.GONE);
        mTvTitle.setText(ReportType.typeTextOf("509"));
        // In name-column taps, y is the row index into pageData's current row order; x is not used
        // because there is one column.
        mFvLeft.setOnTouchListener(new CellTouchListener(new OnCellClickListener() {
            @Override
            public void onCellClick(int x, int y) {
                // Before the first report has loaded, pageData is null and taps are ignored.
                if (pageData != null) {
                    FunnelRow row = pageData.getTableData().get(y);
                    // The total row has no single department or user to open.
                    if ("total".equals(row.getCode())) {
                        return;
                    }
                    // Needed because a switch on a null String throws NullPointerException.
                    if(row.getType()==null){
                        return;
                    }
                    switch (row.getType()) {
                        case "0": //部门
                            startActivityForItem(row);
                            break;
                        case "1": // 用户
                            openContactInfo(row.getCode());
                            break;
                        default:
                            break;
                    }
                }
            }
        }));
        // Only cells flagged true in cellHighlights, which onListSorted fills per row and column,
        // respond to taps.
        mFvTable.setOnTouchListener(new CellTouchListener(new OnCellClickListener() {
            @Override
            public void onCellClick(int x, int y) {
                if (cellHighlights.get(y).get(x)) {
                    if (pageData == null) {
                        return;
                    }
                    String title;
                    String detailTitle;
                    int peopleType;
                    FunnelRow row = pageData.getTableData().get(y);
                    // x follows the header order from buildTopTitles: 3 is generated projects, 4
                    // is wins, and every other highlighted column opens the clue-to-customer list.
                    switch (x) {
                        case 3://生成商机个数
                            // peopleType tells the two FROM_PROJECT_CLUE lists apart: 0 here, 1
                            // for wins.
                            peopleType = 0;
                            title = ProjectNameLabels.translate(SOSApplication.getAppContext().getString(R.string
                                    .shengchengshangji));
                            detailTitle = title + ":" + row.getProjectNum();
                            // For the total row the department code depCode replaces the row code,
                            // so the list covers the whole department. Only the first character of
                            // quarter is passed, and a null quarter stays null.
                            ReportDetailListActivity.start(ClueConvertActivity.this,
                                    ReportDetailListActivity.ReportSource.FROM_PROJECT_CLUE,
                                    "total".equals(row.getCode()) ? depCode : row.getCode(),
                                    row.getType(), ReportQueryBase.periodTypeName(mode),
                                    ReportQueryBase.appendCustomSuffix(mode, year, month, quarter == null ? null :
                                            quarter.substring(0, 1), day, endYear, endMonth, endDay), row.getName(),
                                    detailTitle, peopleType);
                            break;
                        case 4://赢单数
                            peopleType = 1;
                            title = SOSApplication.getAppContext().getString(R.string.yingdan);
                            detailTitle = title + ":" + row.getWinNum();
                            ReportDetailListActivity.start(ClueConvertActivity.this,
                                    ReportDetailListActivity.ReportSource.FROM_PROJECT_CLUE,
                                    "total".equals(row.getCode()) ? depCode : row.getCode(),
                                    row.getType(), ReportQueryBase.periodTypeName(mode),
                                    ReportQueryBase.appendCustomSuffix(mode, year, month, quarter == null ? null :
                                            quarter.substring(0, 1), day, endYear, endMonth, endDay), row.getName(),
                                    detailTitle, peopleType);
                            break;
                        default:
                            // Unlike the project lists, this one gets the clue-source and
                            // clue-pool code arrays, so it matches the report's current filters.
                            title = SOSApplication.getAppContext().getString(R.string.zhuanhuakehu);
                            detailTitle = title + ":" + row.getClueToCustomerNum();
                            ReportDetailListActivity.start(ClueConvertActivity.this,
                                    ReportDetailListActivity.ReportSource.FROM_CLUE,
                                    "total".equals(row.getCode()) ? depCode : row.getCode(),
                                    row.getType(), ReportQueryBase.periodTypeName(mode),
                                    ReportQueryBase.appendCustomSuffix(mode, year, month, quarter == null ? null :
                                            quarter.substring(0, 1), day, endYear, endMonth, endDay), row.getName(),
                                    detailTitle, clueSourceItem.codeArray, cluePoolItem.codeArray);
                            break;
                    }
                }
            }
        }));

        // Sorts by the tapped header column. Entry i of the index array pairs with comparator i,
        // in the same order as the header titles and the row cells.
        mFvtop.setOnTouchListener(new CellTouchListener(new OnCellClickListener() {
            //noinspection unchecked
            @Override
            public void onCellClick(int x, int y) {
                sortColumn(x, pageData.getTableData(), new int[]{0, 1, 2, 3, 4, 5, 6}, new Comparator[]{
                        new FunnelRow.ClueNumComparator(), new FunnelRow.ClueFollowNumComparator(),
                        new FunnelRow.ToCustomerNumComparator(), new FunnelRow.ProjectNumComparator(),
                        new FunnelRow.WinNumComparator(), new FunnelRow.ToProjectPercentComparator(),
                        new FunnelRow.WinPercentComparator()}, true);
            }
        }));
        // Runs after all listeners are set, so the first data load can be tapped as soon as it is
        // shown.
        onReload();
    }

    @Override
    protected void onReload() {
        // The presenter is created on the first reload and reused afterwards. openDatePicker does
        // nothing until it exists and casts it to ClueReportPresenter.
        if (presenter == null) {
            presenter = new ClueReportPresenter(this);
        }
        showProgress((String) null);
        // The quarter is trimmed to its first character here as well, the same as in the
        // detail-list and filter calls.
        presenter.queryWithFilters(depCode, mode, year, month, quarter == null ? null : quarter.substring(0, 1), day,
                endYear, endMonth, endDay, clueSourceItem.codeArray, cluePoolItem.codeArray);
    }


    @Override
    public void onReportLoaded(TableReport<SalesFunnelReport, FunnelRow> pageData) {
        dismissProgress();
        // A null report shows the no-data view and keeps the previous pageData, so taps still use
        // the old rows.
        if (pageData == null) {
            showNoData();
        } else {
            refreshTitle();
            // Must be set before showTable, because onListSorted writes the rows back through
            // pageData.setTableData and would fail on a null pageData.
            this.pageData = pageData;
            showSummary(pageData.getSummary());
            showTable(pageData.getTableData());
            // After every load, column 0 is selected again.
            onColumnSelected(0);
        }
    }

    private void showSummary(SalesFunnelReport summary) {
        clueConvertSummaryView.setContent(summary);
    }

    private void showTable(List<FunnelRow> rows) {
        // An empty row list clears the previous table and highlights from the screen.
        if (rows == null || rows.isEmpty()) {
            clearTable();
            return;
        }
        // Old highlight flags are dropped before the header and body are rebuilt for the new rows.
        cellHighlights.clear();
        mTvCorner.setText(R.string.bumenrenyuan);
        buildTopTitles();
        onListSorted(rows);
    }

    /**
     * Builds one header row of seven titles. Their order must match the seven cells added per row
     * in onListSorted and the comparators in the header listener. The project-related titles pass
     * through ProjectNameLabels.translate.
     */
    private void buildTopTitles() {
        ArrayList<ArrayList<String>> rows = new ArrayList<>();
        ArrayList<String> row = new ArrayList<>();
        row.add(SOSApplication.getAppContext().getString(R.string.xiansuozongshu));
        row.add(SOSApplication.getAppContext().getString(R.string.xiansuogenjin));
        row.add(SOSApplication.getAppContext().getString(R.string.zhuanhuakehu));
        row.add(ProjectNameLabels.translate(SOSApplication.getAppContext().getString(R.string.shengchengshangji)));
        row.add(SOSApplication.getAppContext().getString(R.string.yingdan));
        row.add(ProjectNameLabels.translate(SOSApplication.getAppContext().getString(R.string.xiansuokehuzhuanhua)));
        row.add(SOSApplication.getAppContext().getString(R.string.xiansuoyingdanzhuanhua));
        rows.add(row);
        mFvtop.setData(rows);
    }

    @Override
    protected void onListSorted(List<FunnelRow> rows) {
        // An empty sorted list leaves the current table, highlights and pageData unchanged.
        if (rows == null || rows.isEmpty()) {
            return;
        }
        pageData.setTableData(rows);
        cellHighlights.clear();
        ArrayList<ArrayList<String>> firstColData = new ArrayList<>();// 第一列数据
        ArrayList<ArrayList<String>> tableData = new ArrayList<>(); // 除第一列外的数据
        ArrayList<ArrayList<String>> leftColsColors = new ArrayList<>(); // 第一列的颜色
        ArrayList<ArrayList<String>> tableColor = new ArrayList<>();
        for (FunnelRow item : rows) {
            ArrayList<String> firstColRow = new ArrayList<>();
            firstColRow.add(item.getName());
            ArrayList<String> leftColsColorRow = new ArrayList<>();
            // Every name starts blue; after the loop the first row is recolored.
            leftColsColorRow.add("#0290f3");
            ArrayList<String> tableRow = new ArrayList<>(); // 除第一列外当前行数据
            ArrayList<String> tableColorRow = new ArrayList<>();
            ArrayList<Boolean> cellHighlightRow = new ArrayList<>();
            addTextCell(tableRow, item.getClueNum() + "", tableColorRow, cellHighlightRow);//线索总数
            addTextCell(tableRow, item.getClueFollowNum() + "", tableColorRow, cellHighlightRow);//线索跟进次数
            addTextCell(tableRow, String.valueOf(item.getClueToCustomerNum()), tableColorRow, cellHighlightRow);//转化客户个数
            addTextCell(tableRow, String.valueOf(item.getProjectNum()), tableColorRow, cellHighlightRow);//生成项目个数
            addTextCell(tableRow, String.valueOf(item.getWinNum()), tableColorRow, cellHighlightRow);//赢单数
            // The two rates are formatted by NumberFormatUtil and then given a "%" suffix; the
            // five counts are shown as plain numbers.
            addTextCell(tableRow, NumberFormatUtil.formatNumber(item.getToProjectPercent()) + "%", tableColorRow,
                    cellHighlightRow);
            addTextCell(tableRow, NumberFormatUtil.formatNumber(item.getWinPercent()) + "%", tableColorRow,
                    cellHighlightRow);
            firstColData.add(firstColRow);
            tableData.add(tableRow);
            leftColsColors.add(leftColsColorRow);
            tableColor.add(tableColorRow);
            cellHighlights.add(cellHighlightRow);
        }

        if (!leftColsColors.isEmpty()) {
            // The first row's name is drawn dark grey instead of blue.
            leftColsColors.get(0).set(0, "#333333");
        }

        mFvLeft.setData(firstColData, leftColsColors);
        mFvTable.setData(tableData, tableColor);
        // Column widths are recomputed only after both the name grid and the body grid hold the
        // new data.
        setDefaultColumnWidth();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 is handled; 1001 is the request code that onFiltersLoaded passes to
        // the filter screen.
        if (resultCode == 1) {
            switch (requestCode) {
                case 1001: //筛选回来的过滤条件
                    @SuppressWarnings("unchecked")
                    Map<Integer, Object> resultMap = (Map<Integer, Object>) data.getSerializableExtra("result");
                    Object clueSourceItemObj = resultMap.get(1);
                    if (clueSourceItemObj instanceof ClueSelectProcessor.NameListHolder) {
                        this.clueSourceItem = (ClueSelectProcessor.NameListHolder) clueSourceItemObj;
                    } else if (clueSourceItemObj == null) {
                        this.clueSourceItem = new ClueSelectProcessor.NameListHolder(new String[]{}, "");
                    }
                    Object cluePoolItem = resultMap.get(2);
                    if (cluePoolItem instanceof ClueSelectProcessor.NameListHolder) {
                        this.cluePoolItem = (ClueSelectProcessor.NameListHolder) cluePoolItem;
                    } else if (cluePoolItem == null) {
                        this.cluePoolItem = new ClueSelectProcessor.NameListHolder(new String[]{}, "");
                    }
                    // The new date range and filters are applied before reloading, so the query
                    // uses them.
                    applyDateRange(resultMap);
                    onReload();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void restoreCheckedIndex(Bundle savedInstanceState) {
        super.restoreCheckedIndex(savedInstanceState);
        if (savedInstanceState != null) {
            Serializable cluePoolItem = savedInstanceState.getSerializable("ClueConvertActivity_cluePoolItem");
            if (cluePoolItem != null) {
                this.cluePoolItem = (ClueSelectProcessor.NameListHolder) cluePoolItem;
            }
            Serializable clueSourceItem = savedInstanceState.getSerializable("ClueConvertActivity_clueSourceItem");
            if (clueSourceItem != null) {
                this.clueSourceItem = (ClueSelectProcessor.NameListHolder) clueSourceItem;
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in restoreCheckedIndex.
        outState.putSerializable("ClueConvertActivity_cluePoolItem", cluePoolItem);
        outState.putSerializable("ClueConvertActivity_clueSourceItem", clueSourceItem);
    }

    @Override
    protected void openDatePicker() {
        // Nothing happens until onReload has created the presenter.
        if (presenter != null) {
            // Replaces null holders with empty ones, so loadClueFilters always receives both
            // filters.
            if (cluePoolItem == null) {
                cluePoolItem = new ClueSelectProcessor.NameListHolder(new String[]{}, "");
            }
            if (clueSourceItem == null) {
                this.clueSourceItem = new ClueSelectProcessor.NameListHolder(new String[]{}, "");
            }

            // The time filter starts at the currently checked period option and is then completed
            // by applyTimeChooseFilter.
            TimeChooseFilterDataImpl timeFilter = new TimeChooseFilterDataImpl();
            timeFilter.setCheckedIndex(this.checkedIndex);
            applyTimeChooseFilter(timeFilter);
            ((ClueReportPresenter) presenter).loadClueFilters(this.clueSourceItem, this.cluePoolItem, timeFilter,
                    depCode, mode, year, month, quarter == null ? null : quarter.substring(0, 1));
        }
    }

    @Override
    public void onFiltersLoaded(List<FilterData> data) {
        FilterState state = new FilterState();
        state.setScrollY(0);
        state.setData(data);
        state.setType("");
        CommonFilterActivity.start(this, state, 1001);
    }

}
