/*
 * Shows the product sales report for one department and period as summary figures over a table
 * with a frozen name column, a scrollable value grid and a sortable header row. onReload asks
 * ReportListLoader for data, and onResult stores the TableReport, fills the summary and builds the
 * table through showProductList and onListSorted. reportData, the row order and cellHighlights
 * must stay in step, because the three touch listeners pick a row's ContractStat and its highlight
 * flag by row and column index. productCode comes from the starting Intent: when it is set, the
 * screen is a drill-down into one product, which changes the filters and hides the expense figure.
 */
package com.talnodex.hqcrm.report.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.talnodex.application.SOSApplication;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.hqcrm.contract.ui.SpecifiedContractListActivity;
import com.talnodex.hqcrm.report.model.ContractStat;
import com.talnodex.hqcrm.report.model.ExpenseSummary;
import com.talnodex.hqcrm.report.model.ReportType;
import com.talnodex.hqcrm.report.model.TableReport;
import com.talnodex.hqcrm.report.presenter.ReportListLoader;
import com.talnodex.hqcrm.report.sale.ReportStats;
import com.talnodex.hqcrm.settings.label.ProjectNameLabels;
import com.talnodex.util.DensityUtils;
import com.talnodex.util.NumberFormatUtil;

import com.talnodex.mgm.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * 销售报表
 */
public class SaleProductActivity extends BaseReportDetailActivity<ContractStat> implements ReportListLoader.ListCallback {

    /**
     * The view ids stand as they are in the shared layout; this screen puts project count, return
     * money and cost total into those slots.
     */
    @BindView(R.id.today_sale)
    TextView mTvProductNum;
    @BindView(R.id.today_sale_description)
    TextView mTvProductDescription;

    @BindView(R.id.week_sale)
    TextView mTvReturnMoney;
    @BindView(R.id.week_sale_description)
    TextView mTvReturnMoneyDescription;

    @BindView(R.id.month_sale)
    TextView mTvCostTotal;
    @BindView(R.id.month_sale_description)
    TextView mTvCostTotalDescription;

    @BindView(R.id.ll_1)
    View mView1;
    @BindView(R.id.ll_2)
    View mView2;
    @BindView(R.id.ll_3)
    View mView3;


    /**
     * Holds the last loaded result; it stays null until the first onResult, and the click
     * listeners do nothing for rows until then.
     */
    private TableReport<ExpenseSummary, ContractStat> reportData;

