/*
 * Shows a sales forecast report: three summary totals above a scrollable table with one row per
 * entry, a fixed name column on the left and forecast/return amount columns. onReload asks a
 * MonthlyRankLoader for data, and onResult receives it, fills the totals and builds the header and
 * rows from reportData. The table has six columns (today, week and month) only when the summary
 * type is "1" and the selected year and month are the current ones; otherwise it has two. The
 * three click listeners read the same reportData, cellHighlights and showDetailByProject, so they
 * must stay in step with the column order used in buildTableRows.
 */
package com.talnodex.hqcrm.report.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.talnodex.application.SOSApplication;
import com.talnodex.hqcrm.report.model.PeriodStat;
import com.talnodex.hqcrm.report.model.ReportType;
import com.talnodex.hqcrm.report.model.ReturnForecastStat;
import com.talnodex.hqcrm.report.model.TableReport;
import com.talnodex.hqcrm.report.presenter.MonthlyRankLoader;
import com.talnodex.hqcrm.report.sale.ReportStats;
import com.talnodex.util.DateUtils;
import com.talnodex.util.DensityUtils;
import com.talnodex.util.NumberFormatUtil;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

/**
 * Passed as the callback to MonthlyRankLoader in onReload, so the loaded table arrives in
 * onResult.
 */
public class SaleForecastActivity extends BaseReportDetailActivity<ReturnForecastStat> implements MonthlyRankLoader.MonthlyRankCallback {

    /**
     * Assigned by the generated binding class; onResult writes the three totals and onListSorted
     * toggles mView1, mView2 and the month description.
     */
    @BindView(R.id.today_sale)
    TextView mTvTodaySale;
    @BindView(R.id.today_sale_description)
    TextView mTvTodaySaleDescription;
    @BindView(R.id.week_sale)
    TextView mTvWeekSale;
    @BindView(R.id.week_sale_description)
    TextView mTvWeekSaleDescription;
    @BindView(R.id.month_sale)
    TextView mTvMonthSale;
    @BindView(R.id.month_sale_description)
    TextView mTvMonthSaleDescription;
    @BindView(R.id.ll_1)
    View mView1;
    @BindView(R.id.ll_2)
    View mView2;
    @BindView(R.id.ll_3)
    View mView3;

    /**
     * Stays null until the first non-null onResult, which is why every click handler returns early
     * while it is null; after a sort it holds the list in sorted order.
     */
    private TableReport<PeriodStat, ReturnForecastStat> reportData;

