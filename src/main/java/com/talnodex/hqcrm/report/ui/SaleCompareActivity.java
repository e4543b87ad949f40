/*
 * Compares this month's sales returns with last month and the best month in history. It shows a
 * cumulative line chart of daily amounts over a four-column table of per-row return figures.
 * initViews wires the date picker, the left-column, table and header touch handlers, and the
 * chart's point handler, then turns off the date filter and calls onReload. DeptMonthlyLoader
 * delivers a SalesReport to onResult, which stores it in compareData, draws the chart and fills
 * the table through onListSorted. onListSorted writes the displayed order back into compareData,
 * so the click handlers can index compareData's table rows directly. cellHighlights records which
 * cells can be clicked.
 */
package com.talnodex.hqcrm.report.ui;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.application.SOSApplication;
import com.talnodex.hqcrm.report.model.MonthlyTrend;
import com.talnodex.hqcrm.report.model.ReportType;
import com.talnodex.hqcrm.report.model.ReturnStat;
import com.talnodex.hqcrm.report.model.SalesReport;
import com.talnodex.hqcrm.report.presenter.DeptMonthlyLoader;
import com.talnodex.hqcrm.report.widget.LineView;
import com.talnodex.util.NumberFormatUtil;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class SaleCompareActivity extends BaseReportDetailActivity<ReturnStat> implements DeptMonthlyLoader.DeptMonthlyCallback {

    @BindView(R.id.tv_best_month)
    TextView mTvBestMonth;
    @BindView(R.id.tv_best_month_money)
    TextView mTvBestMonthMoney;
    @BindView(R.id.tv_last_month_money)
    TextView mTvLastMonthMoney;
    @BindView(R.id.tv_this_month_money)
    TextView mTvThisMonthMoney;
    @BindView(R.id.line_view)
    LineView mLineView;
    @BindView(R.id.ll_best_parent)
    LinearLayout mLlBestParent;
    @BindView(R.id.fl_last_parent)
    FrameLayout mFlLastParent;

    /**
     * Null until the first non-null result; the left, table and chart handlers check for null
     * before using it.
     */
    SalesReport compareData;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_sale_compare;
    }

    @Override
    protected void initViews() {
        mTvTitle.setText(ReportType.typeTextOf("504"));
        mTvTopRight.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // The click is reported to the analytics agent before the date picker opens.
                VdsAgent.onClick(this,v);
                showDatePicker(false);
            }
        });
        mFvLeft.setOnTouchListener(new CellTouchListener(new OnCellClickListener() {
            @Override
            public void onCellClick(int col, int row) {
                if (null == compareData) {
                    return;
                }
                ReturnStat customer = compareData.getTableData().get(row);
                // The "total" summary row has no detail, so taps on its name are ignored.
                if ("total".equals(customer.getCode())) { // 合计行，不支持查询
                    return;
                }
                switch (customer.getType()) {
                    case "0":
                        startActivityForItem(customer);
                        break;
                    case "1":
                        openContactInfo(customer.getCode());
                        break;
                }
            }
        }));
        mFvTable.setOnTouchListener(new CellTouchListener(new OnCellClickListener() {
            @Override
            public void onCellClick(int col, int row) {
                if (null == compareData) {
                    return;
                }
                // Only column 0, the monthly cumulative return, opens a detail list, and only when
                // its cell has a value.
                if (0 != col) {
                    return;
                }
                ReturnStat returnStat = compareData.getTableData().get(row);
                boolean hasValue = cellHighlights.get(row).get(col);
                if (hasValue) {
                    ReportDetailListActivity.start(
                            SaleCompareActivity.this,
                            ReportDetailListActivity.ReportSource.FROM_V620_CUSTOMER,
                            "total".equals(returnStat.getCode()) ? depCode : returnStat.getCode(),
                            returnStat.getType(),
                            returnStat.getName(),
                            SOSApplication.getAppContext().getResources().getString(R.string.benyueleijihuikuan)
                                    + ":" + NumberFormatUtil.formatMoney(returnStat.getMonthReturnAmount() / 10000d)
                                    + SOSApplication.getAppContext().getResources().getString(R.string.wanyuan),
                            getStartTimestamp(),
                            getEndTimestamp(),
                            "1",
                            "F_REPORT_SALE_PERFORMANCE_COMPARE"
                    );
                }
            }
        }));
        mFvtop.setOnTouchListener(new CellTouchListener(new OnCellClickListener() {
            @Override
            public void onCellClick(int col, int row) {
                sortColumn(col, compareData.getTableData(), new int[]{0, 1, 2, 3},
                        new Comparator[]{new ReturnStat.MonthReturnAmountComparator(),
                                new ReturnStat.MonthEmployeeAvgReturnComparator(),
                                new ReturnStat.LastMonthReturnComparator(),
                                new ReturnStat.HistoryBestMonthReturnComparator()},
                        true);
            }
        }));
        mLineView.setListener(new LineView.PointSelectListener() {
            @Override
            public void onPointSelected(float x, float y) {
                // The tapped coordinates are not used; any point opens the same comparison screen
                // with the full trend and both month labels.
                if (null == compareData) {
                    return;
                }
                Intent intent = new Intent(SaleCompareActivity.this, CompareDetailActivity.class);
                intent.putExtra("CompareDetailActivity_summary", compareData.getSalesPerformanceTrend());
                intent.putExtra("CompareDetailActivity_Best_time", mTvBestMonth.getText());
                intent.putExtra("CompareDetailActivity_time", mTvCurrentMonth.getText());
                startActivity(intent);
            }
        });
        // Set before the first load; it is read by code in the base activity.
        dateFilterEnabled = false;
        onReload();
    }

    @Override
    protected void onReload() {
        // Created lazily on the first reload and then reused.
        if (null == presenter) {
            presenter = new DeptMonthlyLoader(this);
        }
        showProgress(null);
        // Only the first character of quarter is sent, and null when there is no quarter.
        presenter.queryByPeriod(depCode, mode, year, month, quarter != null ? quarter.substring(0, 1) : null);
    }

    @Override
    public void onResult(SalesReport salesReport) {
        dismissProgress();
        if (null == salesReport) {
            showNoData();
        } else {
            refreshTitle();
            this.compareData = salesReport;
            showLineChart(salesReport.getSalesPerformanceTrend());
            showData(this.compareData.getTableData());
            onColumnSelected(0);
        }
    }

    /**
     * 折线图
     */
    private void showLineChart(MonthlyTrend trend) {
        // The x axis always has 31 labels, "1日" through "31日", whatever the month's length.
        int maxDayCount = 31;
        ArrayList<String> dateString = new ArrayList<>();
        for (int i = 0; i < maxDayCount; i++) {
            dateString.add(String.valueOf(i + 1 + "日"));
        }

        mLineView.setmBottomTextList(dateString);
        List<List<Double>> lines = new ArrayList<>();
        List<Double> bestMonth;
        List<Double> last;
        List<Double> thisMonth;
        // 数据
        double historyBest = 0d;
        double lastHistory = 0d;
        double thisHistory = 0d;
        // 最好月份
        bestMonth = new ArrayList<>();
        last = new ArrayList<>();
        thisMonth = new ArrayList<>();
        if (null != trend.getHistoryBestMonth() && !trend.getHistoryBestMonth().isEmpty()) {
            String dayString = "";
            for (int i = 0; i < trend.getHistoryBestMonth().size(); i++) {
                MonthlyTrend.DayAmount dayAmount = trend.getHistoryBestMonth().get(i);
                historyBest += dayAmount.getAmount();
                bestMonth.add(historyBest);
                // Only the last entry's day survives the loop, and it sets the best-month label.
                dayString = dayAmount.getDay();
            }
            showBestMonth(dayString);
            mLlBestParent.setVisibility(View.VISIBLE);
        } else {
            mLlBestParent.setVisibility(View.GONE);
        }
        // 上月
        if (null != trend.getLastMonth() && !trend.getLastMonth().isEmpty()) {
            for (int i = 0; i < trend.getLastMonth().size(); i++) {
                MonthlyTrend.DayAmount dayAmount = trend.getLastMonth().get(i);
                lastHistory += dayAmount.getAmount();
                last.add(lastHistory);
            }
            mFlLastParent.setVisibility(View.VISIBLE);
        } else {
            mFlLastParent.setVisibility(View.GONE);
        }
        // 本月
        if (null != trend.getMonth()) {
            for (int i = 0; i < trend.getMonth().size(); i++) {
                MonthlyTrend.DayAmount dayAmount = trend.getMonth().get(i);
                thisHistory += dayAmount.getAmount();
                thisMonth.add(thisHistory);
            }
        }
        // The series order (best, last month, this month) must match the order of the value text
        // views passed below.
        lines.add(bestMonth);
        lines.add(last);
        lines.add(thisMonth);
        mLineView.setUnitTextView(mTvMoneyUnit);
        mLineView.setValueTextViews(mTvBestMonthMoney, mTvLastMonthMoney, mTvThisMonthMoney);
        mLineView.setDataList(lines);
    }

    /**
     * The label is built from the first two dash-separated parts, each followed by the localized
     * year and month words. A string with fewer than three parts leaves the label unchanged.
     */
    private void showBestMonth(String dayString) {
        String[] day = dayString.split("-");
        if (day.length > 2) {
            String year = SOSApplication.getAppContext().getString(R.string.nian);
            String month = SOSApplication.getAppContext().getString(R.string.yue);
            mTvBestMonth.setText(day[0] + year + day[1] + month + ":");
        }
    }

    private void showData(List<ReturnStat> list) {
        // A null or empty list clears the table instead of drawing the header.
        if (null == list || list.isEmpty()) {
            clearTable();
            return;
        }
        cellHighlights.clear();
        mTvCorner.setText(R.string.bumenrenyuan);
        showTopHeader();
        onListSorted(list);
    }

    /**
     * The header order must match the comparator order in the header click handler and the cell
     * order in onListSorted.
     */
    private void showTopHeader() {
        ArrayList<ArrayList<String>> top = new ArrayList<>();
        ArrayList<String> line = new ArrayList<>();
        line.add(SOSApplication.getAppContext().getString(R.string.benyueleijihuikuan));
        line.add(SOSApplication.getAppContext().getString(R.string.benyuerenjunhuikuan));
        line.add(SOSApplication.getAppContext().getString(R.string.shangyuetongqileijihuikuan));
        line.add(SOSApplication.getAppContext().getString(R.string.zuigaotongqileijihuikuan));
        top.add(line);
        mFvtop.setData(top);
    }

    @Override
    protected void onListSorted(List<ReturnStat> list) {
        // An empty list returns without clearing, so the table keeps whatever it last showed.
        if (null == list || list.isEmpty()) {
            return;
        }
        // Writing the sorted list back keeps compareData's row order the same as the screen, which
        // the click handlers depend on.
        compareData.setTableData(list);
        cellHighlights.clear();
        ArrayList<ArrayList<String>> left = new ArrayList<>();
        ArrayList<ArrayList<String>> table = new ArrayList<>();
        ArrayList<ArrayList<String>> leftColor = new ArrayList<>();
        ArrayList<ArrayList<String>> color = new ArrayList<>();
        for (ReturnStat returnStat : list) {
            ArrayList<String> leftLine = new ArrayList<>();
            leftLine.add(returnStat.getName());
            ArrayList<String> leftLineColor = new ArrayList<>();
            leftLineColor.add("#0290f3");

            ArrayList<String> line = new ArrayList<>();
            ArrayList<String> tableColor = new ArrayList<>();
            ArrayList<Boolean> cellHighlight = new ArrayList<>();
            // Column 0 shows the amount together with its count. The other three columns use the
            // plain amount helper, and each helper also appends the cell's color and click flag.
            addAmountWithUnitCell(line, returnStat.getMonthReturnAmount(), returnStat.getMonthReturnCount(), tableColor, cellHighlight);
            addAmountCell(line, returnStat.getMonthEmployeeAvgReturn(), tableColor, cellHighlight);
            addAmountCell(line, returnStat.getLastMonthReturnAmount(), tableColor, cellHighlight);
            addAmountCell(line, returnStat.getHistoryBestMonthReturnAmount(), tableColor, cellHighlight);

            left.add(leftLine);
            table.add(line);
            leftColor.add(leftLineColor);
            color.add(tableColor);
            cellHighlights.add(cellHighlight);
        }
        // The first row's name is drawn in dark gray instead of blue; unlike the area ranking, no
        // row is moved to the top before this.
        if (!leftColor.isEmpty()) {
            ArrayList<String> colors = leftColor.get(0);
            colors.set(0, "#333333");
        }
        mFvLeft.setDataWithColors(left, leftColor);
        mFvTable.setDataWithColors(table, color);
        setDefaultColumnWidth();
    }
}
