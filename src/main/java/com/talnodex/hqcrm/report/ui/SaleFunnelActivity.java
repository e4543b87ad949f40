/*
 * Shows a sales funnel report: a FunnelView chart above a sortable table whose rows come from the
 * report's table data and whose columns are stages in their given order. onReload asks a
 * StageRankLoader for the data. Its onResult callback stores the SalesReport2 in reportModel,
 * draws the funnel and fills the table through bindReportData and onListSorted. The touch
 * listeners read reportModel and cellHighlights, which that result fills. The date filter runs as
 * a loop: openDatePicker asks the loader for filters, onFilters opens the filter screen with
 * request code 1002, and onActivityResult applies the chosen range and reloads.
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

public class SaleFunnelActivity extends BaseReportDetailActivity<StageReport> implements StageRankLoader.StageRankCallback {
    @BindView(R.id.funnel_view)
    FunnelView mFunnelView;

    /**
     * Holds the latest loader result and is null until the first onResult. onListSorted replaces
     * its table data, so row indexes from clicks match the order on screen.
     */
    SalesReport2 reportModel;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_sale_funnel;
    }

    @Override
    protected void initViews() {
        mTvTitle.setText(ReportType.typeTextOf("503"));

        // Tapping a row header acts by row type: "0" opens startActivityForItem and "1" opens the
        // contact info for the row code. A row whose code is "total", or any other type, does
        // nothing.
        mFvLeft.setOnTouchListener(new CellTouchListener(new OnCellClickListener() {
            @Override
            public void onCellClick(int coordX, int coordY) {
                if (null != reportModel) {
                    StageReport dataX = reportModel.getTableData().get(coordY);

                    if (!"total".equals(dataX.getCode())) {
                        switch (dataX.getType()) {
                            case "0":
                                startActivityForItem(dataX);
                                break;
                            case "1":
                                openContactInfo(dataX.getCode());
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        }));
        mFvTable.setOnTouchListener(new CellTouchListener(new OnCellClickListener() {
            @Override
            public void onCellClick(int coordX, int coordY) {
                if (null != reportModel) {
                    StageReport dataX = reportModel.getTableData().get(coordY);

                    List<EvaluationSummary.EvaluationItem> stages = reportModel.getStages();
                    // Only cells that addAmountWithUnitCell flagged in cellHighlights open the
                    // detail list. coordY picks the row and coordX the stage, both in the order
                    // onListSorted built.
                    if (cellHighlights.get(coordY).get(coordX)) {

                        int stageCount = dataX.getStageDatas().size();
                        // The last stage column is special: it passes shouldCount "1" and page
                        // size 2, while every other column passes null and 1. With four stages,
                        // only coordX 3 takes this branch.
                        String shouldCount = coordX == stageCount - 1 ? "1" : null;

                        int pageSize = coordX == stageCount - 1 ? 2 : 1;

                        // The total row queries by depCode instead of its own code. The label is
                        // the stage name plus the amount divided by 10000.0, followed by the
                        // wanyuan string; for example, 125000 gives 12.5 before
                        // NumberFormatUtil.formatNumber.
                        ReportDetailListActivity.start(SaleFunnelActivity.this,
                                ReportDetailListActivity.ReportSource.FROM_COMMON_PROJECT,
                                "total".equals(dataX.getCode()) ? depCode : dataX.getCode(), dataX.getType(), dataX.getName(),
                                stages.get(coordX).getName() + ":" + NumberFormatUtil.formatNumber(dataX.getStageDatas().get(coordX).getAmount() / 10000.0) + SOSApplication.getAppContext().getResources().getString(R.string.wanyuan),
                                getStartTimestamp(), getEndTimestamp(),
                                stages.get(coordX).getCode(), shouldCount, pageSize, "F_REPORT_SALE_FUNNEL");
                    }
                }
            }
        }));
        // Tapping a top header sorts the table by that column. Key i and StageAmountComparator(i)
        // both use stage index i because the columns keep stage order.
        mFvtop.setOnTouchListener(new CellTouchListener(new OnCellClickListener() {
            @Override
            public void onCellClick(int coordX, int coordY) {
                List<EvaluationSummary.EvaluationItem> stages = reportModel.getStages();
                if (stages == null || stages.size() == 0) {
                    return;
                }
                int[] keys = new int[stages.size()];
                Comparator[] comparators = new Comparator[stages.size()];
                for (int i = 0; i < stages.size(); i++) {
                    keys[i] = i;
                    comparators[i] = new StageReport.StageAmountComparator(i);
                }
                sortColumn(coordX, reportModel.getTableData(), keys, comparators, true);
            }
        }));

        // The first load starts only after all three listeners are attached.
        onReload();
    }

    @Override
    protected void onReload() {
        // The loader is created on the first reload and reused afterwards, including by
        // openDatePicker.
        if (null == presenter) {
            presenter = new StageRankLoader(this);
        }

        showProgress((String) null);

        // Only the first character of quarter is sent, so a quarter string starting with "3" sends
        // "3", and a null quarter stays null. This screen passes 0 as the last argument where
        // SaleLadderActivity passes 1.
        presenter.queryWithTimeRange(depCode, mode, year, month, quarter == null ? null : quarter.substring(0, 1), day, endYear, endMonth, endDay, 0);
    }

    @Override
    public void onResult(SalesReport2 result) {
        dismissProgress();

        // A null result shows the no-data state and keeps the previous reportModel and views.
        if (null == result) {
            showNoData();
        } else {
            refreshTitle();

            // reportModel must be set before bindReportData, because onListSorted writes the
            // sorted rows back into it.
            reportModel = result;

            drawFunnel(result.getStages(), result.getTableData());

            bindReportData(result.getStages(), result.getTableData());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1002 is the request code that onFilters uses for the filter screen. Only a result code
        // of 1 applies the returned date state and reloads.
        if (resultCode == 1 && requestCode == 1002) {
            Map<String, String> state = (Map<String, String>) data.getSerializableExtra("result");
            applyDateRange(state);
            onReload();
        }
    }

    private void drawFunnel(List<EvaluationSummary.EvaluationItem> evaluationItems, List<StageReport> tableDatas) {
        List<FunnelView.FunnelItem> items = new ArrayList<>();
        int count = evaluationItems.size();
        // Amounts are divided by unit, which stays 1 when there are no stages. Otherwise unit
        // takes score.index, and the money-unit label is set for 10000, 100000000 or 1; any other
        // index leaves the label as it was.
        int unit = 1;
        if (!evaluationItems.isEmpty()) {
            final ReportStats.Score score = new ReportStats.Score(0.0, 10000);
            unit = score.index;
            switch (score.index) {
                case 10000:
                    mTvMoneyUnit.setText(R.string.danweiwanyuan);
                    break;
                case 100000000:
                    mTvMoneyUnit.setText(R.string.danweiyiyuan);
                    break;
                case 1:
                    mTvMoneyUnit.setText(R.string.danweiyuan);
                    break;
                default:
                    break;
            }
        }

        for (int i = 0; i < count; i++) {
            EvaluationSummary.EvaluationItem item = evaluationItems.get(i);
            // Stage counts come only from the first table row. If the table is null or empty, or
            // that row has no more than i stage entries, the item is built without a count. For
            // example, unit 10000 turns an amount of 250000 into 25.
            if (tableDatas == null || tableDatas.size() <= 0 || tableDatas.get(0).getStageDatas().size() <= i) {
                items.add(new FunnelView.FunnelItem(item.getName(), item.getAmount() / unit, null));
                continue;
            }
            StageReport.StageData stageData = tableDatas.get(0).getStageDatas().get(i);
            items.add(new FunnelView.FunnelItem(item.getName(), item.getAmount() / unit, null, stageData.getCount()));
        }

        mFunnelView.setDrawDescription(true);
        mFunnelView.setData(items);
    }

    private void bindReportData(List<EvaluationSummary.EvaluationItem> evaluationItems, List<StageReport> tableDatas) {
        // With an empty table, the rows are cleared; the headers and selected column are left as
        // they were.
        if (null == tableDatas || tableDatas.isEmpty()) {
            clearTable();
            return;
        }
        // Highlights are cleared before the headers and rows are rebuilt. onColumnSelected(0) runs
        // last so the selection applies to the new rows.
        cellHighlights.clear();

        mTvCorner.setText(R.string.bumenrenyuan);
        //设置顶部标题
        setTopTitles(evaluationItems);
        onListSorted(tableDatas);

        onColumnSelected(0);
    }

    private void setTopTitles(List<EvaluationSummary.EvaluationItem> evaluationItems) {
        List<List<String>> topHeaders = new ArrayList<>();
        List<String> row = new ArrayList<>();
        for (EvaluationSummary.EvaluationItem item : evaluationItems) {
            row.add(item.getName());
        }
        topHeaders.add(row);
        mFvtop.setTitles(topHeaders);
    }

    @Override
    protected void onListSorted(List<StageReport> cellData) {
        if (null == cellData || cellData.isEmpty()) {
            return;
        }

        cellHighlights.clear();
        // Storing the list keeps reportModel's row order equal to the displayed order, which the
        // click listeners rely on when they index by coordY.
        reportModel.setTableData(cellData);

        List<List<String>> leftData = new ArrayList<>();
        List<List<String>> tableData = new ArrayList<>();
        List<List<String>> leftColors = new ArrayList<>();
        List<List<String>> tableColors = new ArrayList<>();
        for (StageReport dataX : cellData) {
            List<String> row = new ArrayList<>();
            row.add(dataX.getName());
            List<String> rowColors = new ArrayList<>();
            rowColors.add("#0290f3");
            List<String> rowData = new ArrayList<>();
            List<String> cellColors = new ArrayList<>();
            List<Boolean> cellHighlight = new ArrayList<>();

            for (StageReport.StageData stageData : dataX.getStageDatas()) {
                // Each stage adds one cell in stage order. addAmountWithUnitCell appends to
                // rowData, cellColors and cellHighlight together, so the three lists stay aligned
                // by column.
                addAmountWithUnitCell(rowData, stageData.getAmount(), stageData.getCount(), cellColors, cellHighlight);
            }
            leftData.add(row);
            tableData.add(rowData);
            leftColors.add(rowColors);
            tableColors.add(cellColors);
            cellHighlights.add(cellHighlight);

        }
        // Every row header starts in one color, and then the first row's header is given a
        // different one.
        if (!leftColors.isEmpty()) {
            leftColors.get(0).set(0, "#333333");
        }
        mFvLeft.setData(leftData, leftColors);
        mFvTable.setData(tableData, tableColors);
        //恢复表格缩放效果
        setDefaultColumnWidth();
    }


    @Override
    protected void openDatePicker() {
        // Does nothing until onReload has created the loader. The filter starts from the current
        // checkedIndex and date fields, and the loader answers through onFilters.
        if (null != presenter) {
            DateFilterData origin = new DateFilterData();
            origin.setCheckedIndex(checkedIndex);
            applyDateFilter(origin);
            ((StageRankLoader) presenter).loadFilters(origin);
        }
    }

    @Override
    public void onFilters(List<FilterData> filterDatas) {
        // Opens the filter screen with the returned filters, scrolled to the top, under request
        // code 1002, which onActivityResult checks.
        FilterState state = new FilterState();
        state.setScrollY(0.0F);
        state.setData(filterDatas);
        state.setType("");
        CommonFilterActivity.start(this, state, 1002);
    }
}