    /**
     * 是否展示今日、本周、本月各列（当前月份的月报）
     */
    private boolean showDetailByProject = true;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_sale_forecast;
    }

    @Override
    protected void initViews() {
        mTvTitle.setText(ReportType.typeTextOf("500"));

        // Clicks on the name column open the row's item or contact, depending on the row type.
        mFvLeft.setOnTouchListener(new BaseReportDetailActivity.CellTouchListener(new OnCellClickListener() {
            @Override
            public void onCellClick(int column, int row) {
                if (null == reportData) {
                    return;
                }
                // Rows are rendered from getTableData() in list order, so the clicked row index
                // selects the matching stat.
                ReturnForecastStat forecastStat = reportData.getTableData().get(row);
                if ("total".equals(forecastStat.getCode())) {
                    return;
                }

                // Only types "0" and "1" react; a row with any other type ignores the click.
                switch (forecastStat.getType()) {
                    case "0":
                        startActivityForItem(forecastStat);
                        break;
                    case "1":
                        openContactInfo(forecastStat.getCode());
                        break;
                }
            }
        }));

        // Clicks on a header sort the whole table by that column's comparator.
        mFvtop.setOnTouchListener(new BaseReportDetailActivity.CellTouchListener(new OnCellClickListener() {
            @Override
            public void onCellClick(int column, int row) {
                if (null == reportData) {
                    return;
                }
                Calendar calendar = Calendar.getInstance();
                String calendarYear = String.valueOf(calendar.get(Calendar.YEAR));
                String calendarMonth = String.valueOf(calendar.get(Calendar.MONTH) + 1);
                // Same test as buildHeaderTabs and onListSorted: Calendar.MONTH is zero-based, so
                // the third month gives 2 + 1 = 3 and the string "3". The selected month must be
                // in that exact form to match, because a value of "03" would not.
                if ("1".equals(reportData.getSummary().getType()) && calendarMonth.equals(month) && calendarYear.equals(year)) {
                    // Column i maps to comparator i, in the same order as the six cells added per
                    // row in buildTableRows.
                    sortColumn(column, reportData.getTableData(), new int[]{0, 1, 2, 3, 4, 5}, new Comparator[]{
                            new ReturnForecastStat.TodayForecastComparator(),
                            new ReturnForecastStat.TodayReturnComparator(),
                            new ReturnForecastStat.WeekForecastComparator(),
                            new ReturnForecastStat.WeekReturnComparator(),
                            new ReturnForecastStat.MonthForecastComparator(),
                            new ReturnForecastStat.MonthReturnComparator()
                    }, true);
                } else {
                    // With only two columns, column 0 holds the period forecast and column 1 the
                    // period return, both read from the month fields.
                    sortColumn(column, reportData.getTableData(), new int[]{0, 1}, new Comparator[]{
                            new ReturnForecastStat.MonthForecastComparator(),
                            new ReturnForecastStat.MonthReturnComparator()
                    }, true);
                }

            }
        }));

        // Clicks on an amount cell open a detail list covering that amount's time range.
        mFvTable.setOnTouchListener(new BaseReportDetailActivity.CellTouchListener(new OnCellClickListener() {
            @Override
            public void onCellClick(int column, int row) {
                if (null == reportData) {
                    return;
                }

                ReturnForecastStat forecastStat = reportData.getTableData().get(row);
                // Only cells flagged in cellHighlights react, so this depends on buildTableRows
                // adding exactly one flag per cell, in cell order.
                if (!cellHighlights.get(row).get(column)) {
                    return;
                }

                // In the two-column layout only cases 0 and 1 can occur. Those cases check
                // showDetailByProject to tell whether the column holds today's figure or the
                // period figure.
                switch (column) {
                    case 0:
                        if (showDetailByProject) {
                            // The total row drills into depCode instead of its own code. The
                            // subtitle divides the amount by 10000.0, so 125000 becomes 12.5
                            // before formatting, and the range runs from the start to the end of
                            // today.
                            ReportDetailListActivity.start(SaleForecastActivity.this,
                                    ReportDetailListActivity.ReportSource.FROM_COMMON_PROJECT,
                                    "total".equals(forecastStat.getCode()) ? depCode : forecastStat.getCode(),
                                    forecastStat.getType(),
                                    forecastStat.getName(),
                                    SOSApplication.getAppContext().getResources().getString(R.string.jinriyuce) + ":" + NumberFormatUtil.formatAmount(forecastStat.getTodayForecast() / 10000.0) + SOSApplication.getAppContext().getResources().getString(R.string.wanyuan),
                                    DateUtils.getDayStartMillis(Calendar.getInstance()).longValue(),
                                    DateUtils.getDayEnd(Calendar.getInstance()),
                                    null,
                                    null,
                                    1,
                                    "F_REPORT_SALE_FORECAST");
                        } else {
                            // The label prefix follows mode: 1 uses quarter, 2 uses year, and any
                            // other value uses month.
                            String typeName;
                            switch (mode) {
                                case 1:
                                    typeName = quarter + SOSApplication.getAppContext().getString(R.string.yuce);
                                    break;
                                case 2:
                                    typeName = year + SOSApplication.getAppContext().getString(R.string.nianyuce);
                                    break;
                                default:
                                    typeName = month + SOSApplication.getAppContext().getResources().getString(R.string.yueyuce);
                                    break;
                            }
                            // The period range comes from the base class's getStartTimestamp and
                            // getEndTimestamp rather than from today's dates.
                            ReportDetailListActivity.start(SaleForecastActivity.this,
                                    ReportDetailListActivity.ReportSource.FROM_COMMON_PROJECT,
                                    "total".equals(forecastStat.getCode()) ? depCode : forecastStat.getCode(),
                                    forecastStat.getType(),
                                    forecastStat.getName(),
                                    typeName + ":" + NumberFormatUtil.formatAmount(forecastStat.getMonthForecast() / 10000.0) + SOSApplication.getAppContext().getResources().getString(R.string.wanyuan),
                                    getStartTimestamp(),
                                    getEndTimestamp(),
                                    null,
                                    null,
                                    1,
                                    "F_REPORT_SALE_FORECAST");
                        }
                        break;
                    case 1:
                        if (showDetailByProject) {
                            // Return columns use the customer source, and this call passes "1"
                            // instead of the two nulls and the 1 used for forecast columns.
                            ReportDetailListActivity.start(SaleForecastActivity.this,
                                    ReportDetailListActivity.ReportSource.FROM_V620_CUSTOMER,
                                    "total".equals(forecastStat.getCode()) ? depCode : forecastStat.getCode(),
                                    forecastStat.getType(),
                                    forecastStat.getName(),
                                    SOSApplication.getAppContext().getResources().getString(R.string.jinrihuikuan) + ":" + NumberFormatUtil.formatAmount(forecastStat.getTodayReturn() / 10000.0) + SOSApplication.getAppContext().getResources().getString(R.string.wanyuan),
                                    DateUtils.getDayStartMillis(Calendar.getInstance()).longValue(),
                                    DateUtils.getDayEnd(Calendar.getInstance()),
                                    "1",
                                    "F_REPORT_SALE_FORECAST");
                        } else {
                            String typeName;
                            switch (mode) {
                                case 1:
                                    typeName = quarter + SOSApplication.getAppContext().getString(R.string.huikuan);
                                    break;
                                case 2:
                                    typeName = year + SOSApplication.getAppContext().getString(R.string.nianhuikuan);
                                    break;
                                default:
                                    typeName = month + SOSApplication.getAppContext().getResources().getString(R.string.yuehuikuan);
                                    break;
                            }
                            ReportDetailListActivity.start(SaleForecastActivity.this,
                                    ReportDetailListActivity.ReportSource.FROM_V620_CUSTOMER,
                                    "total".equals(forecastStat.getCode()) ? depCode : forecastStat.getCode(),
                                    forecastStat.getType(),
                                    forecastStat.getName(),
                                    typeName + ":" + NumberFormatUtil.formatAmount(forecastStat.getMonthReturn() / 10000.0) + SOSApplication.getAppContext().getResources().getString(R.string.wanyuan),
                                    getStartTimestamp(),
                                    getEndTimestamp(),
                                    "1",
                                    "F_REPORT_SALE_FORECAST");
                        }
                        break;
                    // Week columns always span DateUtils' current week, whatever period is
                    // selected.
                    case 2:
                        ReportDetailListActivity.start(SaleForecastActivity.this,
                                ReportDetailListActivity.ReportSource.FROM_COMMON_PROJECT,
                                "total".equals(forecastStat.getCode()) ? depCode : forecastStat.getCode(),
                                forecastStat.getType(),
                                forecastStat.getName(),
                                SOSApplication.getAppContext().getResources().getString(R.string.benzhouyuce) + ":" + NumberFormatUtil.formatAmount(forecastStat.getWeekForecast() / 10000.0) + SOSApplication.getAppContext().getResources().getString(R.string.wanyuan),
                                DateUtils.getWeekStartTime(),
                                DateUtils.getWeekEndTime(),
                                null,
                                null,
                                1,
                                "F_REPORT_SALE_FORECAST");
                        break;
                    case 3:
                        ReportDetailListActivity.start(SaleForecastActivity.this,
                                ReportDetailListActivity.ReportSource.FROM_V620_CUSTOMER,
                                "total".equals(forecastStat.getCode()) ? depCode : forecastStat.getCode(),
                                forecastStat.getType(),
                                forecastStat.getName(),
                                SOSApplication.getAppContext().getResources().getString(R.string.benzhouhuikuan) + ":" + NumberFormatUtil.formatAmount(forecastStat.getWeekReturn() / 10000.0) + SOSApplication.getAppContext().getResources().getString(R.string.wanyuan),
                                DateUtils.getWeekStartTime(),
                                DateUtils.getWeekEndTime(),
                                "1",
                                "F_REPORT_SALE_FORECAST");
                        break;
                    // Integer.valueOf throws NumberFormatException if year or month is not
                    // numeric. These columns only exist when both match the current date.
                    case 4:
                        ReportDetailListActivity.start(SaleForecastActivity.this,
                                ReportDetailListActivity.ReportSource.FROM_COMMON_PROJECT,
                                "total".equals(forecastStat.getCode()) ? depCode : forecastStat.getCode(),
                                forecastStat.getType(),
                                forecastStat.getName(),
                                SOSApplication.getAppContext().getResources().getString(R.string.benyueyuce) + ":" + NumberFormatUtil.formatAmount(forecastStat.getMonthForecast() / 10000.0) + SOSApplication.getAppContext().getResources().getString(R.string.wanyuan),
                                DateUtils.getMonthStart(Integer.valueOf(year), Integer.valueOf(month)),
                                DateUtils.getMonthEnd(Integer.valueOf(year), Integer.valueOf(month)),
                                null,
                                null,
                                1,
                                "F_REPORT_SALE_FORECAST");
                        break;
                    case 5:
                        ReportDetailListActivity.start(SaleForecastActivity.this,
                                ReportDetailListActivity.ReportSource.FROM_V620_CUSTOMER,
                                "total".equals(forecastStat.getCode()) ? depCode : forecastStat.getCode(),
                                forecastStat.getType(),
                                forecastStat.getName(),
                                SOSApplication.getAppContext().getResources().getString(R.string.benyuehuikuan) + ":" + NumberFormatUtil.formatAmount(forecastStat.getMonthReturn() / 10000.0) + SOSApplication.getAppContext().getResources().getString(R.string.wanyuan),
                                DateUtils.getMonthStart(Integer.valueOf(year), Integer.valueOf(month)),
                                DateUtils.getMonthEnd(Integer.valueOf(year), Integer.valueOf(month)),
                                "1",
                                "F_REPORT_SALE_FORECAST");
                        break;
                }
            }
        }));
        // Runs after the listeners are attached, so results can only arrive once clicks are wired.
        onReload();
    }

    @Override
    protected void onReload() {
        // Created lazily and reused on later reloads.
        if (null == presenter) {
            presenter = new MonthlyRankLoader(this);
        }
        showProgress((String) null);
        // Passes only the first character of quarter, or null when no quarter is set.
        presenter.queryByPeriod(depCode, mode, year, month, null != quarter ? quarter.substring(0, 1) : null);
    }

    @Override
    public void onResult(TableReport<PeriodStat, ReturnForecastStat> data) {
        // The progress shown in onReload is dismissed on both branches, including the no-data
        // case.
        dismissProgress();
        if (null == data) {
            showNoData();
        } else {
            refreshTitle();
            // Must be set before showForecastData, because buildHeaderTabs and onListSorted both
            // read reportData.
            reportData = data;

            // The unit label and the divisor below both come from score.index, so the shown unit
            // matches the scaling. An index other than the three listed leaves the label
            // unchanged.
            ReportStats.Score score = new ReportStats.Score(0.0, 10000);
            switch (score.index){
                case 1:
                    mTvMoneyUnit.setText(R.string.danweiyuan);
                    break;
                case 1_0000:
                    mTvMoneyUnit.setText(R.string.danweiwanyuan);
                    break;
                case 1_0000_0000:
                    mTvMoneyUnit.setText(R.string.danweiyiyuan);
                    break;
            }
            mTvTodaySale.setText(NumberFormatUtil.formatAmount(data.getSummary().getToday() / score.index));
            mTvWeekSale.setText(NumberFormatUtil.formatAmount(data.getSummary().getWeek() / score.index));
            mTvMonthSale.setText(NumberFormatUtil.formatAmount(data.getSummary().getMonth() / score.index));

            // Builds the header and rows, then resets the selected column to 0.
            showForecastData(data.getTableData());
            onColumnSelected(0);
        }
    }

    private void showForecastData(List<ReturnForecastStat> returnForecastStats) {
        // An empty or null list clears the previous rows and leaves the headers untouched.
        if (null == returnForecastStats || returnForecastStats.isEmpty()) {
            clearTable();
            return;
        }

        // Highlights are rebuilt from scratch; onListSorted both stores the list in reportData and
        // renders it.
        cellHighlights.clear();
        mTvCorner.setText(R.string.bumenrenyuan);

        buildHeaderTabs();
        onListSorted(returnForecastStats);
    }

    /**
     * Builds a single header row whose labels match the column layout chosen in onListSorted.
     */
    private void buildHeaderTabs() {
        ArrayList<ArrayList<String>> tableHeader = new ArrayList<>();
        ArrayList<String> headerRow = new ArrayList<>();

        Calendar calendar = Calendar.getInstance();
        String calendarYear = String.valueOf(calendar.get(Calendar.YEAR));
        String calendarMonth = String.valueOf(calendar.get(Calendar.MONTH) + 1);
        // In the six-column case every label is fixed. Otherwise a mode other than 0, 1 or 2
        // leaves the header row empty.
        if ("1".equals(reportData.getSummary().getType()) && calendarMonth.equals(month) && calendarYear.equals(year)) {
            headerRow.add(SOSApplication.getAppContext().getString(R.string.jinriyuce));
            headerRow.add(SOSApplication.getAppContext().getString(R.string.jinrihuikuan));
            headerRow.add(SOSApplication.getAppContext().getString(R.string.benzhouyuce));
            headerRow.add(SOSApplication.getAppContext().getString(R.string.benzhouhuikuan));
            headerRow.add(SOSApplication.getAppContext().getString(R.string.benyueyuce));
            headerRow.add(SOSApplication.getAppContext().getString(R.string.benyuehuikuan));
        } else {
            switch (mode) {
                case 0:
                    headerRow.add(month + SOSApplication.getAppContext().getString(R.string.yueyuce));
                    headerRow.add(month + SOSApplication.getAppContext().getString(R.string.yuehuikuan));
                    break;
                case 1:
                    headerRow.add(quarter + SOSApplication.getAppContext().getString(R.string.yuce));
                    headerRow.add(quarter + SOSApplication.getAppContext().getString(R.string.huikuan));
                    break;
                case 2:
                    headerRow.add(year + SOSApplication.getAppContext().getString(R.string.nianyuce));
                    headerRow.add(year + SOSApplication.getAppContext().getString(R.string.nianhuikuan));
                    break;
                default:
                    break;
            }
        }
        tableHeader.add(headerRow);
        mFvtop.setHeaders(tableHeader);
    }

    /**
     * Called for the first render and after sorting: it writes the sorted list back into
     * reportData, so later clicks index the same order.
     */
    @Override
    protected void onListSorted(List<ReturnForecastStat> sortedList) {
        Calendar calendar = Calendar.getInstance();
        String calendarYear = String.valueOf(calendar.get(Calendar.YEAR));
        String calendarMonth = String.valueOf(calendar.get(Calendar.MONTH) + 1);

        reportData.setTableData(sortedList);
        // The extra summary views are shown only in the six-column layout, and the same boolean
        // picks the row layout.
        if ("1".equals(reportData.getSummary().getType()) && calendarMonth.equals(month) && calendarYear.equals(year)) {
            mView1.setVisibility(View.VISIBLE);
            mView2.setVisibility(View.VISIBLE);
            mTvMonthSaleDescription.setVisibility(View.VISIBLE);
            buildTableRows(reportData.getTableData(), true);
        } else {
            mView1.setVisibility(View.GONE);
            mView2.setVisibility(View.GONE);
            mTvMonthSaleDescription.setVisibility(View.GONE);
            buildTableRows(reportData.getTableData(), false);
        }
    }

    /**
     * Builds the left names, the amount cells, their font colours and the click flags in one pass,
     * keeping all four lists index-aligned by row.
     */
    private void buildTableRows(List<ReturnForecastStat> returnForecastStats, boolean showDetailByProject) {
        if (null == returnForecastStats || returnForecastStats.isEmpty()) {
            return;
        }

        cellHighlights.clear();
        // Saved for the table click handler, which uses it to interpret columns 0 and 1.
        this.showDetailByProject = showDetailByProject;
        mTvCorner.setText(R.string.bumenrenyuan);

        // Space left beside the fixed name column. For example, if dp2px returns 300 on a 1080
        // px-wide screen, this is 780, giving two columns of 390 each.
        int totalWidth = getResources().getDisplayMetrics().widthPixels - DensityUtils.dp2px(this, 100.0F);

        ArrayList<ArrayList<String>> leftRows = new ArrayList<>();
        ArrayList<ArrayList<String>> contentRows = new ArrayList<>();
        ArrayList<ArrayList<String>> leftFontColors = new ArrayList<>();
        ArrayList<ArrayList<String>> contentFontColors = new ArrayList<>();

        for (ReturnForecastStat returnForecastStat : returnForecastStats) {
            ArrayList<String> columnA = new ArrayList<>();
            columnA.add(returnForecastStat.getName());
            ArrayList<String> columnAFontColor = new ArrayList<>();
            columnAFontColor.add("#0290f3");

            ArrayList<String> rowB = new ArrayList<>();

            ArrayList<Boolean> rowHighlights = new ArrayList<>();
            ArrayList<String> rowNote = new ArrayList<>();

            // These four cells come before the month pair, which puts the month figures at columns
            // 4 and 5 in the six-column layout and at 0 and 1 otherwise.
            if (showDetailByProject) {
                //今日预测
                addAmountCell(rowB, returnForecastStat.getTodayForecast(), rowNote, rowHighlights);

                //今日回款
                addAmountCell(rowB, returnForecastStat.getTodayReturn(), rowNote, rowHighlights);

                //本周预测
                addAmountCell(rowB, returnForecastStat.getWeekForecast(), rowNote, rowHighlights);

                //本周回款
                addAmountCell(rowB, returnForecastStat.getWeekReturn(), rowNote, rowHighlights);
            }

            //本月预测
            addAmountCell(rowB, returnForecastStat.getMonthForecast(), rowNote, rowHighlights);

            //本月回款
            addAmountCell(rowB, returnForecastStat.getMonthReturn(), rowNote, rowHighlights);

            leftRows.add(columnA);
            contentRows.add(rowB);
            leftFontColors.add(columnAFontColor);
            contentFontColors.add(rowNote);
            cellHighlights.add(rowHighlights);
        }
        // Only the first row's name gets a different colour; all other names stay "#0290f3".
        if (!leftFontColors.isEmpty()) {
            leftFontColors.get(0).set(0, "#333333");
        }
        mFvLeft.setData(leftRows, leftFontColors);
        mFvTable.setData(contentRows, contentFontColors);
        // Six columns use the base default widths; two columns split the remaining width evenly.
        if (showDetailByProject) {
            setDefaultColumnWidth();
        } else {
            setColumnWidth(totalWidth / 2);
        }
    }
}
