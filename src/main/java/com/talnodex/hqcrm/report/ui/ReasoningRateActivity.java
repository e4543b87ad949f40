/*
 * Shows a reasoning-rate table, one row per entry of a TableReport with a DealtCounts summary
 * above it, and routes taps on the table to detail screens. initViews attaches three touch
 * listeners and calls onReload, which builds a CustomerRankLoader once and queries by depCode
 * while a progress dialog is shown. onResult closes the dialog and either shows no data, or stores
 * the report, fills the summary and rebuilds the table. reasoningResult is shared state:
 * onListSorted writes each sorted list back into it, so the row numbers that the name-column and
 * table listeners receive index the order on screen.
 */
package com.talnodex.hqcrm.report.ui;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.talnodex.application.SOSApplication;
import com.talnodex.hqcrm.report.model.DealtCounts;
import com.talnodex.hqcrm.report.model.DealtSummary;
import com.talnodex.hqcrm.report.model.ReportType;
import com.talnodex.hqcrm.report.model.TableReport;
import com.talnodex.hqcrm.report.presenter.CustomerRankLoader;
import com.talnodex.hqcrm.report.widget.ReasoningRateSummaryView;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ReasoningRateActivity extends BaseReportDetailActivity<DealtSummary> implements CustomerRankLoader.CustomerRankCallback {

    /**
     * Null until the first non-null result arrives; a later null result shows no data but keeps
     * the previous report here.
     */
    TableReport<DealtCounts, DealtSummary> reasoningResult;
    @BindView(R.id.reasoning_rate_view)
    ReasoningRateSummaryView mReasoningSummaryView;
    @BindView(R.id.rl_detail_title)
    RelativeLayout mRlDetailTitle;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_reasoning_rate;
    }

    @Override
    protected void initViews() {

        mTvMoneyUnit.setVisibility(View.GONE);
        mTvTitle.setText(ReportType.typeTextOf("510"));
        mTvTopRight.setVisibility(View.GONE);
        mRlDetailTitle.setVisibility(View.GONE);

        //set touch listeners
        mFvLeft.setOnTouchListener(new CellTouchListener(new OnCellClickListener() {
            @Override
            public void onCellClick(int columnNumber, int rowNumber) {
                if (null != reasoningResult) {
                    DealtSummary summary = reasoningResult.getTableData().get(rowNumber);
                    // The "total" row and rows without a type do nothing in the name column; type
                    // "0" goes to startActivityForItem, "1" to openContactInfo with the row code,
                    // and any other type is ignored.
                    if ("total".equals(summary.getCode()) || summary.getType() == null) {
                        return;
                    }
                    switch (summary.getType()) {
                        case "0":
                            startActivityForItem(summary);
                            break;
                        case "1":
                            openContactInfo(summary.getCode());
                            break;
                    }
                }
            }
        }));
        mFvTable.setOnTouchListener(new CellTouchListener(new OnCellClickListener() {
            @Override
            public void onCellClick(int columnNumber, int rowNumber) {
                // Only cells flagged in cellHighlights respond, and column 3 (total count) never
                // does. Column 1 lists type "1" with the dealt count in the subtitle; any other
                // column that passes, such as column 2, lists type "2" with the not-dealt count.
                // E.g. a row with notDealtCount 7 tapped in column 2 gives the subtitle
                // "<label>:7".
                if (cellHighlights.get(rowNumber).get(columnNumber) && null != reasoningResult && columnNumber != 3) {
                    DealtSummary summary = reasoningResult.getTableData().get(rowNumber);
                    String type;
                    String subTitle;
                    switch (columnNumber) {
                        case 1:
                            type = "1";
                            subTitle = SOSApplication.getAppContext().getString(R.string.benyueyilidan) +
                                    ":" + summary.getDealtCount();
                            break;
                        default:
                            type = "2";
                            subTitle = SOSApplication.getAppContext().getString(R.string.dangqianweilidan) +
                                    ":" + summary.getNotDealtCount();
                            break;
                    }
                    // Uses the seven-argument start: the row name becomes the title, subTitle the
                    // description and type the reason type, and the "total" row queries with
                    // depCode instead of its own code.
                    ReportDetailListActivity.start(ReasoningRateActivity.this,
                            ReportDetailListActivity.ReportSource.FROM_REASONING,
                            ("total".equals(summary.getCode())) ? depCode : summary.getCode(),
                            summary.getType(),
                            summary.getName(), subTitle, type);
                }
            }
        }));
        mFvtop.setOnTouchListener(new CellTouchListener(new OnCellClickListener() {
            @Override
            public void onCellClick(int columnNumber, int rowNumber) {
                // Column indices 0 to 3 pair one to one with comparators for percent, dealt, not
                // dealt and total, the same column order setupHeader and onListSorted use.
                sortColumn(columnNumber, reasoningResult.getTableData(),
                        new int[] {0, 1, 2, 3},
                        new Comparator[] {
                                new DealtSummary.DealtPercentComparator(),
                                new DealtSummary.DealtCountComparator(),
                                new DealtSummary.NotDealtCountComparator(),
                                new DealtSummary.TotalCountComparator()
                        },
                        true);
            }
        }));
        // The first load starts only after every listener is attached.
        onReload();
    }

    @Override
    protected void onReload() {
        // The loader is created once and reused on later reloads; the progress shown here is
        // closed in onResult.
        if (null == presenter) {
            presenter = new CustomerRankLoader(this);
        }
        showProgress((String) null);
        presenter.queryBase(depCode);
    }

    @Override
    public void onResult(TableReport<DealtCounts, DealtSummary> rate) {
        dismissProgress();
        if (null == rate) {
            showNoData();
        } else {
            // reasoningResult must be assigned before populateTable, because onListSorted writes
            // the rows back into it and would fail on the first load if it were still null.
            refreshTitle();
            reasoningResult = rate;
            showSummary(reasoningResult.getSummary());
            populateTable(reasoningResult.getTableData());
            onColumnSelected(0);
        }
    }

    private void showSummary(DealtCounts result) {
        mReasoningSummaryView.setContent(result);
    }

    private void populateTable(List<DealtSummary> rates) {
        // A null or empty list clears the previous rows and highlights and returns early,
        // which leaves the previous header on screen.
        if (null == rates || rates.isEmpty()) {
            clearTable();
            return;
        }
        cellHighlights.clear();
        mTvCorner.setText(R.string.bumenrenyuan);
        setupHeader();
        onListSorted(rates);
    }

    /**
     * These labels must stay in the same order as the cells built in onListSorted and the
     * comparators in the header touch listener.
     */
    private void setupHeader() {
        ArrayList<ArrayList<String>> headerData = new ArrayList<ArrayList<String>>();
        ArrayList<String> list = new ArrayList<String>();
        list.add(SOSApplication.getAppContext().getString(R.string.benyuelidanlv));
        list.add(SOSApplication.getAppContext().getString(R.string.benyueyilidan));
        list.add(SOSApplication.getAppContext().getString(R.string.dangqianweilidan));
        list.add(SOSApplication.getAppContext().getString(R.string.zongshu));
        headerData.add(list);
        mFvtop.setHeaderData(headerData);
    }

    @Override
    protected void onListSorted(List<DealtSummary> sortedList) {
        if (null == sortedList || sortedList.isEmpty()) {
            return;
        }
        // Storing the sorted list keeps the touch-listener row numbers aligned with the rows that
        // are drawn.
        reasoningResult.setTableData(sortedList);
        cellHighlights.clear();
        ArrayList<ArrayList<String>> dataLeft = new ArrayList<ArrayList<String>>();
        ArrayList<ArrayList<String>> dataRight = new ArrayList<ArrayList<String>>();
        ArrayList<ArrayList<String>> textColorLeft = new ArrayList<ArrayList<String>>();
        ArrayList<ArrayList<String>> textColorRight = new ArrayList<ArrayList<String>>();
        // Builds parallel rows for each entry: the name cell and its colour on the left, and on
        // the right the percent, dealt, not dealt and total cells with their colours and highlight
        // flags. E.g. dealtPercent 45 and totalCount 20 render as "45%" and "20".
        for (DealtSummary rate : sortedList) {
            ArrayList<String> rowDataLeft = new ArrayList<String>();
            rowDataLeft.add(rate.getName());
            ArrayList<String> rowColorLEft = new ArrayList<String>();
            rowColorLEft.add("#0290f3");
            ArrayList<String> rowDataRight = new ArrayList<String>();
            ArrayList<String> rowFontColor = new ArrayList<String>();
            ArrayList<Boolean> rowHighlights = new ArrayList<Boolean>();
            // Dealt and not-dealt counts use addCountCell, while percent and total use
            // addTextCell; each call receives the row's data, colour and highlight lists together.
            addTextCell(rowDataRight, rate.getDealtPercent() + "%", rowFontColor, rowHighlights);
            addCountCell(rowDataRight, rate.getDealtCount(), rowFontColor, rowHighlights);
            addCountCell(rowDataRight, rate.getNotDealtCount(), rowFontColor, rowHighlights);
            addTextCell(rowDataRight, rate.getTotalCount() + "", rowFontColor, rowHighlights);
            dataLeft.add(rowDataLeft);
            dataRight.add(rowDataRight);
            textColorLeft.add(rowColorLEft);
            textColorRight.add(rowFontColor);
            cellHighlights.add(rowHighlights);
        }
        // Only the first row's name is drawn in #333333; every other name keeps #0290f3.
        if (!textColorLeft.isEmpty()) {
            textColorLeft.get(0).set(0, "#333333");
        }
        mFvLeft.setData(dataLeft, textColorLeft);
        mFvTable.setData(dataRight, textColorRight);
        // Column widths are reset after both panes have their new data.
        setDefaultColumnWidth();
    }
}