    /**
     * The key lets this screen open itself with a product filter; onIntentReceived reads it back
     * into productCode.
     */
    private final static String INTENT_KEY_PRODUCT_CODE = "INTENT_KEY_PRODUCT_CODE";
    private String productCode; // 产品code

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_sale_forecast;
    }

    @Override
    protected void initViews() {
        mTvTitle.setText(ReportType.typeTextOf("507"));
        mTvMoneyUnit.setVisibility(View.GONE);
        mTvProductDescription.setText(R.string.xiangmushuliangge);
        ProjectNameLabels.applyProjectName(mTvProductDescription);
        mTvReturnMoneyDescription.setText(R.string.huikuanjinewanyuan);
        mTvCostTotalDescription.setText(R.string.feiyonghejiwanyuan);

        // Taps on the frozen name column drill down by the row's type, and the "total" row and
        // rows with no type do nothing. Type "0" opens a new copy of this screen with the same
        // productCode; type "1" shows contact info for the row code; type "2" opens a copy whose
        // productCode is the row's own code.
        mFvLeft.setOnTouchListener(new CellTouchListener(new OnCellClickListener() {
            @Override
            public void onCellClick(int column, int row) {

                // 点击列表时展示子列表
                if (reportData != null) {
                    ContractStat stat = reportData.getTableData().get(row);
                    if (!"total".equals(stat.getCode()) && stat.getType() != null){
                        switch (stat.getType()) {
                            case "0":
                                Intent inter = new Intent(SaleProductActivity.this, SaleProductActivity.class);
                                inter.putExtra(INTENT_KEY_PRODUCT_CODE, productCode);
                                startActivityForItem(stat, inter);
                                break;
                            case "1":
                                openContactInfo(stat.getCode());
                                break;
                            case "2":
                                Intent intent = new Intent(SaleProductActivity.this, SaleProductActivity.class);
                                intent.putExtra(INTENT_KEY_PRODUCT_CODE, stat.getCode());
                                startActivityForDept(null, stat.getName(), intent);
                                break;
                        }
                    }
                }
            }
        }));

        // Taps on the value grid open a detail list, but only for cells whose highlight flag is
        // true.
        mFvTable.setOnTouchListener(new CellTouchListener(new OnCellClickListener() {
            @Override
            public void onCellClick(int column, int row) {
                if (reportData == null) return;

                ContractStat stat = reportData.getTableData().get(row);
                boolean highlighted = cellHighlights.get(row).get(column);
                if (highlighted) {
                    // With no productCode the row's own code is the filter, and the total row uses
                    // null so the list is not filtered; inside a drill-down the screen's
                    // productCode is used for every row.
                    String filterCode;
                    if (TextUtils.isEmpty(productCode)) {
                        filterCode = "total".equals(stat.getCode()) ? null : stat.getCode();
                    } else {
                        filterCode = productCode;
                    }
                    String dimensionCode;
                    if ("2".equals(stat.getType())){
                        dimensionCode = depCode;
                    }else {
                        dimensionCode = "total".equals(stat.getCode()) ? depCode : stat.getCode();
                    }
                    // The column numbers follow the cell order built in onListSorted: 0 is return
                    // amount, 1 is project count and 2 is contract amount. Column 2 exists only
                    // when the user has contract permission.
                    switch (column) {
                        // The title shows the amount divided by 10000, so a return amount of
                        // 1234500 is formatted from 123.45.
                        case 0:
                            // 回款总金额
                            ReportDetailListActivity.start(
                                    SaleProductActivity.this,
                                    ReportDetailListActivity.ReportSource.FROM_V620_PRODUCT_CUSTOMER,
                                    dimensionCode,
                                    stat.getType(),
                                    stat.getName(),
                                    SOSApplication.getAppContext().getString(R.string.huikuanjine) + ":" + NumberFormatUtil.formatNumber(stat.getReturnAmount() / 10000D) + SOSApplication.getAppContext().getString(R.string.wanyuan),
                                    getStartTimestamp(), getEndTimestamp(),
                                    "1", "F_REPORT_SALE_PRODUCT_PERFORMANCE",
                                    filterCode
                            );
                            break;
                        case 1:
                            // 项目数量
                            ReportDetailListActivity.start(
                                    SaleProductActivity.this,
                                    ReportDetailListActivity.ReportSource.FROM_PRODUCT,
                                    dimensionCode,
                                    stat.getType(),
                                    stat.getName(),
                                    ProjectNameLabels.translate(SOSApplication.getAppContext().getString(R.string.xiangmushuliang)) + ":" + stat.getProjectNum(),
                                    filterCode, getStartTimestamp(), getEndTimestamp()
                            );
                            break;
                        case 2:
                            // 合同金额
                            if ("2".equals(stat.getType()) || "0".equals(stat.getType())) {
                                SpecifiedContractListActivity.launch(
                                        SaleProductActivity.this,
                                        stat.getName(),
                                        stat.getName() + " " + SOSApplication.getAppContext().getString(R.string.hetongjine) + ":" + NumberFormatUtil.formatNumber(stat.getContractAmount() / 10000D) + SOSApplication.getAppContext().getString(R.string.wanyuan),
                                        filterCode,
                                        dimensionCode,
                                        BigDecimal.valueOf(getStartTimestamp()).toString(),
                                        BigDecimal.valueOf(getEndTimestamp()).toString()
                                );
                            } else {
                                SpecifiedContractListActivity.launchAlt(
                                        SaleProductActivity.this,
                                        stat.getName(),
                                        stat.getName() + " " + SOSApplication.getAppContext().getString(R.string.hetongjine) + ":" + NumberFormatUtil.formatNumber(stat.getContractAmount() / 10000D) + SOSApplication.getAppContext().getString(R.string.wanyuan),
                                        filterCode,
                                        dimensionCode,
                                        BigDecimal.valueOf(getStartTimestamp()).toString(),
                                        BigDecimal.valueOf(getEndTimestamp()).toString()
                                );
                            }
                            break;
                    }
                }
            }
        }));

        // A header tap sorts the table rows by the tapped column, using the comparator at the same
        // index. sortColumn then calls back into onListSorted to redraw the table.
        mFvtop.setOnTouchListener(new CellTouchListener(new OnCellClickListener() {
            @Override
            public void onCellClick(int column, int row) {
                sortColumn(column, reportData.getTableData(), new int[]{0, 1, 2},
                        new Comparator[]{
                                new ContractStat.ReturnAmountComparator(),
                                new ContractStat.ProjectNumComparator(),
                                new ContractStat.ContractAmountComparator()},
                        true
                );
            }
        }));

        // The grid gets the screen width minus 100dp, split evenly over the visible value columns.
        // For example, a 1080px screen at density 3 leaves 1080 - 300 = 780px, which gives 260px
        // per column with contract permission and 390px without.
        int wholeWidth = getResources().getDisplayMetrics().widthPixels - DensityUtils.dip2px(this, 100.0F);
        if (hasContractPermission()) {
            mFvTable.setItemWidth(wholeWidth/3);
            mFvtop.setItemWidth(wholeWidth/3);
        } else {
            mFvTable.setItemWidth(wholeWidth/2);
            mFvtop.setItemWidth(wholeWidth/2);
        }
        // The first load is started only after the listeners and widths are set.
        onReload();
    }

    @Override
    protected void onIntentReceived(Intent intent) {
        super.onIntentReceived(intent);
        // Without the extra, productCode keeps its current value, which is null on a first open
        // and gives the top-level report.
        if (intent.hasExtra(INTENT_KEY_PRODUCT_CODE)) {
            productCode = intent.getStringExtra(INTENT_KEY_PRODUCT_CODE);
        }
    }

    @Override
    protected void onReload() {
        // The loader is created lazily, so repeated reloads reuse one instance.
        if(presenter==null){
            presenter = new ReportListLoader(this);
        }
        showProgress((String) null);
        // Only the first character of quarter is sent, and null is sent when no quarter is chosen.
        presenter.queryWithDeptAndTime(depCode, productCode, mode, year, month, quarter != null ? quarter.substring(0, 1) :null);
    }

    @Override
    public void onResult(TableReport<ExpenseSummary, ContractStat> result) {
        dismissProgress();
        // A null result shows the empty state and leaves the earlier reportData and table as they
        // were.
        if (result == null) {
            showNoData();
        } else {
            refreshTitle();
            reportData = result;
            // The unit label is chosen from score.index, and the same index divides the summary
            // amounts in bindSummary, so the label and the figures match.
            ReportStats.Score score = new ReportStats.Score(0D, 10000);
            switch (score.index) {
                case 1:
                    this.mTvMoneyUnit.setText(R.string.danweiyuan);
                    break;
                case 10000:
                    this.mTvMoneyUnit.setText(R.string.danweiwanyuan);
                    break;
                case 100000000:
                    this.mTvMoneyUnit.setText(R.string.danweiyiyuan);
                    break;
            }

            bindSummary(result.getSummary(), score);
            showProductList(result.getTableData());
            // Called after the table is rebuilt, because the selection applies to the new columns.
            onColumnSelected(0);
        }
    }

    /**
     * The project count is shown as a whole number, and the money amounts are divided by the unit
     * index. The expense block ends up visible only when there is no productCode and the user has
     * M_EXPENSE authority.
     */
    private void bindSummary(ExpenseSummary summary, ReportStats.Score score) {
        mTvProductNum.setText(String.valueOf(summary.getProjectNum()));
        mTvReturnMoney.setText(NumberFormatUtil.formatNumber(summary.getReturnAmount() / score.index));
        if (TextUtils.isEmpty(productCode)) {
            mView3.setVisibility(View.VISIBLE);
            mTvCostTotal.setText(NumberFormatUtil.formatNumber(summary.getExpenseAmount() / score.index));
            if (AuthorityManager.getInstance().hasModuleAuthority("M_EXPENSE")) {
                mView3.setVisibility(View.VISIBLE);
            } else {
                mView3.setVisibility(View.GONE);
            }
        } else {
            mView3.setVisibility(View.GONE);
        }
    }

    private void showProductList(List<ContractStat> list) {
        // An empty or null list clears the current table and highlights.
        if (list != null && !list.isEmpty()) {
            cellHighlights.clear();

            // The corner cell sits above the frozen column and labels it as the product column.
            mTvCorner.setText(R.string.chanpin);

            // The header has to be set before the rows so that its column count matches the cells
            // built in onListSorted.
            setupTopHeader();
            onListSorted(list);
        } else {
            clearTable();
        }
    }

    private void setupTopHeader() {
        ArrayList<ArrayList<String>> topHeader = new ArrayList<>();

        ArrayList<String> row0 = new ArrayList<>();
        // The header order has to match the cell order in onListSorted, because the click and sort
        // handlers map column indexes to fields.
        row0.add(SOSApplication.getAppContext().getString(R.string.huikuanjine));
        row0.add(ProjectNameLabels.translate(SOSApplication.getAppContext().getString(R.string.xiangmushuliang)));
        if (hasContractPermission()) {
            row0.add(SOSApplication.getAppContext().getString(R.string.hetongjine));
        }
        topHeader.add(row0);

        this.mFvtop.setHeaderData(topHeader);
    }

    /**
     * Called for the first fill and after each sort. Writing the list back into reportData keeps
     * the row indexes used by the click listeners pointing at the rows as drawn.
     */
    @Override
    protected void onListSorted(List<ContractStat> list) {
        if (list != null && !list.isEmpty()) {
            reportData.setTableData(list);
            // The highlight flags are rebuilt row by row below, with one list per row and one flag
            // per value cell, which the grid click handler reads by [row][column].
            cellHighlights.clear();

            ArrayList<ArrayList<String>> fixedColumnArray = new ArrayList<>(); // 冻结的列数据
            ArrayList<ArrayList<String>> valuesArray = new ArrayList<>(); // 解冻的列数据
            ArrayList<ArrayList<String>> fixedColumnColorArray = new ArrayList<>(); // 冻结列的颜色
            ArrayList<ArrayList<String>> displayStringArray = new ArrayList<>();

            for (ContractStat stat : list) {
                ArrayList<String> fixed = new ArrayList<>();
                fixed.add(stat.getName());
                ArrayList<String> fixColors = new ArrayList<>();
                fixColors.add("#0290f3");
                ArrayList<String> values = new ArrayList<>();
                ArrayList<String> contents = new ArrayList<>();
                ArrayList<Boolean> isHighlight = new ArrayList<>();

                // These helpers append the value, the display text and the highlight flag for one
                // cell. The contract cell is added under the same permission check as the header
                // column, so the row length matches the header.
                addAmountCell(values, stat.getReturnAmount(), contents, isHighlight);
                addCountCell(values, stat.getProjectNum(), contents, isHighlight);
                if (hasContractPermission()) {
                    addAmountCell(values, stat.getContractAmount(), contents, isHighlight);
                }

                fixedColumnArray.add(fixed);
                valuesArray.add(values);
                fixedColumnColorArray.add(fixColors);
                displayStringArray.add(contents);
                cellHighlights.add(isHighlight);
            }

            // The first row's name is drawn in #333333, while the names in every other row keep
            // #0290f3.
            if (!fixedColumnColorArray.isEmpty()) {
                fixedColumnColorArray.get(0).set(0, "#333333");
            }

            mFvLeft.setData(fixedColumnArray, fixedColumnColorArray);
            mFvTable.setData(valuesArray, displayStringArray);
        }
    }

    /**
     * Checked again each time it is used: for column widths, header columns and row cells.
     */
    private boolean hasContractPermission() {
        return AuthorityManager.getInstance().hasModuleAuthority("M_CONTRACT");
    }
}
