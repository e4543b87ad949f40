/*
 * Shows a per-person report screen for report code "506". A switch picks one of three metrics
 * (getPrjNums, getTelNums, getVisitNums), a bar chart plots that metric per entry, and a frozen
 * table lists all three under a summary row. onReload asks ReportStatsLoader for the current
 * department and period. onResult stores the TableReport in reportData, which fillBarView,
 * onListSorted and the tap listeners read. Sorting writes the reordered list back into reportData,
 * and rows keeps the order the table shows so row taps reach the right entry.
 */
package com.talnodex.hqcrm.report.ui;

import android.view.View;

import butterknife.BindView;

import com.talnodex.application.SOSApplication;
import com.talnodex.hqcrm.report.model.ReportType;
import com.talnodex.hqcrm.report.model.TableReport;
import com.talnodex.hqcrm.report.model.VisitCount;
import com.talnodex.hqcrm.report.model.VisitSummary;
import com.talnodex.hqcrm.report.presenter.ReportStatsLoader;
import com.talnodex.hqcrm.report.widget.BarView;
import com.talnodex.hqcrm.report.widget.SwitchButton;
import com.talnodex.hqcrm.settings.label.ProjectNameLabels;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * 人均销售执行（本月人均执行汇总）
 */
public class AVGSaleExecuteActivity extends BaseReportDetailActivity<VisitSummary> implements ReportStatsLoader.ReportStatsCallback {

    @BindView(R.id.switch_button)
    SwitchButton mSwitchButton;

    @BindView(R.id.bar_view)
    BarView mBarView;

    /**
     * Null until the first non-null result; fillBarView replaces its table data with the sorted
     * list.
     */
    TableReport<VisitCount, VisitSummary> reportData;
    /**
     * Rows as last laid out by onListSorted, without the summary row, so table row n maps to
     * rows.get(n - 1).
     */
    List<VisitSummary> rows;

