/*
 * Shows a sales-target report as a pie chart above a table of attainment rows, and a switch moves
 * the screen between amount figures and order-count figures. onReload asks a ReportGroupLoader for
 * the chosen period, and the loader's callback onResult keeps the report in reportData. onResult
 * then draws the pie from the summary and hands the rows to onListSorted, which rebuilds the name
 * column, the three value columns, their colors and the per-cell highlight flags. The headers, the
 * cells, the comparators and the chart all read isTargetMode, so it must change before the screen
 * is redrawn, as onClick does.
 */
package com.talnodex.hqcrm.report.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.talnodex.application.SOSApplication;
import com.talnodex.hqcrm.report.model.AttainmentStat;
import com.talnodex.hqcrm.report.model.PerformanceSummary;
import com.talnodex.hqcrm.report.model.ReportType;
import com.talnodex.hqcrm.report.model.TableReport;
import com.talnodex.hqcrm.report.presenter.ReportGroupLoader;
import com.talnodex.hqcrm.report.sale.ReportStats;
import com.talnodex.hqcrm.report.widget.PieSlice;
import com.talnodex.hqcrm.report.widget.PieView;
import com.talnodex.util.DensityUtils;
import com.talnodex.util.NumberFormatUtil;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Implementing GroupCallback lets the loader deliver its result straight to onResult, and
 * AttainmentStat is the row type that the base table code works on.
 */
public class SaleTargetActivity extends BaseReportDetailActivity<AttainmentStat> implements ReportGroupLoader.GroupCallback {

    @BindView(R.id.tv_switch)
    TextView mTvSwitch;
    @BindView(R.id.tv_cur_money)
    TextView mTvCurMoney;
    @BindView(R.id.pie_view)
    PieView mPieView;

    /**
     * Holds the last non-null report and stays null until the first one arrives, which is why the
     * toggle and every cell listener return early on null; onListSorted and the toggle write its
     * rows back in their new order.
     */
    TableReport<PerformanceSummary, AttainmentStat> reportData;

