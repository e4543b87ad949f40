/*
 * Lists report records page by page for whichever report screen opened it, identified by a
 * ReportSource. Every static start overload funnels into the widest one, which always writes the
 * core extras and adds each optional one only when it differs from its null, empty or -1
 * placeholder. onCreate reads the extras back, chooses a source-specific list presenter wrapped in
 * a ReportListPresenter, and builds the adapter and PagedListPresenter before setupViews starts
 * the first refresh. The presenter reads query parameters through the ReportListView getters and
 * returns rows through onDataLoaded, appendData and setLoading, while sort selection, pull to
 * refresh and load more restart or extend the paging.
 */
package com.talnodex.hqcrm.report.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.base.ui.adapter.BaseRecyclerAdapter.OnItemClickListener;
import com.talnodex.fromcrm.binding.PagedListPresenter;
import com.talnodex.hqcrm.crmcommon.sort.OnSortSelectedListener;
import com.talnodex.hqcrm.crmcommon.sort.SortFragment;
import com.talnodex.hqcrm.crmcommon.sort.SortItem;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseActivity;
import com.talnodex.hqcrm.crmcommon.widget.VerticalDrawerLayout;
import com.talnodex.hqcrm.project.repo.entity.ProjectInfo;
import com.talnodex.hqcrm.project.ui.ProjectSearchLocalActivity;
import com.talnodex.hqcrm.report.list.SalesProjectReportPresenter;
import com.talnodex.hqcrm.report.list.SalesWorkCustomerPresenter;
import com.talnodex.hqcrm.report.list.OrderListPresenter;
import com.talnodex.hqcrm.report.list.CustomerProductListPresenter;
import com.talnodex.hqcrm.report.list.SalesOrderListPresenter;
import com.talnodex.hqcrm.report.list.FollowRecordListPresenter;
import com.talnodex.hqcrm.report.list.CustomerReceiptsPresenter;
import com.talnodex.hqcrm.report.list.CustomerReceiptsByProductPresenter;
import com.talnodex.hqcrm.report.list.VisitListPresenter;
import com.talnodex.hqcrm.report.list.SalesWorkProjectPresenter;
import com.talnodex.hqcrm.report.list.ProjectReportPresenter;
import com.talnodex.hqcrm.report.list.CustomerReportPresenter;
import com.talnodex.hqcrm.report.model.CustomerRecord2;
import com.talnodex.hqcrm.report.presenter.ReportListPresenter;
import com.talnodex.hqcrm.report.adapter.CustomerListAdapter;
import com.talnodex.report.module.DividerItemDecoration;
import com.talnodex.util.DensityUtil;
import com.talnodex.visit.widget.swipetoloadlayout.OnLoadMoreListener;
import com.talnodex.visit.widget.swipetoloadlayout.OnRefreshListener;
import com.talnodex.visit.widget.swipetoloadlayout.SwipeToLoadLayout;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