    /**
     * Switch position: 0, 1 or 2 picks getPrjNums, getTelNums or getVisitNums; any other value
     * leaves the bar chart with no values.
     */
    private int sortIndex = 0;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_avgsale_execute;
    }

    @Override
    protected void initViews() {
        mTvMoneyUnit.setVisibility(View.GONE);

        mTvTitle.setText(ReportType.typeTextOf("506"));

        // Each label from the string array passes through ProjectNameLabels.translate in place
        // before the switch shows it.
        String[] labels = getResources().getStringArray(R.array.switch_button_renjunxiaoshouzhixing);
        for (int i = 0; i < labels.length; i++) {
            labels[i] = ProjectNameLabels.translate(labels[i]);
        }
        mSwitchButton.setTextArray(labels);

        mSwitchButton.setOnChangeListener(new SwitchButton.OnChangeListener() {
            @Override
            public void onChange(int index) {
                // Only the bar chart is redrawn here; the table keeps its current row order until
                // the next result or header sort.
                sortIndex = index;
                if (reportData != null) {
                    fillBarView(reportData.getTableData());
                }
            }
        });

        mFvLeft.setOnTouchListener(new CellTouchListener(new OnCellClickListener() {
            @Override
            public void onCellClick(int column, int row) {
                // Row 0 is the summary row and has no entry behind it; taps before data arrives
                // are ignored.
                if (reportData == null || row == 0) {
                    return;
                }
                // Shifted by one for the summary row: tapping row 3 opens rows.get(2). Type "0"
                // opens the item screen, type "1" opens contact info by code, and other types do
                // nothing.
                VisitSummary summary = rows.get(row - 1);
                switch (summary.getType()) {
                    case "0":
                        startActivityForItem(summary);
                        break;
                    case "1":
                        String code = summary.getCode();
                        openContactInfo(code);
                        break;
                }
            }
        }));

        mFvtop.setOnTouchListener(new CellTouchListener(new OnCellClickListener() {
            @Override
            public void onCellClick(int column, int row) {
                // Header columns 0, 1 and 2 map to the three comparators in the same order as the
                // header labels and the table cells.
                sortColumn(column, reportData.getTableData(), new int[]{0, 1, 2},
                        new Comparator[]{new VisitSummary.PrjNumsComparator(),
                                new VisitSummary.TelNumsComparator(),
                                new VisitSummary.VisitNumsComparator()});
            }
        }));

        // Called last so the listeners are in place before any result can arrive.
        onReload();
    }

    @Override
    protected void onReload() {
        if (presenter == null) {
            presenter = new ReportStatsLoader(this);
        }
        showProgress((String) null);
        // Only the first character of quarter is sent; a null quarter is passed as null.
        presenter.queryByPeriod(depCode, mode, year, month, (quarter != null) ? quarter.substring(0, 1) : null);
    }

    @Override
    public void onResult(TableReport<VisitCount, VisitSummary> result) {
        dismissProgress();
        // A null result shows the empty state and leaves reportData as it was.
        if (result == null) {
            showNoData();
        } else {
            refreshTitle();
            // reportData must be set before fillBarView and setupTable, since both read it,
            // including its summary for the average value and the top row.
            this.reportData = result;
            fillBarView(result.getTableData());
            setupTable(result.getTableData());
            onColumnSelected(0);
        }
    }

    /**
     * Sorts the data with the comparator for the selected metric and stores the result back into
     * reportData, then reads bar labels and values from that stored list so both follow one order.
     * The summary's value for the same metric goes to setAvgValue, and the largest value from
     * maxValue goes to setValues with the list.
     */
    private void fillBarView(List<VisitSummary> data) {
        switch (sortIndex) {
            case 0:
                reportData.setTableData(sortList(data, new VisitSummary.PrjNumsComparator(), false));
                break;
            case 1:
                reportData.setTableData(sortList(data, new VisitSummary.TelNumsComparator(), false));
                break;
            case 2:
                reportData.setTableData(sortList(data, new VisitSummary.VisitNumsComparator(), false));
                break;
        }
        List<VisitSummary> tableData = reportData.getTableData();

        ArrayList<String> bottomList = new ArrayList<>();
        int size = tableData.size();
        for (int i = 0; i < size; i++) {
            bottomList.add(tableData.get(i).getName());
        }
        mBarView.setBottomTextList(bottomList);

        ArrayList<Double> valueList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            VisitSummary summary = tableData.get(i);

            switch (sortIndex) {
                case 0:
                    valueList.add(summary.getPrjNums());
                    mBarView.setAvgValue(reportData.getSummary().getPrjNums());
                    break;
                case 1:
                    valueList.add(summary.getTelNums());
                    mBarView.setAvgValue(reportData.getSummary().getTelNums());
                    break;
                case 2:
                    valueList.add(summary.getVisitNums());
                    mBarView.setAvgValue(reportData.getSummary().getVisitNums());
                    break;
            }
        }
        mBarView.setValues(valueList, maxValue(tableData, sortIndex));
    }

    /**
     * Finds the largest value of the metric picked by index, starting from -1: for values 2.0, 5.5
     * and 4.0 it returns 5.5. An empty list, or an index outside 0 to 2, returns -1.
     */
    private double maxValue(List<VisitSummary> list, int index) {
        double max = -1;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            VisitSummary summary = list.get(i);
            switch (index) {
                case 0:
                    if (summary.getPrjNums() > max) {
                        max = summary.getPrjNums();
                    }
                    break;
                case 1:
                    if (summary.getTelNums() > max) {
                        max = summary.getTelNums();
                    }
                    break;
                case 2:
                    if (summary.getVisitNums() > max) {
                        max = summary.getVisitNums();
                    }
                    break;
            }
        }
        return max;
    }

    private void setupTable(List<VisitSummary> rows) {
        // With null or empty rows the table is cleared.
        if (null == rows || rows.isEmpty()) {
            clearTable();
            return;
        }
        // Highlights are cleared before the header and body are rebuilt so stale flags do not
        // carry over.
        cellHighlights.clear();
        mTvCorner.setText(R.string.bumenrenyuan);
        setupTopHeader();
        onListSorted(rows);
    }

    /**
     * Single header row whose three labels follow the cell order used in onListSorted and the
     * comparator order in the header tap listener; only the first label goes through
     * ProjectNameLabels.translate.
     */
    private void setupTopHeader() {
        ArrayList<ArrayList<String>> topData = new ArrayList<>();
        ArrayList<String> topRow1 = new ArrayList<>();
        topRow1.add(ProjectNameLabels.translate(SOSApplication.getAppContext().getString(R.string.benyuerenjunxiangmu)));
        topRow1.add(SOSApplication.getAppContext().getString(R.string.benyuerenjundianhua));
        topRow1.add(SOSApplication.getAppContext().getString(R.string.benyuerenjunbaifang));
        topData.add(topRow1);
        mFvtop.setData(topData);
    }

    /**
     * Builds four parallel structures (left label, cell text, cell colours, highlight flags), the
     * summary row first and then one row per entry, so index n in each matches table row n.
     * addTextCell must be called in the same metric order as the header.
     */
    @Override
    protected void onListSorted(List<VisitSummary> rows) {
        super.onListSorted(rows);

        ArrayList<ArrayList<String>> leftData = new ArrayList<>();
        ArrayList<ArrayList<String>> tableData = new ArrayList<>();
        ArrayList<ArrayList<String>> leftFontColorList = new ArrayList<>();
        ArrayList<ArrayList<String>> colorList = new ArrayList<>();
        cellHighlights.clear();

        ArrayList<String> leftRow1 = new ArrayList<>();
        leftRow1.add(SOSApplication.getAppContext().getResources().getString(R.string.pingjun));
        ArrayList<String> leftRow1Color = new ArrayList<>();
        leftRow1Color.add("#333333");
        ArrayList<String> averageList = new ArrayList<>();
        ArrayList<String> averageColorList = new ArrayList<>();
        ArrayList<Boolean> cellHighlightRow1 = new ArrayList<>();
        addTextCell(averageList, String.valueOf(reportData.getSummary().getPrjNums()), averageColorList, cellHighlightRow1);
        addTextCell(averageList, String.valueOf(reportData.getSummary().getTelNums()), averageColorList, cellHighlightRow1);
        addTextCell(averageList, String.valueOf(reportData.getSummary().getVisitNums()), averageColorList, cellHighlightRow1);
        leftData.add(leftRow1);
        tableData.add(averageList);
        leftFontColorList.add(leftRow1Color);
        colorList.add(averageColorList);
        cellHighlights.add(cellHighlightRow1);

        // Stored here so left-column taps index into the order just laid out.
        this.rows = rows;
        for (VisitSummary summary : this.rows) {
            ArrayList<String> leftLine = new ArrayList<>();
            leftLine.add(summary.getName());
            ArrayList<String> leftLineColorList = new ArrayList<>();
            leftLineColorList.add("#0290f3");
            ArrayList<String> line = new ArrayList<>();
            ArrayList<String> lineColorList = new ArrayList<>();
            ArrayList<Boolean> cellHighlightsGroup = new ArrayList<>();
            addTextCell(line, String.valueOf(summary.getPrjNums()), lineColorList, cellHighlightsGroup);
            addTextCell(line, String.valueOf(summary.getTelNums()), lineColorList, cellHighlightsGroup);
            addTextCell(line, String.valueOf(summary.getVisitNums()), lineColorList, cellHighlightsGroup);
            leftData.add(leftLine);
            tableData.add(line);
            leftFontColorList.add(leftLineColorList);
            colorList.add(lineColorList);
            cellHighlights.add(cellHighlightsGroup);
        }

        if (!leftFontColorList.isEmpty()) {
            ArrayList<String> first = leftFontColorList.get(0);
            first.set(0, "#333333");
        }
        mFvLeft.setData(leftData, leftFontColorList);
        mFvTable.setData(tableData, colorList);

        setDefaultColumnWidth();
    }
}
