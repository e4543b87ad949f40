/*
 * Shows a sales ladder report: a LadderView with target and evaluation amounts above a sortable
 * stage table. Both are drawn in reverse stage order, so the last stage comes first. onReload asks
 * a StageRankLoader for data, and onResult stores the SalesReport2 in reportModel, draws the
 * ladder and fills the table. Table clicks and header sorts map a displayed column c back to stage
 * index size - 1 - c. Tapping the ladder opens LadderDetailActivity with the summary and stage
 * list.
 */
package com.talnodex.hqcrm.report.ui;

import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;

import com.talnodex.application.SOSApplication;
import com.talnodex.commonfilters.entity.FilterData;
import com.talnodex.hqcrm.report.model.EvaluationSummary;
import com.talnodex.hqcrm.report.model.ReportType;
import com.talnodex.hqcrm.report.model.SalesReport2;
import com.talnodex.hqcrm.report.model.StageReport;
import com.talnodex.hqcrm.report.presenter.StageRankLoader;
import com.talnodex.hqcrm.report.widget.LadderView;
import com.talnodex.util.NumberFormatUtil;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class SaleLadderActivity extends BaseReportDetailActivity<StageReport> implements StageRankLoader.StageRankCallback {

    @BindView(R.id.tv_mubiao_money)
    TextView mTvTarget;
    @BindView(R.id.tv_kaohe_money)
    TextView mTvCheck;
    @BindView(R.id.ladder_view)
    LadderView mLadderView;

    SalesReport2 reportModel;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_sale_ladder;
    }

    @Override
    protected void initViews() {
        mTvTitle.setText(ReportType.typeTextOf("502"));

        // Row header taps work by type: "0" opens startActivityForItem and "1" opens contact info.
        // The total row, or any other type, does nothing.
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
                    if (cellHighlights.get(coordY).get(coordX)) {

                        // Displayed column 0 is the last stage, so it gets shouldCount "1" and
                        // page size 2; every other column gets null and 1.
                        String shouldCount = coordX == 0 ? "1" : null;
                        int pageSize = coordX == 0 ? 2 : 1;

                        // Every stage lookup uses size - 1 - coordX; with 4 stages, tapped column
                        // 1 reads stage 2. The total row queries by depCode. The label is the
                        // stage name plus the amount divided by 10000.0 and formatted, followed by
                        // the wanyuan string.
                        ReportDetailListActivity.start(SaleLadderActivity.this,
                                ReportDetailListActivity.ReportSource.FROM_COMMON_PROJECT,
                                "total".equals(dataX.getCode()) ? depCode : dataX.getCode(), dataX.getType(), dataX.getName(),
                                stages.get(stages.size() - 1 - coordX).getName() + ":" + NumberFormatUtil.formatNumber(dataX.getStageDatas().get(stages.size() - 1 - coordX).getAmount() / 10000.0) + SOSApplication.getAppContext().getResources().getString(R.string.wanyuan),
                                getStartTimestamp(), getEndTimestamp(),
                                stages.get(stages.size() - 1 - coordX).getCode(), shouldCount, pageSize, "F_REPORT_SALE_LADDER");
                    }
                }
            }
        }));
        mFvtop.setOnTouchListener(new CellTouchListener(new OnCellClickListener() {
            @Override
            public void onCellClick(int coordX, int coordY) {
                // Returns without sorting when there is no result yet or the stage list is null or
                // empty.
                List<EvaluationSummary.EvaluationItem> stages = null == reportModel ? null : reportModel.getStages();
                if (stages == null || stages.size() == 0) {
                    return;
                }
                int[] keys = new int[stages.size()];
                Comparator[] comparators = new Comparator[stages.size()];
                // keys[i] holds size - 1 - i while comparator i still compares stage i. With 3
                // stages, stage 0 pairs with key 2 and stage 2 with key 0, matching the reversed
                // columns.
                for (int i = stages.size() - 1; i >= 0; i--) {
                    keys[i] = stages.size() - 1 - i;
                    comparators[i] = new StageReport.StageAmountComparator(i);
                }
                sortColumn(coordX, reportModel.getTableData(), keys, comparators, true);
            }
        }));
        // Any value tap on the ladder opens the detail screen; the tap coordinates are not used.
        mLadderView.setListener(new LadderView.OnValueClickListener() {
            @Override
            public void onValueClick(float x, float y) {
                openLadderDetail();
            }
        });

        onReload();
    }

    @Override
    protected void onReload() {
        if (null == presenter) {
            presenter = new StageRankLoader(this);
        }

        showProgress((String) null);

        // Only the first character of quarter is sent, and a null quarter stays null. The last
        // argument is 1 here, where the funnel screen passes 0.
        presenter.queryWithTimeRange(depCode, mode, year, month, quarter == null ? null : quarter.substring(0, 1), day, endYear, endMonth, endDay, 1);
    }

    private void openLadderDetail() {
        // A tap before any result has arrived is ignored. The summary and stage list go as extras
        // under the two ladderDetailActivity_ keys.
        if (null != reportModel) {
            Intent intent = new Intent(this, LadderDetailActivity.class);

            intent.putExtra("ladderDetailActivity_ladder_data", reportModel.getSummary());
            intent.putExtra("ladderDetailActivity_ladder_data_list", reportModel.getStages());
            startActivity(intent);
        }
    }

    @Override
    public void onResult(SalesReport2 result) {
        dismissProgress();

        if (null == result) {
            showNoData();
        } else {
            refreshTitle();

            // reportModel is set before bindReportData because onListSorted writes the rows back
            // into it. A null result shows no data and leaves the old model in place.
            reportModel = result;
            drawLadder(result.getSummary(), result.getStages());

            bindReportData(result.getStages(), result.getTableData());

        }
    }

    @Override
    public void onFilters(List<FilterData> filterDatas) {

    }

    /**
     * Walks the stages from last to first, so keys, values and counts match the reversed table
     * columns. Amounts are divided by 10000.0, so 350000 becomes 35.0. The summary's evaluation
     * and goal amounts are scaled the same way, and the unit and value text views are handed to
     * the ladder before its data.
     */
    private void drawLadder(EvaluationSummary summary, List<EvaluationSummary.EvaluationItem> items) {
        List<Double> values = new ArrayList<>();
        List<Integer> valueCounts = new ArrayList<>();
        List<String> keys = new ArrayList<>();
        for (int i = items.size() - 1; i >= 0; i--) {
            EvaluationSummary.EvaluationItem item = items.get(i);

            values.add(item.getAmount() / 10000.0);
            valueCounts.add(item.getCount());
            keys.add(item.getName());
        }
        mLadderView.setUnitTextView(mTvMoneyUnit);
        mLadderView.setValueViews(mTvCheck, mTvTarget);

        mLadderView.setData(new LadderView.LadderData(summary.getMonthEvaluationAmount() / 10000.0, keys, values, valueCounts, summary.getMonthGoalAmount() / 10000.0));
    }

    /**
     * With an empty table, the rows are cleared; the headers and selected column are left as they
     * were.
     */
    private void bindReportData(List<EvaluationSummary.EvaluationItem> evaluationItems, List<StageReport> tableDatas) {
        if (null == tableDatas || tableDatas.isEmpty()) {
            clearTable();
            return;
        }
        // Highlights are cleared, headers set and rows rebuilt before onColumnSelected(0) selects
        // the first displayed column.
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
        // Titles are added last stage first to match the reversed cells built in onListSorted.
        for (int i = evaluationItems.size() - 1; i >= 0; i--) {
            EvaluationSummary.EvaluationItem item = evaluationItems.get(i);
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

            List<StageReport.StageData> datas = dataX.getStageDatas();

            // Cells are added from the last stage down, so cell, color and highlight index c all
            // refer to stage size - 1 - c. That is the mapping the click and sort listeners undo.
            for (int i = datas.size() - 1; i >= 0; i--) {
                StageReport.StageData stageData = datas.get(i);
                addAmountWithUnitCell(rowData, stageData.getAmount(), stageData.getCount(), cellColors, cellHighlight);
            }
            leftData.add(row);
            tableData.add(rowData);
            leftColors.add(rowColors);
            tableColors.add(cellColors);
            cellHighlights.add(cellHighlight);

        }
        // All row headers share one color except the first row's, which is set to another.
        if (!leftColors.isEmpty()) {
            leftColors.get(0).set(0, "#333333");
        }
        mFvLeft.setData(leftData, leftColors);
        mFvTable.setData(tableData, tableColors);
        //恢复表格缩放效果
        setDefaultColumnWidth();
    }
}