public class ReportDetailListActivity extends CRMBaseActivity implements OnSortSelectedListener,
    ReportListPresenter.ReportListView,
    OnRefreshListener, OnLoadMoreListener {

    /**
     * Created by the presenter in onCreate; row clicks and the local project search read their
     * items from it.
     */
    private RecyclerDataAdapter adapter;
    /**
     * Wraps the adapter, the swipe layout and the empty view; each page the presenter returns is
     * shown through it.
     */
    private PagedListPresenter pageLoader;

    @BindView(R.id.layout_drawer)
    VerticalDrawerLayout layout_drawer;
    @BindView(R.id.swipe_target)
    RecyclerView listView;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.empty_view)
    View emptyView;
    @BindView(R.id.layout_tab)
    LinearLayout llLayoutTab;
    @BindView(R.id.top_activity_name)
    TextView tv_activity_name;
    @BindView(R.id.tv_recycleview_description)
    TextView tvDescription;
    @BindView(R.id.tv_sort)
    TextView tv_sort;

    private String code;
    private String deptOrUser;
    private String dateType;
    private String queryTime;
    private String title;
    private String description;
    private String reasonType; // 区分已理单、未理单的标识
    /**
     * Stays 0, not -1, when the caller passed -1, because start then omits the extra and
     * readIntentExtras leaves the field at its default; getPeriodType returns this value.
     */
    private int flag;
    private String name;
    private String productCode; //产品code
    private String productTotal;
    /**
     * beginTime and endTime are 0 when absent, for the same reason, and onSearchClick passes them
     * on as strings such as "0".
     */
    private long beginTime;
    private long endTime;
    /**
     * Holds the presenter's first sort item, or null when it offers none; null makes the search
     * keyword and the adapter record type fall back to 2.
     */
    private SortItem sortItem;

    private String salestageKey;
    private String ensureBack;
    /**
     * 0 when money_type was not sent; it reaches the presenter through getPageSize.
     */
    private int moneyType;
    private String functionCode;

    //项目线索源
    private String[] clueSources;
    private String[] cluePools;

    /**
     * Must be present in the intent: onCreate switches on it, and a switch on a null enum throws
     * NullPointerException.
     */
    private ReportSource from;
    private ReportListPresenter presenter;

    /**
     * Reason-type form used by ReasoningRateActivity; every unused argument gets its null, -1 or
     * -1L placeholder, so start omits that extra.
     */
    public static void start(Context context, ReportSource type, String code, String deptOrUser,
                             String title, String description, String reasonType) {
        start(context, type, code, deptOrUser, null, null, title, description, null,
                null, null, null, reasonType, -1, null, -1L, -1L);
    }

    /**
     * Period-flag form; the flag is sent only when it is not -1.
     */
    public static void start(Context context, ReportSource type, String code, String deptOrUser,
                             String dateType, String queryTime, String title, String description,
                             int flag) {
        start(context, type, code, deptOrUser, dateType, queryTime, title, description,
                null, null, null, null, null, flag, null, -1L, -1L);
    }

    public static void start(Context context, ReportSource type, String code, String deptOrUser,
                             String dateType, String queryTime, String title, String description) {
        start(context, type, code, deptOrUser, dateType, queryTime, title, description, null,
                null, null, null, null, -1, null, -1L, -1L);
    }

    /**
     * Clue-filter form; null arrays are not written, which leaves getClueSourceIds and
     * getCluePoolIds returning null.
     */
    public static void start(Context context, ReportSource type, String code, String deptOrUser,
                             String dateType, String queryTime, String title, String description,
                                String[] clueSources, String[] cluePools) {
        start(context, type, code, deptOrUser, dateType, queryTime, title, description, null,
                null, clueSources, cluePools, null, -1, null, -1L, -1L);
    }

    public static void start(Context context, ReportSource type, String code, String deptOrUser,
                             String dateType, String queryTime, String title, String description,
                             String isProductTotal, String name, String[] clueSources, String[] cluePools) {
        start(context, type, code, deptOrUser, dateType, queryTime, title, description,
                isProductTotal, name, clueSources, cluePools, null, -1, null, -1L, -1L);
    }

    /**
     * Product and time-range form, without a date type or query time.
     */
    public static void start(Context context, ReportSource type, String code, String deptOrUser,
                             String title, String description, String productCode, long beginTime,
                             long endTime) {
        start(context, type, code, deptOrUser, null, null, title, description, null,
                null, null, null, null, -1, productCode, beginTime, endTime);
    }

    /**
     * Sales-stage form; a beginTime or endTime of -1L is treated as absent.
     */
    public static void start(Context context, ReportSource type, String code, String deptOrUser,
                             String title, String description, long beginTime,
                             long endTime, String salestageKey, String ensureBack, int moneyType,
                             String functionCode) {
        start(context, type, code, deptOrUser, null, null, title, description, null,
                null, null, null, null, -1, null, beginTime, endTime, salestageKey,
                ensureBack, moneyType, functionCode);
    }

    /**
     * Like the sales-stage form but with no stage key and moneyType -1, so neither of those extras
     * is sent.
     */
    public static void start(Context context, ReportSource type, String code, String deptOrUser,
                             String title, String description, long beginTime,
                             long endTime, String ensureBack, String functionCode) {
        start(context, type, code, deptOrUser, null, null, title, description, null,
                null, null, null, null, -1, null, beginTime, endTime, null,
                ensureBack, -1, functionCode);
    }

    /**
     * Adds productCode to the form above.
     */
    public static void start(Context context, ReportSource type, String code, String deptOrUser,
                             String title, String description, long beginTime,
                             long endTime, String ensureBack, String functionCode, String productCode) {
        start(context, type, code, deptOrUser, null, null, title, description, null,
                null, null, null, null, -1, productCode, beginTime, endTime, null,
                ensureBack, -1, functionCode);
    }

    /**
     * Fills the last four arguments with placeholders and defers to the widest overload.
     */
    public static void start(Context context, ReportSource type, String code, String deptOrUser,
                             String dateType, String queryTime, String title, String description,
                             String isProductTotal, String name, String[] clueSources,
                             String[] cluePools, String reasonType, int flag, String productCode,
                             long beginTime, long endTime) {
        start(context, type, code, deptOrUser, dateType, queryTime, title, description, isProductTotal,
                name, clueSources, cluePools, reasonType, flag, productCode, beginTime, endTime,
                null, null, -1, null);
    }

    /**
     * Type, code, deptOrUser, dateType, queryTime, title and description are always written, even
     * when null; every other value is written only when it is a non-empty string, a non-null array
     * or not -1. E.g. moneyType -1 and beginTime -1L add no extras, so the opened screen sees 0
     * for both.
     */
    public static void start(Context context, ReportSource type, String code, String deptOrUser,
                             String dateType, String queryTime, String title, String description,
                             String isProductTotal, String name, String[] clueSources,
                             String[] cluePools, String reasonType, int flag, String productCode,
                             long beginTime, long endTime, String salestageKey, String ensureBack,
                             int moneyType, String functionCode) {
        Intent intent = new Intent(context, ReportDetailListActivity.class);
        // The enum goes in as a Serializable extra and comes back through getSerializableExtra.
        intent.putExtra("type", type);
        intent.putExtra("code", code);
        intent.putExtra("deptOrUser", deptOrUser);
        intent.putExtra("dateType", dateType);
        intent.putExtra("queryTime", queryTime);
        intent.putExtra("title", title);
        intent.putExtra("description", description);
        if (!TextUtils.isEmpty(isProductTotal)) {
            intent.putExtra("isProductTotal", isProductTotal);
        }
        if (!TextUtils.isEmpty(name)) {
            intent.putExtra("name", name);
        }
        if (clueSources != null) {
            intent.putExtra("clue_source", clueSources);
        }
        if (cluePools != null) {
            intent.putExtra("clue_pool", cluePools);
        }
        if (!TextUtils.isEmpty(reasonType)) {
            intent.putExtra("reason_type", reasonType);
        }
        if (-1 != flag) {
            intent.putExtra("flag", flag);
        }
        if (!TextUtils.isEmpty(productCode)) {
            intent.putExtra("product_code", productCode);
        }
        if (-1L != beginTime) {
            intent.putExtra("begin_time", beginTime);
        }
        if (-1L != endTime) {
            intent.putExtra("end_time", endTime);
        }

        if (!TextUtils.isEmpty(salestageKey)) {
            intent.putExtra("salestage_key", salestageKey);
        }

        if (!TextUtils.isEmpty(ensureBack)) {
            intent.putExtra("ensure_back", ensureBack);
        }

        if (-1 != moneyType) {
            intent.putExtra("money_type", moneyType);
        }

        if (!TextUtils.isEmpty(functionCode)) {
            intent.putExtra("function_code", functionCode);
        }

        context.startActivity(intent);
    }

    /**
     * Order matters here. Binding comes first because the switch changes llLayoutTab. The extras
     * must be read before the switch because from, name, reasonType and functionCode feed the
     * presenters. adapter and pageLoader must exist before setupViews starts the first refresh.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_list);
        ButterKnife.bind(this);
        readIntentExtras(getIntent());

        // The visit and telephone sources hide the tab row, and every other source shows it.
        // FROM_COMMON_PROJECT and FROM_CONTACT share SalesProjectReportPresenter with 0 and 1, and
        // FROM_CLUE and OTHER fall through to CustomerReportPresenter.
        switch (from) {
            case FROM_SALE_WORK_VISIT:
                presenter = new ReportListPresenter(from, new VisitListPresenter(this));
                llLayoutTab.setVisibility(View.GONE);
                break;
            case FROM_SALE_WORK_TELEPHONE:
                presenter = new ReportListPresenter(from, new FollowRecordListPresenter(this));
                llLayoutTab.setVisibility(View.GONE);
                break;
            case FROM_ORDER_ACHIEVE:
                presenter = new ReportListPresenter(from, new OrderListPresenter(this, name));
                llLayoutTab.setVisibility(View.VISIBLE);
                break;
            case FROM_REASONING:
                presenter = new ReportListPresenter(from, new SalesOrderListPresenter(this, reasonType));
                llLayoutTab.setVisibility(View.VISIBLE);
                break;
            case FROM_SALE_WORK_CUSTOMER:
                presenter = new ReportListPresenter(from, new SalesWorkCustomerPresenter(this));
                llLayoutTab.setVisibility(View.VISIBLE);
                break;
            case FROM_SALE_WORK_PROJECT:
                presenter = new ReportListPresenter(from, new SalesWorkProjectPresenter(this));
                llLayoutTab.setVisibility(View.VISIBLE);
                break;
            case FROM_PROJECT_CLUE:
                presenter = new ReportListPresenter(from, new ProjectReportPresenter(this));
                llLayoutTab.setVisibility(View.VISIBLE);
                break;
            case FROM_PRODUCT:
                presenter = new ReportListPresenter(from, new CustomerProductListPresenter(this));
                llLayoutTab.setVisibility(View.VISIBLE);
                break;
            case FROM_COMMON_PROJECT:
                presenter = new ReportListPresenter(from, new SalesProjectReportPresenter(this, 0));
                llLayoutTab.setVisibility(View.VISIBLE);
                break;
            case FROM_CONTACT:
                presenter = new ReportListPresenter(from, new SalesProjectReportPresenter(this, 1));
                llLayoutTab.setVisibility(View.VISIBLE);
                break;
            case FROM_V620_CUSTOMER :
                presenter = new ReportListPresenter(from, new CustomerReceiptsPresenter(this, functionCode));
                llLayoutTab.setVisibility(View.VISIBLE);
                break;
            case FROM_V620_PRODUCT_CUSTOMER:
                presenter = new ReportListPresenter(from, new CustomerReceiptsByProductPresenter(this, functionCode));
                llLayoutTab.setVisibility(View.VISIBLE);
                break;
            default:
                presenter = new ReportListPresenter(from, new CustomerReportPresenter(this));
                llLayoutTab.setVisibility(View.VISIBLE);
        }
        adapter = presenter.createFilterAdapter(this);
        pageLoader = new PagedListPresenter(adapter, swipeToLoadLayout, emptyView);
        setupViews();
    }

    /**
     * Optional values are read only when their extra exists, so an omitted one keeps the field
     * default of null, 0 or 0L.
     */
    private void readIntentExtras(Intent intent) {
        from = (ReportSource) intent.getSerializableExtra("type");
        code = intent.getStringExtra("code");
        deptOrUser = intent.getStringExtra("deptOrUser");
        dateType = intent.getStringExtra("dateType");
        queryTime = intent.getStringExtra("queryTime");
        title = intent.getStringExtra("title");
        description = intent.getStringExtra("description");
        if (intent.hasExtra("isProductTotal")) {
            productTotal = intent.getStringExtra("isProductTotal");
        }
        if (intent.hasExtra("name")) {
            name = intent.getStringExtra("name");
        }
        if (intent.hasExtra("clue_source")) {
            clueSources = intent.getStringArrayExtra("clue_source");
        }
        if (intent.hasExtra("clue_pool")) {
            cluePools = intent.getStringArrayExtra("clue_pool");
        }
        if (intent.hasExtra("reason_type")) {
            reasonType = intent.getStringExtra("reason_type");
        }
        if (intent.hasExtra("flag")) {
            flag = intent.getIntExtra("flag", -1);
        }
        if (intent.hasExtra("product_code")) {
            productCode = intent.getStringExtra("product_code");
        }
        if (intent.hasExtra("begin_time")) {
            beginTime = intent.getLongExtra("begin_time", 0);
        }
        if (intent.hasExtra("end_time")) {
            endTime = intent.getLongExtra("end_time", 0);
        }

        if (intent.hasExtra("salestage_key")) {
            salestageKey = intent.getStringExtra("salestage_key");
        }

        if (intent.hasExtra("ensure_back")) {
            ensureBack = intent.getStringExtra("ensure_back");
        }

        if (intent.hasExtra("money_type")) {
            moneyType = intent.getIntExtra("money_type", -1);
        }

        if (intent.hasExtra("function_code")) {
            functionCode = intent.getStringExtra("function_code");
        }
    }

    /**
     * Picks the default sort item before the sort fragment and the label use it; when the fragment
     * lookup returns null, only the label is set.
     */
    private void setupViews() {
        SortFragment sortFragment = (SortFragment) getSupportFragmentManager().findFragmentById(R.id.sort_fragment);
        List<SortItem> items = presenter.getSortItems();
        if (items.size() > 0) {
            sortItem = items.get(0);
        }
        if (null != sortFragment) {
            sortFragment.setItems(items);
            sortFragment.setSortListener(this);
        }
        if (null != sortItem) {
            tv_sort.setText(sortItem.getSortName());
        }
        tv_activity_name.setText(title);
        tvDescription.setText(description);

        swipeToLoadLayout.setOnLoadMoreListener(this);
        swipeToLoadLayout.setOnRefreshListener(this);

        // The layout must already give the RecyclerView a LinearLayoutManager, because both the
        // cast and the orientation call depend on it.
        LinearLayoutManager manager = (LinearLayoutManager) listView.getLayoutManager();
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setAdapter(adapter);
        // Adds a 0.5dp divider in the divider_line colour between rows.
        listView.addItemDecoration(new DividerItemDecoration(this, 0,
                DensityUtil.dpToPx(
                        this, 0.5f),
                android.support.v4.content.ContextCompat.getColor(this, R.color.divider_line)));
        listView.setAdapter(adapter);
        // A row tap passes this activity and the clicked adapter item to presenter.showTarget.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                presenter.showTarget(ReportDetailListActivity.this, adapter.getItem(position));
            }
        });
        // Shows the refresh indicator, then loads the first page through onRefresh.
        pageLoader.setRefreshing(true);
        onRefresh();
    }


    @OnClick(R.id.back_button)
    void doBack() {
        finish();
    }

    @OnClick(R.id.tv_right)
    void onSortClick() {
        toggleSortDrawer();
    }

    /**
     * Five sources search locally. The CustomerRecord2 items already loaded are converted with
     * toCrmRecord and handed to ProjectSearchLocalActivity through its static setter before it
     * starts, so only loaded pages are searched, other item types are skipped, and an empty list
     * does nothing. The two V620 sources open CustomerSearchActivity with the time range as
     * strings plus functionCode and ensureBack, and the product variant also passes productCode;
     * every other source passes dateType and queryTime.
     */
    @OnClick(R.id.iv_right)
    void onSearchClick() {
        if (from == ReportSource.FROM_REASONING || from == ReportSource.FROM_PROJECT_CLUE ||
                from == ReportSource.FROM_PRODUCT || from == ReportSource.FROM_COMMON_PROJECT
                || from == ReportSource.FROM_CONTACT) {

            if (null == adapter || adapter.getItemCount() <= 0) {
                return;
            }
            List<ProjectInfo> records = new ArrayList<>();
            for (Object item : adapter.getItems()) {
                if (item instanceof CustomerRecord2) {
                    records.add(((CustomerRecord2) item).toCrmRecord());
                }
            }
            ProjectSearchLocalActivity.setProjects(records);
            Intent intent = new Intent(this, ProjectSearchLocalActivity.class);
            startActivity(intent);
        } else if (from == ReportSource.FROM_V620_CUSTOMER) {
            CustomerSearchActivity.start(this, from, code, deptOrUser, null, null, String.valueOf(beginTime), String.valueOf(endTime), functionCode, ensureBack, null);
        } else if (from == ReportSource.FROM_V620_PRODUCT_CUSTOMER) {
            CustomerSearchActivity.start(this, from, code, deptOrUser, null, null, String.valueOf(beginTime), String.valueOf(endTime), functionCode, ensureBack, productCode);
        } else {
            CustomerSearchActivity.start(this, from, code, deptOrUser, dateType, queryTime, null, null, null, null, null);
        }
    }

    private void toggleSortDrawer() {
        if (layout_drawer.isDrawerOpen()) {
            layout_drawer.closeDrawer();
        } else {
            layout_drawer.openDrawer();
        }
    }

    /**
     * First-page callback: stops the refresh indicator and shows the rows. A CustomerListAdapter
     * then gets the current sort value as its record type, or 2 when there is no sort item, the
     * same fallback getSearchKeyword uses.
     */
    @Override
    public void onDataLoaded(final List<?> data) {
        pageLoader.setRefreshing(false);
        pageLoader.showData(data);
        if (adapter instanceof CustomerListAdapter) {
            if (null == sortItem) {
                ((CustomerListAdapter) adapter).setRecordType(2);
            } else {
                ((CustomerListAdapter) adapter).setRecordType(sortItem.getSortValue());
            }
        }
    }

    /**
     * Later-page callback: stops the load-more indicator and adds the rows.
     */
    @Override
    public void appendData(final List<?> data) {
        pageLoader.setLoadingMore(false);
        pageLoader.showMoreData(data);
    }

    /**
     * Load more stays enabled while isLoading is true, and false also stops any running load-more
     * indicator. E.g. setLoading(false) calls setLoadingMore(false) and then
     * setLoadMoreEnabled(false).
     */
    @Override
    public void setLoading(boolean isLoading) {
        if (!isLoading) {
            pageLoader.setLoadingMore(isLoading);
        }
        pageLoader.setLoadMoreEnabled(isLoading);
    }

    /**
     * FROM_ORDER_ACHIEVE returns deptOrUser unchanged. Every other source shifts "0", "1" and "2"
     * up by one ("0" gives "1") and passes any other value through. deptOrUser must not be null on
     * that path, since a switch on a null String throws NullPointerException.
     */
    @Override
    public String getDeptCode() {
        if (from == ReportSource.FROM_ORDER_ACHIEVE){
            return deptOrUser;
        }

        String target;
        switch (deptOrUser) {
            case "0":
                target = "1";
                break;
            case "1":
                target = "2";
                break;
            case "2":
                target = "3";
                break;
            default:
                target = deptOrUser;
        }
        return target;
    }

    @Override
    public String getOrgCode() {
        return code;
    }

    @Override
    public String getDateType() {
        return dateType;
    }

    /**
     * Returns queryTime, which is null when the caller passed none.
     */
    @Override
    public String getReportType() {
        return queryTime;
    }

    @Override
    public String getSearchKeyword() {
        if (null == sortItem) {
            return String.valueOf(2);
        }
        return String.valueOf(sortItem.getSortValue());
    }

    /**
     * Returns the isProductTotal extra, which is null when it was not sent.
     */
    @Override
    public String getSortField() {
        return productTotal;
    }

    @Override
    public String[] getClueSourceIds() {
        return clueSources;
    }

    @Override
    public String[] getCluePoolIds() {
        return cluePools;
    }

    /**
     * 0 when no flag was sent, as noted on the field.
     */
    @Override
    public int getPeriodType() {
        return flag;
    }

    /**
     * Returns productCode, which is null when it was not sent.
     */
    @Override
    public String getYear() {
        return productCode;
    }

    @Override
    public long getBeginTime() {
        return beginTime;
    }

    @Override
    public long getEndTime() {
        return endTime;
    }

    /**
     * Returns salestageKey; this getter and the three below hand the sales-stage extras to the
     * presenter, as null or 0 when they were not sent.
     */
    @Override
    public String getQueryDay() {
        return salestageKey;
    }

    @Override
    public String getDeptName() {
        return ensureBack;
    }

    /**
     * Returns moneyType, which is 0 when money_type was not sent.
     */
    @Override
    public int getPageSize() {
        return moneyType;
    }

    @Override
    public String getOrderBy() {
        return functionCode;
    }

    /**
     * Clears the old rows and shows the refresh indicator before handing the new sort to the
     * presenter, so rows in the old order do not stay on screen.
     */
    @Override
    public void onSortSelected(SortItem value) {
        sortItem = value;
        layout_drawer.closeDrawer();
        tv_sort.setText(value.getSortName());
        adapter.clearItems();
        pageLoader.setRefreshing(true);
        presenter.onSortChanged(value);
    }

    /**
     * Load-more requests go straight to presenter.nextPage.
     */
    @Override
    public void onLoadMore() {
        presenter.nextPage();
    }

    /**
     * Also runs once from setupViews; the adapter is cleared before the presenter's paging is
     * reset, so a refresh starts from an empty list.
     */
    @Override
    public void onRefresh() {
        adapter.clearItems();
        presenter.resetPage();
    }

    /**
     * Sent as the "type" extra and read back into from; it selects the presenter in onCreate, the
     * search target in onSearchClick and the mapping used in getDeptCode.
     */
    public enum ReportSource {
        FROM_CLUE,
        FROM_SALE_WORK_CUSTOMER,
        FROM_SALE_WORK_PROJECT,
        FROM_SALE_WORK_VISIT,
        FROM_SALE_WORK_TELEPHONE,
        FROM_ORDER_ACHIEVE,
        FROM_REASONING,
        FROM_PROJECT_CLUE,
        FROM_PRODUCT,
        FROM_COMMON_PROJECT,
        FROM_CONTACT,
        FROM_V620_CUSTOMER,
        FROM_V620_PRODUCT_CUSTOMER,
        OTHER
    }
}
