/*
 * Shows an order performance table for one of three tabs held in defaultIndex: department,
 * customer or product. initViews wires the tab switch and the three table touch listeners, then
 * calls onReload, which asks ProductRankLoader for the current tab's rows. The loader answers
 * through onResult, which takes the summary from row 0, caches the table per tab in resultsByTab,
 * and draws it through showResults and onListSorted. Every cell click reads the cached table for
 * the current tab, so row positions must match the drawn order. Product rows reopen this activity
 * with a product code, and a date choice from the filter screen reloads the data.
 */
package com.talnodex.hqcrm.report.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.talnodex.StringResolver;
import com.talnodex.application.SOSApplication;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.commonfilters.entity.FilterData;
import com.talnodex.commonfilters.entity.FilterState;
import com.talnodex.commonfilters.entity.TimeChooseFilterDataImpl;
import com.talnodex.commonfilters.ui.CommonFilterActivity;
import com.talnodex.data.UserInfo;
import com.talnodex.hqcrm.customer.ui.CustomerDetailActivity;
import com.talnodex.hqcrm.report.model.BaseItem;
import com.talnodex.hqcrm.report.model.OrderStat;
import com.talnodex.hqcrm.report.model.ProductOrderStat;
import com.talnodex.hqcrm.report.model.ReportType;
import com.talnodex.hqcrm.report.model.TableReport;
import com.talnodex.hqcrm.report.presenter.ProductRankLoader;
import com.talnodex.hqcrm.report.presenter.ReportQueryBase;
import com.talnodex.hqcrm.report.widget.SwitchButton;
import com.talnodex.hqcrm.settings.label.ProjectNameLabels;
import com.talnodex.util.DensityUtils;
import com.talnodex.util.NumberFormatUtil;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单业绩汇总表
 */
public class OrderAchieveActivity extends BaseReportDetailActivity<ProductOrderStat> implements ProductRankLoader.RankLoadCallback {

    /**
     * Its position is the tab index; onChange copies it into defaultIndex.
     */
    @BindView(R.id.switch_button)
    SwitchButton mSwitchButton;
    @BindView(R.id.tv_order_num)
    TextView mTvOrderNum;
    @BindView(R.id.tv_order_num_description)
    TextView mTvOrderNumDes;
    @BindView(R.id.tv_money)
    TextView mTvMoney;
    @BindView(R.id.tv_money_description)
    TextView mTvMoneyDes;
    @BindView(R.id.tv_avg_money)
    TextView mTvAvgMoney;
    @BindView(R.id.tv_avg_money_description)
    TextView mTvAvgMoneyDes;
    @BindView(R.id.tv_title_name)
    TextView mTvTitleName;

