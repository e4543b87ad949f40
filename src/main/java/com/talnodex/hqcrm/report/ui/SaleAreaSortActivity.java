/*
 * Shows a ranking of sales areas as a bar chart above a scrollable table with four columns: total,
 * per-person average, confirmed and unconfirmed amounts. initViews wires touch handlers on the
 * left name column, the header row and the table body, then calls onReload. onReload asks
 * OrderAchieveLoader for the period, and onResult receives the report, draws the chart and fills
 * the table. Sorting and the first fill both go through onListSorted, which moves the "average"
 * row to the top and stores the displayed order in saleItems, so click handlers can map a row
 * index back to an AmountStat. cellHighlights records, per row and column, whether a cell can be
 * clicked.
 */
package com.talnodex.hqcrm.report.ui;

import butterknife.BindView;

import com.talnodex.application.SOSApplication;
import com.talnodex.hqcrm.report.model.AmountStat;
import com.talnodex.hqcrm.report.model.ReportType;
import com.talnodex.hqcrm.report.model.TableReport;
import com.talnodex.hqcrm.report.presenter.OrderAchieveLoader;
import com.talnodex.hqcrm.report.widget.BarView;
import com.talnodex.util.NumberFormatUtil;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class SaleAreaSortActivity extends BaseReportDetailActivity<AmountStat> implements OrderAchieveLoader.OrderAchieveCallback {

    /** 区域排行 */
    @BindView(R.id.bar_view)
    BarView mBarView;

    /**
     * Rows in display order; a row index from any click handler is an index into this list, and
     * onListSorted replaces it.
     */
    List<AmountStat> saleItems;
    /**
     * Null until the first non-null result arrives; click handlers return early while it is still
     * null.
     */
    TableReport<Object, AmountStat> reportData;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_sale_area_sort;
    }

    @Override
    protected void initViews() {
        mTvTitle.setText(ReportType.typeTextOf("505"));
        mFvLeft.setOnTouchListener(new CellTouchListener(new OnCellClickListener() {
            @Override
            public void onCellClick(int col, int row) {
                // A tap that arrives before any data has loaded is ignored.
                if (null == reportData) {
                    return;
                }
                AmountStat amountStat = saleItems.get(row);
                if ("average".equals(amountStat.getCode())) { // 员工均值，不支持查询
                    return;
                }
                // Type "0" opens the drill-down for the item and "1" opens contact info; any other
                // type does nothing.
                switch (amountStat.getType()) {
                    case "0":
                        startActivityForItem(amountStat);
                        break;
                    case "1":
                        openContactInfo(amountStat.getCode());
                        break;
                }
            }
        }));
        mFvtop.setOnTouchListener(new CellTouchListener(new OnCellClickListener() {
            @Override
            public void onCellClick(int col, int row) {
                // The column index picks both the sort column and the comparator at that position,
                // so the four comparators must stay in header order.
                sortColumn(col, reportData.getTableData(), new int[]{0, 1, 2, 3},
                        new Comparator[]{new AmountStat.TotalAmountComparator(),
                                new AmountStat.AverageAmountComparator(),
                                new AmountStat.ConfirmedAmountComparator(),
                                new AmountStat.UnconfirmedAmountComparator()});
            }
        }));
        mFvTable.setOnTouchListener(new CellTouchListener(new OnCellClickListener() {
            @Override
            public void onCellClick(int col, int row) {
                // 点击空数据单元格出错处理
                boolean hasValue = cellHighlights.get(row).get(col);
                // Column 1 is the per-person average, which has no detail list, and a cell without
                // a value is not clickable.
                if (!hasValue || null == reportData || 1 == col) {
                    return;
                }
                String listType;
                String times;
                AmountStat amountStat = saleItems.get(row);
                // Column 2 lists confirmed amounts with list type "1", column 3 unconfirmed with
                // "0", and column 0 total with "2". Each amount is divided by 10000 for the label,
                // so 1,250,000 is shown as 125 followed by the wanyuan unit text.
                switch (col) {
                    case 2:
                        listType = "1";
                        times = SOSApplication.getAppContext().getResources().getString(R.string.yiquerenhuikuan) + ":"
                                + NumberFormatUtil.formatMoney(amountStat.getConfirmedAmount() / 10000d)
                                + SOSApplication.getAppContext().getResources().getString(R.string.wanyuan);
                        break;
                    case 3:
                        listType = "0";
                        times = SOSApplication.getAppContext().getResources().getString(R.string.weiquerenhuikuan)
                                + ":" + NumberFormatUtil.formatMoney(amountStat.getUnconfirmedAmount() / 10000d)
                                + SOSApplication.getAppContext().getResources().getString(R.string.wanyuan);
                        break;
                    default:
                        listType = "2";
                        times = SOSApplication.getAppContext().getResources().getString(R.string.zongyeji) + ":"
                                + NumberFormatUtil.formatMoney(amountStat.getTotalAmount() / 10000d)
                                + SOSApplication.getAppContext().getResources().getString(R.string.wanyuan);
                }
                ReportDetailListActivity.start(
                        SaleAreaSortActivity.this,
                        ReportDetailListActivity.ReportSource.FROM_V620_CUSTOMER,
                        "average".equals(amountStat.getCode()) ? depCode : amountStat.getCode(),
                        amountStat.getType(),
                        amountStat.getName(),
                        times,
                        getStartTimestamp(),
                        getEndTimestamp(),
                        listType,
                        "F_REPORT_SALE_AREA_RANK"
                );
            }
        }));
        onReload();
    }

    @Override
    protected void onReload() {
        // The loader is created on the first reload and reused for every later one.
        if (null == presenter) {
            presenter = new OrderAchieveLoader(this);
        }
        showProgress(null);
        // Only the first character of quarter is passed, and null when no quarter is set.
        presenter.queryByPeriod(depCode, mode, year, month, quarter != null ? quarter.substring(0, 1) : null);
    }

    @Override
    public void onResult(TableReport<Object, AmountStat> result) {
        dismissProgress();
        // A null result shows the empty state and leaves reportData and the table as they were.
        if (null == result) {
            showNoData();
        } else {
            refreshTitle();
            this.reportData = result;
            // The chart is drawn from the result in its received order, before onListSorted moves
            // the average row.
            showBarChart(result.getTableData());
            showData(this.reportData.getTableData());
            onColumnSelected(0);
        }
    }

    /**
     * Element 0 is not drawn as a bar: it supplies the average line, while elements 1 and later
     * supply the bar labels and their totals in units of 10000. With a single element no bars are
     * added, and findMaxTotal returns -1.
     */
    private void showBarChart(List<AmountStat> list) {
        ArrayList<String> bottomList = new ArrayList<>();
        int size = list.size();
        if (size >= 1) {
            for (int i = 1; i < size; i++) {
                AmountStat amountStat = list.get(i);
                bottomList.add(amountStat.getName());
            }
            mBarView.setBottomTextList(bottomList);
            ArrayList<Double> doubles = new ArrayList<>();
            for (int i = 1; i < size; i++) {
                AmountStat amountStat = list.get(i);
                doubles.add(amountStat.getTotalAmount() / 10000d);
            }
            mBarView.setAvgValue(list.get(0).getAverageAmount() / 10000d);
            mBarView.setValues(doubles, findMaxTotal(list) / 10000d);
        }
    }

    /**
     * Scans from index 1, skipping the element used for the average. For totals [x, 300, 800, 500]
     * it returns 800, and with fewer than two elements it returns the starting value -1.
     */
    private double findMaxTotal(List<AmountStat> list) {
        double maxTotal = -1;
        int size = list.size();
        for (int i = 1; i < size; i++) {
            AmountStat amountStat = list.get(i);
            maxTotal = amountStat.getTotalAmount() > maxTotal ? amountStat.getTotalAmount() : maxTotal;
        }
        return maxTotal;
    }

    private void showData(List<AmountStat> amountStats) {
        // An empty or null list clears the table instead of drawing headers over no rows.
        if (null == amountStats || amountStats.isEmpty()) {
            clearTable();
            return;
        }
        cellHighlights.clear();
        mTvCorner.setText(R.string.bumenrenyuan);
        showTopHeader();
        onListSorted(amountStats);
    }

    /**
     * The header order here must match the comparator order in the header click handler and the
     * cell order in onListSorted.
     */
    private void showTopHeader() {
        ArrayList<ArrayList<String>> top = new ArrayList<>();
        final ArrayList<String> line = new ArrayList<>();
        line.add(SOSApplication.getAppContext().getString(R.string.zongyeji));
        line.add(SOSApplication.getAppContext().getString(R.string.renjunyeji));
        line.add(SOSApplication.getAppContext().getString(R.string.yiquerenhuikuan));
        line.add(SOSApplication.getAppContext().getString(R.string.weiquerenhuikuan));
        top.add(line);
        mFvtop.setData(top);
    }

    @Override
    protected void onListSorted(List<AmountStat> list) {
        ArrayList<ArrayList<String>> left = new ArrayList<>();
        ArrayList<ArrayList<String>> table = new ArrayList<>();
        ArrayList<ArrayList<String>> leftColor = new ArrayList<>();
        ArrayList<ArrayList<String>> color = new ArrayList<>();
        cellHighlights.clear();
        // 均值行置顶
        for (int i = 0; i < list.size(); i++) {
            if ("average".equals(list.get(i).getCode())) {
                list.add(0, list.remove(i));
                break;
            }
        }
        // Stored after the move, so row indexes from the left column and the table match the order
        // on screen.
        this.saleItems = list;
        for (AmountStat amountStat : list) {
            ArrayList<String> leftLine = new ArrayList<>();
            leftLine.add(amountStat.getName());
            ArrayList<String> leftLineColor = new ArrayList<>();
            leftLineColor.add("#0290f3");

            final ArrayList<String> line = new ArrayList<>();
            final ArrayList<String> tableColor = new ArrayList<>();
            ArrayList<Boolean> cellHighlight = new ArrayList<>();
            // Each helper call adds a cell's text, its color and its click flag, keeping the three
            // row lists the same length.
            addNonZeroAmountCell(line, amountStat.getTotalAmount(), tableColor, cellHighlight);
            // The average cell is plain text, such as the average in units of 10000 followed by
            // the employee count in parentheses.
            addTextCell(line, NumberFormatUtil.formatDecimal(amountStat.getAverageAmount() / 10000d)
                    + "(" + amountStat.getEmployeeCount() + SOSApplication.getAppContext().getResources().getString(R.string.ren) + ")",
                    tableColor, cellHighlight);
            addNonZeroAmountCell(line, amountStat.getConfirmedAmount(), tableColor, cellHighlight);
            addNonZeroAmountCell(line, amountStat.getUnconfirmedAmount(), tableColor, cellHighlight);
            left.add(leftLine);
            table.add(line);
            leftColor.add(leftLineColor);
            color.add(tableColor);
            cellHighlights.add(cellHighlight);
        }
        // Only the top row's name is recolored from blue to dark gray; after the move above, that
        // is the average row when one exists.
        if (!leftColor.isEmpty()) {
            ArrayList<String> colors = leftColor.get(0);
            colors.set(0, "#333333");
        }
        mFvLeft.setDataWithColors(left, leftColor);
        mFvTable.setDataWithColors(table, color);
        setDefaultColumnWidth();
    }
}