    /**
     * 是否显示 "订单目标" 数据
     */
    boolean isTargetMode = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_sale_target;
    }

    @Override
    protected void initViews() {
        // The click is handled by this activity's onClick below.
        mTvSwitch.setOnClickListener(this);
        mTvTitle.setText(ReportType.typeTextOf("501"));

        // The row index goes straight into reportData's rows, because onListSorted builds the left
        // column in the same order as that list.
        mFvLeft.setOnTouchListener(new CellTouchListener(new OnCellClickListener() {
            @Override
            public void onCellClick(int column, int row) {
                if (reportData == null) return;
                AttainmentStat stat = reportData.getTableData().get(row);
                // 排除 合计
                if ("total".equals(stat.getCode())) return;

                // A type "0" row opens the item drill-down and a type "1" row opens contact info
                // by its code; a row of any other type does nothing.
                switch (stat.getType()) {
                    case "0":
                        startActivityForItem(stat);
                        break;
                    case "1":
                        openContactInfo(stat.getCode());
                        break;
                    default:
                        break;
                }
            }
        }));

        mFvTable.setOnTouchListener(new CellTouchListener(new OnCellClickListener() {
            @Override
            public void onCellClick(int column, int row) {
                // Table cells react only in amount mode; order mode also sets every highlight flag
                // to false.
                if (reportData == null || isTargetMode) return;
                // Only column 1, the return amount, is tappable, and only where
                // addNonZeroAmountCell set its flag.
                if (column == 1) {
                    AttainmentStat stat = reportData.getTableData().get(row);
                    boolean isHighlight = cellHighlights.get(row).get(column);
                    if (!isHighlight) {
                        return;
                    }
                    // For the total row the department code is sent instead of the row code. The
                    // subtitle divides the return amount by 10000.0, so 253000 becomes 25.3 before
                    // formatDecimal, and the unit string is added after it.
                    ReportDetailListActivity.start(SaleTargetActivity.this,
                            ReportDetailListActivity.ReportSource.FROM_V620_CUSTOMER,
                            "total".equals(stat.getCode())?depCode:stat.getCode(),
                            stat.getType(),
                            stat.getName(),
                            SOSApplication.getAppContext().getResources().getString(R.string.huikuane) + ":" + NumberFormatUtil.formatDecimal(stat.getReturnAmount() / 10000.0) + SOSApplication.getAppContext().getResources().getString(R.string.wanyuan),
                            getStartTimestamp(),
                            getEndTimestamp(),
                            "1",
                            "F_REPORT_SALE_GOAL");
                }
            }
        }));

        // Header columns 0 to 2 map to the comparators in the same order that setTopHeaders uses
        // for the titles and onListSorted uses for the cells, so the three must stay in step.
        mFvtop.setOnTouchListener(new CellTouchListener(new OnCellClickListener() {
            @Override
            public void onCellClick(int column, int row) {
                if (reportData == null) return;
                if (isTargetMode)
                    sortColumn(column, reportData.getTableData(), new int[]{0, 1, 2},
                            new Comparator[]{
                                    new AttainmentStat.OrderAttainmentComparator(),
                                    new AttainmentStat.OrderCountComparator(),
                                    new AttainmentStat.GoalOrderCountComparator()
                            }, true);
                else
                    sortColumn(column, reportData.getTableData(), new int[]{0, 1, 2},
                            new Comparator[]{
                                    new AttainmentStat.AmountAttainmentComparator(),
                                    new AttainmentStat.ReturnAmountComparator(),
                                    new AttainmentStat.GoalAmountComparator()
                            }, true);
            }
        }));

        // The width left after subtracting 100dp is split into three equal value columns; if
        // dpToPx gives 300 on a 1080px screen, each column is (1080 - 300) / 3 = 260px.
        int cellW = (getResources().getDisplayMetrics().widthPixels - DensityUtils.dpToPx(this, 100.0F)) / 3;
        mFvTable.setItemWidth(cellW);
        mFvtop.setItemWidth(cellW);

        // Starts the first load once the listeners are in place.
        onReload();
    }

    @Override
    protected void onReload() {
        // The loader is made once and reused on every later reload.
        if (presenter == null) {
            presenter = new ReportGroupLoader(this);
        }

        showProgress((String) null);
        // Only the first character of quarter is sent, and a null quarter is sent as null.
        presenter.queryByPeriod(depCode, mode, year, month, quarter != null ? quarter.substring(0, 1) : null);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_switch:
                // The switch does nothing until data has arrived, so the mode can't change while
                // there is no report to redraw.
                if (reportData == null) break;
                isTargetMode = !isTargetMode;

                if (isTargetMode) {
                    mTvMoneyUnit.setVisibility(View.GONE);
                    mTvSwitch.setText(R.string.chakanjinemubiao);

                    List<AttainmentStat> data = reportData.getTableData();

                    // The first row is held aside and put back at index 0, so it stays on top
                    // while the rest are sorted by the new mode's attainment comparator and then
                    // reversed; a list of one row is left as it is.
                    if (data.size() > 1) {
                        AttainmentStat nation = data.remove(0);
                        Collections.sort(data, new AttainmentStat.OrderAttainmentComparator());
                        Collections.reverse(data);

                        data.add(0, nation);
                        reportData.setTableData(data);
                    }
                } else {
                    mTvMoneyUnit.setVisibility(View.VISIBLE);
                    mTvSwitch.setText(R.string.chakandingdanmubiao);
                    List<AttainmentStat> data = reportData.getTableData();
                    if (data.size() > 1) {
                        AttainmentStat nation = data.remove(0);
                        Collections.sort(data, new AttainmentStat.AmountAttainmentComparator());
                        Collections.reverse(data);

                        data.add(0, nation);
                        reportData.setTableData(data);
                    }
                }
                // Redraws the same report so the headers, pie and cells pick up the new mode;
                // onResult also selects column 0 again.
                onResult(reportData);
                break;
        }
    }


    @Override
    public void onResult(TableReport<PerformanceSummary, AttainmentStat> report) {
        dismissProgress();
        // A null result shows the no-data state and keeps the earlier reportData.
        if (report == null) {
            showNoData();
        } else {
            refreshTitle();
            // reportData has to be set before showTableData runs, because onListSorted writes the
            // rows back through reportData.setTableData.
            reportData = report;
            showPieChart(report.getSummary());
            showTableData(report.getTableData());

            onColumnSelected(0);
        }
    }

    private void showTableData(List<AttainmentStat> stats) {
        // With no rows the table is cleared, but the pie above has already been drawn from the
        // summary.
        if (stats == null || stats.isEmpty()) {
            clearTable();
            return;
        }
        cellHighlights.clear();
        mTvCorner.setText(R.string.bumenrenyuan);
        // The titles follow the mode, and their order must match the cell order in onListSorted
        // and the comparator order in the header listener.
        setTopHeaders();

        onListSorted(stats);
    }

    private void setTopHeaders() {
        ArrayList<ArrayList<String>> tops = new ArrayList<>();
        ArrayList<String> topTitles = new ArrayList<>();
        if (isTargetMode) {
            topTitles.add(SOSApplication.getAppContext().getString(R.string.dachenglv));
            topTitles.add(SOSApplication.getAppContext().getString(R.string.dingdanliang));
            topTitles.add(SOSApplication.getAppContext().getString(R.string.mubiaoliang));
        } else {
            topTitles.add(SOSApplication.getAppContext().getString(R.string.dachenglv));
            topTitles.add(SOSApplication.getAppContext().getString(R.string.huikuane));
            topTitles.add(SOSApplication.getAppContext().getString(R.string.mubiaoe));
        }
        tops.add(topTitles);
        mFvtop.setData(tops);
    }

    /**
     * Rebuilds every table view from stats in their present order and stores that order as
     * reportData's rows, so the click handlers index the same list. Each row gets exactly three
     * cells, three colors and three highlight flags in both modes, so row i of cellHighlights
     * lines up with row i of the table.
     */
    @Override
    protected void onListSorted(List<AttainmentStat> stats) {
        if (stats == null || stats.isEmpty())
            return;

        reportData.setTableData(stats);
        cellHighlights.clear();
        ArrayList<ArrayList<String>> left = new ArrayList<>();
        ArrayList<ArrayList<String>> table = new ArrayList<>();
        ArrayList<ArrayList<String>> colorsLeft = new ArrayList<>();
        ArrayList<ArrayList<String>> colors = new ArrayList<>();

        String leftValueColor = "#0290f3";
        String rightValueColor = "#333333";

        if (isTargetMode) {
            for (AttainmentStat stat : stats) {
                ArrayList<String> leftName = new ArrayList<>();
                leftName.add(stat.getName());
                ArrayList<String> leftNameColor = new ArrayList<>();
                leftNameColor.add(leftValueColor);

                ArrayList<String> tableItems = new ArrayList<>();
                ArrayList<String> colorItems = new ArrayList<>();
                ArrayList<Boolean> highlights = new ArrayList<>();

                /**
                 * 订单达成率
                 */
                if (Double.compare(stat.getOrderAttainmentPercent(), -1.0) == 0) {
                    // A percent of exactly -1.0 marks a missing value and shows as "--"; any other
                    // value is formatted and given a "%" suffix.
                    tableItems.add("--");
                } else
                    tableItems.add(NumberFormatUtil.formatDecimal(stat.getOrderAttainmentPercent()) + "%");
                /**
                 * 订单量
                 */
                tableItems.add(String.valueOf(stat.getOrderCount()));

                /**
                 * 订单目标量
                 */
                if (stat.getGoalOrderCount() == -1) {
                    // A goal count of -1 shows as "--".
                    tableItems.add("--");
                } else
                    tableItems.add(NumberFormatUtil.formatInteger(stat.getGoalOrderCount()));

                // All three order cells share the value color and are never highlighted.
                for (int i = 0; i < 3; i++) {
                    colorItems.add(rightValueColor);
                    highlights.add(false);
                }
                left.add(leftName);
                table.add(tableItems);
                colorsLeft.add(leftNameColor);
                colors.add(colorItems);
                cellHighlights.add(highlights);
            }

        } else {
            for (AttainmentStat stat : stats) {
                ArrayList<String> leftName = new ArrayList<>();
                leftName.add(stat.getName());
                ArrayList<String> leftNameColor = new ArrayList<>();
                leftNameColor.add(leftValueColor);

                ArrayList<String> tableItems = new ArrayList<>();
                ArrayList<String> colorItems = new ArrayList<>();
                ArrayList<Boolean> highlights = new ArrayList<>();

                /**
                 * 金额达成率
                 */
                if (Double.compare(stat.getAmountAttainmentPercent(), -1.0) == 0) {
                    // The same -1.0 check as in order mode, here for the amount percent.
                    tableItems.add("--");
                } else
                    tableItems.add(NumberFormatUtil.formatDecimal(stat.getAmountAttainmentPercent()) + "%");

                // Each cell's color and highlight flag are added right after the cell, so the
                // three lists keep the same length.
                colorItems.add(rightValueColor);
                highlights.add(false);

                /**
                 * 回款额
                 */
                addNonZeroAmountCell(tableItems, stat.getReturnAmount(), colorItems, highlights);

                /**
                 * 目标额
                 */
                if (Double.compare(stat.getGoalAmount(), -1.0) == 0) {
                    tableItems.add("--");
                } else
                    tableItems.add(NumberFormatUtil.formatDecimal(stat.getGoalAmount() / 10000.0));

                colorItems.add(rightValueColor);
                highlights.add(false);

                left.add(leftName);
                table.add(tableItems);
                colorsLeft.add(leftNameColor);
                colors.add(colorItems);
                cellHighlights.add(highlights);
            }
        }

        // 因为“合计”行不可点击，单独指定其左侧区域的字体颜色
        int mid = (getResources().getDisplayMetrics().widthPixels - DensityUtils.dpToPx(this, 100.0F)) / 3;

        if (!colorsLeft.isEmpty()) {
            colorsLeft.get(0).set(0, "#333333");
        }
        mFvLeft.setData(left, colorsLeft);
        mFvTable.setData(table, colors);
        // Column widths are set after the data, on the freshly filled table.
        setColumnWidth(mid);
    }

    private void showPieChart(PerformanceSummary summary) {
        // A null summary leaves the previous pie and figure label as they were.
        if (summary != null) {
            List<PieSlice> sls = new ArrayList<>();
            if (isTargetMode) {
                PerformanceSummary.OrderStat orderStat = summary.getOrder();
                List<Integer> evaluationOrder = orderStat.getEvaluationOrder();
                float sa = 0;

                // No evaluation points, or a goal of zero or less, shows the empty state; the pie
                // still receives the empty slice list and the target values.
                if (evaluationOrder == null || evaluationOrder.isEmpty() || orderStat.getGoalOrderCount() <= 0) {
                    showEmptyChart();
                } else {
                    hideEmptyChart();
                    // Slices chain from one point to the next, and a last slice runs from the
                    // final point to the goal; points [3, 7] with goal 10 give (0,3,10), (3,7,10)
                    // and (7,10,10).
                    for (int i = 0; i < evaluationOrder.size(); i++) {
                        int val = evaluationOrder.get(i);
                        sls.add(new PieSlice(sa, val, (float) orderStat.getGoalOrderCount()));
                        sa = val;
                    }
                    sls.add(new PieSlice(sa, (float) orderStat.getGoalOrderCount(), (float) orderStat.getGoalOrderCount()));
                }

                mPieView.setAnimEnabled(true);
                mPieView.setDate(sls);
                mPieView.setTarget(orderStat.getOrderCount(), orderStat.getGoalOrderCount());
                mTvCurMoney.setText(String.valueOf(orderStat.getOrderCount()));

            } else {
                PerformanceSummary.AmountStat amountStat = summary.getAmount();
                List<Double> evaluationAmount = amountStat.getEvaluationAmount();
                float sa = 0;
                // The index of this score is the divisor for every amount on the chart and chooses
                // the unit label below.
                ReportStats.Score score = new ReportStats.Score(0.0, 10000);
                if (evaluationAmount == null || evaluationAmount.isEmpty() || amountStat.getGoalAmount() <= 0.0) {
                    showEmptyChart();
                } else {
                    hideEmptyChart();
                    // An index other than these three leaves the unit label as it was.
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
                    for (int i = 0; i < evaluationAmount.size(); i++) {
                        // The slices chain as in order mode, with each value divided by the index.
                        float val = evaluationAmount.get(i).floatValue() / score.index;
                        sls.add(new PieSlice(sa, val, (float) amountStat.getGoalAmount() / score.index));
                        sa = val;
                    }
                    sls.add(new PieSlice(sa, (float) amountStat.getGoalAmount() / score.index, (float) amountStat.getGoalAmount() / score.index));
                }

                mPieView.setAnimEnabled(true);
                mPieView.setDate(sls);
                // The target and the label use the same divisor as the slices, so the chart and
                // the text agree.
                mPieView.setTarget(amountStat.getReturnAmount() / score.index, amountStat.getGoalAmount() / score.index);
                mTvCurMoney.setText(NumberFormatUtil.formatDecimal(amountStat.getReturnAmount() / score.index));
            }
        }
    }

    private void showEmptyChart() {
    }

    private void hideEmptyChart() {
    }

}