    /**
     * Empty for the top-level report; when set, it is sent to the loader, and the product tab
     * switches its labels to the guige resources.
     */
    private String productCode;
    private String productName;
    /**
     * One loaded table per tab index, so switching back to a tab redraws from memory instead of
     * loading again; onReload empties it when dateChanged is set, so no tab shows rows for an old
     * date range.
     */
    HashMap<Integer, TableReport<OrderStat, ProductOrderStat>> resultsByTab = new HashMap<>();
    /**
     * Drives labels, columns, summary fields and the loader query. It comes from the intent, saved
     * state or the switch; values other than 0 to 2 fall to the default branches and leave views
     * unchanged.
     */
    private int defaultIndex = 0;//0部门。1客户。2产品


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_order_achieve;
    }

    @Override
    protected void onDataReady() {
        super.onDataReady();

        mTvTitle.setText(ReportType.typeTextOf("512"));

        mTvMoneyUnit.setVisibility(View.GONE);

        // Department tab: the chosen department's name, or the user's organization name when no
        // department is set. Product tab: the product name, or a generic label at the top level.
        switch (defaultIndex) {
            case 0:
                if (!TextUtils.isEmpty(depName)) {
                    mTvTitleName.setText(depName);
                } else {
                    mTvTitleName.setText(UserInfo.getUserInfo().getOrgName());
                }

                break;
            case 1:
                mTvTitleName.setText(R.string.all_customer);
                break;
            case 2:
                if (TextUtils.isEmpty(productName)) {
                    mTvTitleName.setText(R.string.quanbuchanpin);
                } else {
                    mTvTitleName.setText(productName);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens a nested copy of this report scoped to one product. The row's name arrives as type and
     * is sent as the product name, the code as the product code. The current tab index goes along.
     */
    private void openDetailPage(String type, String id, BaseItem item) {
        Intent intent = new Intent(this, OrderAchieveActivity.class);
        intent.putExtra("intent_product_code", id);
        intent.putExtra("intent_product_name", type);
        intent.putExtra("intent_default_index", defaultIndex);

        //办事处选中数据跟随
        BaseItem depItem = new BaseItem();
        depItem.setCode(depCode);
        depItem.setName(depName);
        startActivityForItem(depItem, intent);
    }

    @Override
    protected void onIntentReceived(Intent intent) {
        super.onIntentReceived(intent);
        // These intent keys differ from the saved-state keys used in restoreCheckedIndex and
        // onSaveInstanceState.
        productCode = intent.getStringExtra("intent_product_code");
        productName = intent.getStringExtra("intent_product_name");
        defaultIndex = intent.getIntExtra("intent_default_index", 0);

    }

    @Override
    protected void restoreCheckedIndex(Bundle savedInstanceState) {
        super.restoreCheckedIndex(savedInstanceState);
        if (savedInstanceState != null) {
            String code = savedInstanceState.getString("productCode");
            // Empty saved strings do not overwrite what onIntentReceived already set.
            if (!TextUtils.isEmpty(code)) {
                productCode = code;
            }

            String name = savedInstanceState.getString("productName");
            if (!TextUtils.isEmpty(name)) {
                productName = name;
            }
            // Bundle.getInt gives 0 when the key is missing, so an absent value falls back to the
            // department tab.
            defaultIndex = savedInstanceState.getInt("mDefaultIndex");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("productCode", productCode);
        outState.putInt("mDefaultIndex", defaultIndex);
        outState.putString("productName", productName);
    }

    private String[] getSwitchLabels() {
        // The product tab exists only for users holding the M_PRODUCT auth code, giving three
        // switch labels instead of two.
        return AuthorityManager.getInstance().hasAuthCode("M_PRODUCT") ?
                new String[]{ProjectNameLabels.translate(StringResolver.getString(R.string.antuandui)),
                        ProjectNameLabels.translate(StringResolver.getString(R.string.ankehu)),
                        ProjectNameLabels.translate(StringResolver.getString(R.string.anchanpin))}
                :
                new String[]{ProjectNameLabels.translate(StringResolver.getString(R.string.antuandui)),
                        ProjectNameLabels.translate(StringResolver.getString(R.string.ankehu))};
    }

    @Override
    protected void initViews() {
        mSwitchButton.setTextArray(getSwitchLabels());
        mSwitchButton.setOnChangeListener(new SwitchButton.OnChangeListener() {
            @Override
            public void onChange(int currentPosition) {
                // Set first, because onDataReady and the cache lookup below both read
                // defaultIndex.
                defaultIndex = currentPosition;
                onDataReady();
                // A cached tab is redrawn through onResult; an unloaded one starts a query for the
                // new tab.
                TableReport<OrderStat, ProductOrderStat> cache = resultsByTab.get(defaultIndex);
                if (cache != null) {
                    onResult(cache);
                } else {
                    onReload();
                }
            }
        });
        //默认选中第某个tab
        mSwitchButton.setmCurrentPosition(defaultIndex);

        // Left column: clicks on a row name drill down according to the row's type.
        mFvLeft.setOnTouchListener(new CellTouchListener(new OnCellClickListener() {
            @Override
            public void onCellClick(int column, int row) {
                TableReport<OrderStat, ProductOrderStat> cache = resultsByTab.get(defaultIndex);
                if (cache != null) {
                    if (row == 0) {
                        //合计行
                        return;
                    }
                    // Guards against a click past the end of the cached rows.
                    if (cache.getTableData().size() > row) {
                        ProductOrderStat rankReport = cache.getTableData().get(row);

                        // Rows with productFlag 1 have no drill-down; onListSorted colors them the
                        // same as the fixed first row.
                        if (rankReport.getProductFlag() == 1) {
                            return;
                        }
                        switch (rankReport.getType()) {
                            case "0":
                                //团队
                                Intent intent = new Intent(OrderAchieveActivity.this, OrderAchieveActivity.class);
                                // A team row reopens this report with the same product filter and
                                // tab. The clicked row is handed to startActivityForItem as the
                                // item.
                                intent.putExtra("intent_product_code", productCode);
                                intent.putExtra("intent_product_name", productName);
                                intent.putExtra("intent_default_index", defaultIndex);

                                startActivityForItem(rankReport, intent);

                                break;
                            case "1":
                                //用户。人员
                                openContactInfo(rankReport.getCode());
                                break;
                            case "2"://客户
                                CustomerDetailActivity.startWithActivity(OrderAchieveActivity.this, rankReport.getCode());
                                break;
                            case "3"://产品
                                // A product row opens the same report scoped to that product's
                                // code.
                                openDetailPage(rankReport.getName(), rankReport.getCode(), rankReport);
                                break;
                            default:
                                break;
                        }

                    }
                }

            }
        }));

        // Header clicks sort the cached rows by the clicked column.
        mFvtop.setOnTouchListener(new CellTouchListener(new OnCellClickListener() {
            @Override
            public void onCellClick(int column, int row) {
                TableReport<OrderStat, ProductOrderStat> cache = resultsByTab.get(defaultIndex);
                if (cache == null) {
                    return;
                }
                // Column i uses the i-th comparator: order money, order count, average money,
                // average count. Tabs 1 and 2 show only the first two columns.
                sortColumn(column, cache.getTableData(),
                        new int[]{0, 1, 2, 3},
                        new Comparator[]{new ProductOrderStat.OrderMoneyComparator(),
                                new ProductOrderStat.OrderNumComparator(),
                                new ProductOrderStat.AveOrderMoneyComparator(),
                                new ProductOrderStat.AveOrderNumComparator()}, true);
            }
        }));

        mFvTable.setOnTouchListener(new CellTouchListener(new OnCellClickListener() {
            @Override
            public void onCellClick(int column, int row) {
                // cellHighlights holds one flag per drawn cell, built in onListSorted;
                // unhighlighted cells ignore clicks.
                List<Boolean> columnHighlights = cellHighlights.get(row);
                if (columnHighlights.get(column)) {
                    String content = "";
                    if (column <= 1) {
                        final TableReport<OrderStat, ProductOrderStat> cache = resultsByTab.get(defaultIndex);

                        if (cache != null && cache.getTableData().size() > row) {
                            ProductOrderStat rankReport = cache.getTableData().get(row);
                            // Column 0 shows money in units of 10000, so an order money of 125000
                            // is passed to formatDecimal as 12.5. Column 1 shows the raw order
                            // count.
                            switch (column) {
                                case 0:
                                    if (defaultIndex == 2) {
                                        content = StringResolver.getString(R.string.chanpinjine) + ":" + NumberFormatUtil.formatDecimal(rankReport.getOrderMoney() / 10000.0) + SOSApplication.getAppContext().getResources().getString(R.string.wanyuan);

                                    } else {
                                        content = StringResolver.getString(R.string.dingdanjine) + ":" + NumberFormatUtil.formatDecimal(rankReport.getOrderMoney() / 10000.0) + SOSApplication.getAppContext().getResources().getString(R.string.wanyuan);
                                    }
                                    break;
                                case 1:
                                    content = StringResolver.getString(R.string.dingdanshuliang) + ":" + rankReport.getOrderNum();
                                    break;
                                default:
                                    break;
                            }

                            String contentKey;
                            // The key label follows the same tab rule as the money label above.
                            if (defaultIndex == 2) {
                                contentKey = StringResolver.getString(R.string.chanpinjine);
                            } else {
                                contentKey = StringResolver.getString(R.string.dingdanjine);
                            }

                            if (column <= 1) {
                                // Product tab, first row. With no product code it queries by
                                // department and passes "0" in that slot; with a product code it
                                // queries by that code with type "3".
                                if (defaultIndex == 2 && row == 0) {
                                    //产品层级 详情
                                    if (TextUtils.isEmpty(productCode)) {
                                        //团队
                                        String depCodeTemp = "";
                                        // The row coded "total" stands for the selected
                                        // department, so its detail query uses depCode.
                                        if ("total".equals(rankReport.getCode())) {
                                            depCodeTemp = depCode;
                                        } else {
                                            depCodeTemp = rankReport.getCode();
                                        }
                                        ReportDetailListActivity.start(OrderAchieveActivity.this, ReportDetailListActivity.ReportSource.FROM_ORDER_ACHIEVE,
                                                depCodeTemp, rankReport.getType(),
                                                ReportQueryBase.periodTypeName(mode),
                                                ReportQueryBase.appendCustomSuffix(mode, year, month, quarter == null ? null : quarter.substring(0, 1), day, endYear, endMonth, endDay),
                                                rankReport.getName(), content, "0", contentKey, null, null);
                                    } else {
                                        //产品
                                        ReportDetailListActivity.start(OrderAchieveActivity.this, ReportDetailListActivity.ReportSource.FROM_ORDER_ACHIEVE,
                                                productCode, "3",
                                                ReportQueryBase.periodTypeName(mode),
                                                ReportQueryBase.appendCustomSuffix(mode, year, month, quarter == null ? null : quarter.substring(0, 1), day, endYear, endMonth, endDay),
                                                rankReport.getName(), content, null, contentKey, null, null);
                                    }
                                } else {
                                    // Every other cell queries by the row's own code, again with
                                    // "total" mapped to depCode.
                                    ReportDetailListActivity.start(OrderAchieveActivity.this, ReportDetailListActivity.ReportSource.FROM_ORDER_ACHIEVE,
                                            "total".equals(rankReport.getCode()) ? depCode : rankReport.getCode(), rankReport.getType(),
                                            ReportQueryBase.periodTypeName(mode),
                                            ReportQueryBase.appendCustomSuffix(mode, year, month, quarter == null ? null : quarter.substring(0, 1), day, endYear, endMonth, endDay),
                                            rankReport.getName(), content, null, contentKey, null, null);
                                }

                            }
                        }

                    }

                }
            }
        }));
        // Starts the first load once all listeners are in place.
        onReload();
    }

    @Override
    protected void onReload() {
        // Created on first use and reused; its callback is this activity.
        if (presenter == null) {
            presenter = new ProductRankLoader(this);
        }

        // Dropping every tab's cache here makes later tab switches load again for the new range.
        if (dateChanged) {
            resultsByTab.clear();
            dateChanged = false;
        }

        showProgress((String) null);
        ((ProductRankLoader) presenter).loadRanking(depCode, productCode, mode, year, month, quarter != null ? quarter.substring(0, 1) : null, day, endYear, endMonth, endDay, defaultIndex);
    }

    @Override
    public void onResult(TableReport<OrderStat, ProductOrderStat> filter) {
        dismissProgress();
        if (filter == null) {
            // A null result shows the empty state and leaves the cache untouched.
            showNoData();
        } else {

            refreshTitle();
            if (filter.getTableData() == null) {
                // Replaces null rows with an empty list so the size checks and sorting below work.
                filter.setTableData(new ArrayList<ProductOrderStat>());
            }

            //汇总直接取部门的数据
            if (filter.getTableData().size() > 0) {
                ProductOrderStat report = filter.getTableData().get(0);
                // The summary comes from row 0, and its count excludes that row. With 7 rows the
                // count is 6.
                filter.setSummary(new OrderStat(report.getOrderMoney(), report.getOrderNum(), report.getAverageOrderMoney(), report.getAverageOrderNum()));
                filter.getSummary().setNum(filter.getTableData().size() - 1);
                showSummary(filter.getSummary());
            }

            // Must be cached before showResults, because onListSorted fetches this tab's entry
            // from resultsByTab and writes the rows into it.
            resultsByTab.put(defaultIndex, filter);

            showResults(filter.getTableData());
            //默认按照第一列排序
            onColumnSelected(0);

        }

    }


    /**
     * Fills the three summary fields for the current tab. Tab 0 shows the average order money in
     * the third field. Tabs 1 and 2 show the row count there instead, with labels that depend on
     * productCode.
     */
    private void showSummary(OrderStat orderStat) {
        switch (defaultIndex) {
            case 0:
                mTvOrderNum.setText(String.valueOf(orderStat.getOrderNum()));
                mTvOrderNumDes.setText(R.string.dingdanshuliangge);

                // Divided by 10000.0 as in the table cells: 30000 becomes 3.0 before formatting.
                mTvMoney.setText(NumberFormatUtil.formatDecimal(orderStat.getOrderMoney() / 10000.0));
                mTvMoneyDes.setText(R.string.dingdanjinewanyuan);

                mTvAvgMoney.setText(NumberFormatUtil.formatDecimal(orderStat.getAverageOrderMoney() / 10000.0));
                mTvAvgMoneyDes.setText(R.string.renjunjinewanyuan);
                break;
            case 1:
                mTvOrderNum.setText(String.valueOf(orderStat.getOrderNum()));
                mTvOrderNumDes.setText(R.string.dingdanshuliangge);

                mTvMoney.setText(NumberFormatUtil.formatDecimal(orderStat.getOrderMoney() / 10000.0));
                mTvMoneyDes.setText(R.string.dingdanjinewanyuan);

                mTvAvgMoney.setText(String.valueOf(orderStat.getNum()));
                mTvAvgMoneyDes.setText(R.string.fugaikehu);
                break;
            case 2:
                mTvOrderNum.setText(String.valueOf(orderStat.getOrderNum()));
                mTvOrderNumDes.setText(R.string.dingdanshuliangge);

                mTvMoney.setText(NumberFormatUtil.formatDecimal(orderStat.getOrderMoney() / 10000.0));
                if (!TextUtils.isEmpty(productCode)) {
                    //此时实际为规格
                    mTvMoneyDes.setText(R.string.guigejinewanyuan);
                } else {
                    mTvMoneyDes.setText(R.string.dingdanjinewanyuan);
                }

                mTvAvgMoney.setText(String.valueOf(orderStat.getNum()));
                if (!TextUtils.isEmpty(productCode)) {
                    mTvAvgMoneyDes.setText(R.string.fugaiguige);
                } else {
                    mTvAvgMoneyDes.setText(R.string.fugaichanpin);
                }
                break;
            default:
                break;
        }

    }

    private void showResults(List<ProductOrderStat> stats) {
        // A null or empty list clears the rows; the headers from before stay on screen.
        if (stats == null || stats.isEmpty()) {
            clearTable();
            return;
        }
        // Highlights are rebuilt from scratch by onListSorted.
        cellHighlights.clear();

        switch (defaultIndex) {
            case 0:
                mTvCorner.setText(R.string.bumenrenyuan);
                break;
            case 1:
                mTvCorner.setText(R.string.kehu);
                break;
            case 2:
                if (!TextUtils.isEmpty(productCode)) {
                    mTvCorner.setText(R.string.guige);
                } else {
                    mTvCorner.setText(R.string.chanpin);
                }
                break;
            default:
                break;
        }

        //设置table头部  0部门。1客户。2产品
        setupTopHeaders();
        onListSorted(stats);

    }

    /**
     * Builds one header row: four columns for the department tab, two for the customer and product
     * tabs. The cell builders in onListSorted must produce the same count per row.
     */
    private void setupTopHeaders() {
        ArrayList<ArrayList<String>> tabs =
                new ArrayList<>();
        ArrayList<String> value = new ArrayList<>();
        switch (defaultIndex) {
            case 0:
                value.add(SOSApplication.getAppContext().getString(R.string.dingdanjine));
                value.add(SOSApplication.getAppContext().getString(R.string.dingdanliang));
                value.add(SOSApplication.getAppContext().getString(R.string.renjundingdanjine));
                value.add(SOSApplication.getAppContext().getString(R.string.renjundingdanliang));
                break;
            case 1:
                value.add(SOSApplication.getAppContext().getString(R.string.dingdanjine));
                value.add(SOSApplication.getAppContext().getString(R.string.dingdanliang));
                break;
            case 2:
                if (!TextUtils.isEmpty(productCode)) {
                    //此时实际为规格
                    value.add(SOSApplication.getAppContext().getString(R.string.guigejine));
                } else {
                    value.add(SOSApplication.getAppContext().getString(R.string.chanpinjine));
                }
                value.add(SOSApplication.getAppContext().getString(R.string.dingdanliang));
                break;
            default:
                break;
        }
        tabs.add(value);
        mFvtop.setTitles(tabs);

    }

    /**
     * Turns the rows into parallel lists, one entry per row: name, name color, cell text, arrow
     * marks and click highlights. It also writes the rows back into the cache.
     */
    @Override
    protected void onListSorted(List<ProductOrderStat> reports) {

        ArrayList<ArrayList<String>> left =
                new ArrayList<>();
        ArrayList<ArrayList<String>> table =
                new ArrayList<>();
        ArrayList<ArrayList<String>> topColor =
                new ArrayList<>();
        ArrayList<ArrayList<String>> tableArrow =
                new ArrayList<>();
        cellHighlights.clear();

        TableReport tableReport = resultsByTab.get(defaultIndex);
        // Storing the sorted list keeps cached row positions equal to the drawn ones, which every
        // click handler relies on.
        tableReport.setTableData(reports);


        for (ProductOrderStat rankReport : reports) {
            ArrayList<String> name = new ArrayList<>();

            name.add(rankReport.getName());

            ArrayList<String> color = new ArrayList<>();
            // Rows with productFlag 1 or type "4" get the same color as the first row; neither has
            // a drill-down in the left-column click handler.
            if (rankReport.getProductFlag() == 1 || "4".equals(rankReport.getType())) {
                color.add("#333333");
            } else {
                color.add("#0290f3");
            }

            ArrayList<String> data = new ArrayList<>();
            ArrayList<String> arrows = new ArrayList<>();
            ArrayList<Boolean> highlights = new ArrayList<>();

            switch (defaultIndex) {
                case 0:

                    addNonZeroAmountCell(data, rankReport.getOrderMoney(), arrows, highlights);
                    addCountCell(data, rankReport.getOrderNum(), arrows, highlights);
                    addAmountCell(data, rankReport.getAverageOrderMoney(), arrows, highlights);
                    addTextCell(data, String.valueOf(rankReport.getAverageOrderNum()), arrows, highlights);
                    break;
                case 1:
                    addNonZeroAmountCell(data, rankReport.getOrderMoney(), arrows, highlights);
                    addCountCell(data, rankReport.getOrderNum(), arrows, highlights);
                    break;
                case 2:
                    addNonZeroAmountCell(data, rankReport.getOrderMoney(), arrows, highlights);
                    addCountCell(data, rankReport.getOrderNum(), arrows, highlights);
                    break;
                default:
                    break;
            }

            left.add(name);
            table.add(data);
            topColor.add(color);
            tableArrow.add(arrows);
            cellHighlights.add(highlights);

        }
        if (!topColor.isEmpty()) {
            // Row 0 is the total row, so it is forced to that color whatever its flags.
            topColor.get(0).set(0, "#333333");
        }

        mFvLeft.setData(left, topColor);
        mFvTable.setData(table, tableArrow);

        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Screen width minus 100dp of fixed space. On a 1080 px screen where 100dp is 300 px, that
        // leaves 780, so each of the two columns gets 390.
        int columnWidth = screenWidth - DensityUtils.dipToPx(this, 100.0F);
        // The four-column department tab keeps the base class's default width.
        if (defaultIndex == 0) {
            setDefaultColumnWidth();
        } else {
            setColumnWidth(columnWidth / 2);
        }
    }

    /**
     * Reports the current tab index as the mode.
     */
    @Override
    public int getMode() {
        return defaultIndex;
    }


    @Override
    protected void openDatePicker() {

        // Builds a filter screen with one time-choice item, preselected with checkedIndex and
        // given index 3.
        TimeChooseFilterDataImpl item = new TimeChooseFilterDataImpl();

        item.setCheckedIndex(checkedIndex);
        applyTimeChooseFilter(item);

        item.setIndex(3);
        List<FilterData> dataList = new ArrayList<>();
        dataList.add(item);
        FilterState filterState = new FilterState();
        filterState.setScrollY(0f);
        filterState.setData(dataList);
        filterState.setType("");
        // 1001 is the request code checked in onActivityResult.
        CommonFilterActivity.startForResult(this, filterState, 1001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 1 for request 1001 applies the returned date range and reloads.
        if (resultCode == 1 &&
                requestCode == 1001) {
            Map<String, Object> result = (Map<String, Object>) data.getSerializableExtra("result");
            applyDateRange(result);
            onReload();
        }
    }

}
