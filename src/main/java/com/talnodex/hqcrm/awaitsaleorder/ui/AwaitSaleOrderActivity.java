/*
 * Shows a pull-to-refresh, pageable list of sale-order items with a sort drop-down, a filter
 * screen, a strip of removable active filters and a search entry. User actions such as filter
 * taps, sort picks, filter results and some RefreshEvents change presenter state and then put the
 * swipe layout into refreshing. The swipe refresh and load-more callbacks ask
 * AwaitSaleOrderPresenter for data, and the AwaitSaleOrderView methods fill the adapters or show
 * an empty message. The visibility of zhezhao acts as the open or closed state of the sort menu:
 * showSortHeader makes it visible and showSortLabel hides it. Views must be bound and the
 * presenter created before the first refresh, and the activity is registered with EventBus from
 * creation until destroy.
 */
package com.talnodex.hqcrm.awaitsaleorder.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.base.BackgroundExecutor;
import com.talnodex.basechoose.ui.AreaChooseActivity;
import com.talnodex.commonfilters.entity.FilterState;
import com.talnodex.commonfilters.launcher.CommonFilterLauncher;
import com.talnodex.commonfilters.ui.FilterListener;
import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.hqcrm.BizList.widget.BizSortFragment;
import com.talnodex.hqcrm.awaitsaleorder.adapter.EmptyLayoutAdapter;
import com.talnodex.hqcrm.awaitsaleorder.adapter.SelectFilterListAdapter;
import com.talnodex.hqcrm.awaitsaleorder.adapter.TargetListAdapter;
import com.talnodex.hqcrm.awaitsaleorder.model.MenuItemList;
import com.talnodex.hqcrm.awaitsaleorder.model.SaleOrderItem;
import com.talnodex.hqcrm.awaitsaleorder.model.SelectedFilterList;
import com.talnodex.hqcrm.awaitsaleorder.presenter.AwaitSaleOrderPresenter;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseActivity;
import com.talnodex.hqcrm.project.event.RefreshEvent;
import com.talnodex.hqcrm.project.ui.ProjectDetailActivity;
import com.talnodex.lib.pageroute.Page;
import com.talnodex.report.module.DividerItemDecoration;
import com.talnodex.template.Config;
import com.talnodex.util.CollectionUtils;
import com.talnodex.visit.widget.swipetoloadlayout.OnLoadMoreListener;
import com.talnodex.visit.widget.swipetoloadlayout.OnRefreshListener;
import com.talnodex.visit.widget.swipetoloadlayout.SwipeToLoadLayout;
import com.talnodex.widget.popMenu.listener.PopMenuSelectListener;

import com.talnodex.mgm.R;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

@Page(AwaitSaleOrderActivity.PAGE_NAME)
public class AwaitSaleOrderActivity extends CRMBaseActivity implements FilterListener,
        AwaitSaleOrderPresenter.AwaitSaleOrderView, OnRefreshListener, OnLoadMoreListener, PopMenuSelectListener {

    /**
     * Fragment-manager tag for the sort drop-down. The fragment is also created with this value as
     * its key, which is why onSortResult compares against it.
     */
    private static final String SORT_FRAGMENT_TAG = "SortFragmentTag";

    static final String PAGE_NAME = "com.talnodex.hqcrm.awaitsaleorder.ui.AwaitSaleOrderActivity";

    @BindView(R.id.tvSort)
    TextView tvSort;

    @BindView(R.id.rvSelectFilter)
    RecyclerView rvSelectFilter;

    /**
     * Shown only while the sort menu is open (see showSortHeader and showSortLabel), so its
     * visibility is the open state handed to the presenter on sort taps.
     */
    @BindView(R.id.zhezhao)
    View zhezhao;

    @BindView(R.id.llSelectFilter)
    LinearLayout llSelectFilter;

    @BindView(R.id.swipe_target)
    RecyclerView rvSwipeTarget;

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    @BindView(R.id.filterArc)
    ImageView filterArc;

    @BindView(R.id.tvFilter)
    TextView tvFilter;


    /**
     * Opens the common filter screen; its results come back through onActivityResult.
     */
    private CommonFilterLauncher filterManager;

    /**
     * Backs the horizontal strip of active filters, where tapping an item removes that filter.
     */
    private SelectFilterListAdapter filterAdapter;

    private TargetListAdapter targetAdapter;

    /**
     * Wraps targetAdapter and is the adapter rvSwipeTarget actually displays, so the empty message
     * and the item rows share one RecyclerView.
     */
    private EmptyLayoutAdapter headerAdapter;

    /**
     * Created at the end of initViews. Every view callback that touches it assumes initViews has
     * already run.
     */
    private AwaitSaleOrderPresenter presenter;

    public static void start(Context context) {
        Intent intent = new Intent(context, AwaitSaleOrderActivity.class);
        context.startActivity(intent);
    }

    /**
     * Order matters: the filter launcher and the views, including the presenter, must exist before
     * refreshList starts the first load, because that load goes through the refresh callback to
     * the presenter.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFilter();
        initViews(savedInstanceState);
        refreshList();
    }

    private void initFilter() {
        filterManager = new CommonFilterLauncher();
    }

    /**
     * Inflates and binds the layout, wires both lists and the swipe listeners, and creates and
     * initialises the presenter last.
     */
    private void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.await_sale_order_layout);
        ButterKnife.bind(this);

        // Registered here and unregistered in onDestroy, so onEventMainThread receives
        // RefreshEvents only while the activity is alive.
        EventBus.getDefault().register(this);

        rvSelectFilter.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        filterAdapter = new SelectFilterListAdapter(this);
        rvSelectFilter.setAdapter(filterAdapter);
        filterAdapter.setOnItemClickListener(new RecyclerDataAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Taps are ignored while a refresh is running, so a filter cannot be removed
                // mid-reload. After a removal the reload runs through the refresh listener rather
                // than through a direct presenter call.
                if (!swipeToLoadLayout.isRefreshing()) {
                    SelectFilterListAdapter.SelectFilterItem item =
                            filterAdapter.getItem(position);
                    presenter.removeFilterItem(item);
                    swipeToLoadLayout.setRefreshing(true);
                }
            }
        });

        RecyclerView.ItemDecoration deco = DividerItemDecoration.create(this);
        rvSwipeTarget.addItemDecoration(deco);
        rvSwipeTarget.setLayoutManager(new LinearLayoutManager(this));

        headerAdapter = new EmptyLayoutAdapter(this);
        targetAdapter = new TargetListAdapter(this);
        targetAdapter.setOnItemClickListener(new RecyclerDataAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                SaleOrderItem targetItem = targetAdapter.getItem(position);
                // Rows without an id do nothing. Otherwise the project detail screen opens with
                // that id as PARAM_PROJECTID.
                if (targetItem != null && !TextUtils.isEmpty(targetItem.getId())) {
                    Intent intent = new Intent(AwaitSaleOrderActivity.this, ProjectDetailActivity.class);
                    intent.putExtra("PARAM_PROJECTID", targetItem.getId());
                    startActivity(intent);
                }
            }
        });
        headerAdapter.setContentAdapter(targetAdapter);

        rvSwipeTarget.setAdapter(headerAdapter);

        // Both listeners are this activity; onRefresh and onLoadMore below pass straight to the
        // presenter.
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        presenter = new AwaitSaleOrderPresenter();
        presenter.attachView(this);
        presenter.init();
    }

    /**
     * Loads by switching the layout into refreshing. Every reload in this class takes this path
     * instead of calling the presenter directly.
     */
    private void refreshList() {
        swipeToLoadLayout.setRefreshing(true);
    }

    @OnClick({R.id.top_left, R.id.zhezhao, R.id.llSort, R.id.llFilter, R.id.llSearch})
    @Instrumented
    void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.top_left:
                finish();
                break;
            case R.id.zhezhao:
                // Both the zhezhao tap and the sort tab pass the sort menu's current open state,
                // read from zhezhao's visibility, to the presenter.
                presenter.updateSortLabel(zhezhao.isShown());
                break;
            case R.id.llSort:
                presenter.updateSortLabel(zhezhao.isShown());
                break;
            case R.id.llFilter:
                presenter.displayFilters();
                break;
            case R.id.llSearch:
                presenter.openSearch();
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * greenrobot EventBus delivers posted RefreshEvents to this method on the main thread. The
     * listed types reload the list through the refresh state, and every other type is ignored.
     */
    public void onEventMainThread(RefreshEvent event) {
        // project changes that require reloading the list
        switch (event.getType()) {
            case 0:
            case 1:
            case 5:
            case 6:
            case 8:
            case 14:
            case 15:
                swipeToLoadLayout.setRefreshing(true);
                break;
            default:
                break;
        }
    }

    public void showLoadingView() {
        // do nothing
    }

    public void hideLoadingView() {
        // do nothing
    }

    /**
     * Closes the sort menu. It restores the unselected tab with the down arrow, hides the sort
     * fragment if one was ever added, and hides zhezhao. commitAllowingStateLoss lets the hide run
     * even after the activity state has been saved, where commit would throw.
     */
    @Override
    public void showSortLabel(String label) {
        tvSort.setSelected(false);
        tvSort.setText(label);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.temp_down);
        tvSort.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(R.anim.short_menu_pop_in, R.anim.short_menu_pop_out);

        Fragment sortFragment = fm.findFragmentByTag(SORT_FRAGMENT_TAG);
        if (sortFragment != null) {
            transaction.hide(sortFragment);
        }
        transaction.commitAllowingStateLoss();
        zhezhao.setVisibility(View.GONE);
    }

    /**
     * Opens the sort menu. It marks the tab selected with the up icon and reuses the tagged
     * fragment or creates one with the items. It then shows the fragment if it is already added,
     * or adds it into sortFragmentLayout. The callback is set on every call, so a reused fragment
     * also reports to this activity.
     */
    @Override
    public void showSortHeader(String label, final MenuItemList items) {
        tvSort.setSelected(true);
        tvSort.setText(label);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.public_icon_redup);
        tvSort.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

        FragmentManager fm = getSupportFragmentManager();
        BizSortFragment sortFragment = (BizSortFragment) fm.findFragmentByTag(SORT_FRAGMENT_TAG);

        if (sortFragment == null) {
            sortFragment = BizSortFragment.newInstance(SORT_FRAGMENT_TAG, items);
        }
        sortFragment.setMenuCallback(this);

        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(R.anim.short_menu_pop_in, R.anim.short_menu_pop_out);
        if (sortFragment.isAdded()) {
            transaction.show(sortFragment).commitAllowingStateLoss();
        } else {
            transaction.add(R.id.sortFragmentLayout, sortFragment, SORT_FRAGMENT_TAG).commitAllowingStateLoss();
        }

        zhezhao.setVisibility(View.VISIBLE);
    }

    /**
     * Prepares and launches the filter screen on a background executor. The area key depends on
     * Config.isOwner(): true gives crmproject_0 and false gives crmproject_1.
     */
    @Override
    public void showFilterGroup(final FilterState filterState) {
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                String type = Config.isOwner() ? "0" : "1";
                AreaChooseActivity.setCurrentKey("crmproject_" + type);

                filterManager.bindActivity(AwaitSaleOrderActivity.this, filterState.getData(), "crmproject");
                filterManager.start();
            }
        });
    }

    @Override
    public void openSearch() {
        AwaitSaleOrderSearchActivity.start(this);
    }

    /**
     * An empty list hides the active-filter strip and shows the filter tab in gray. A non-empty
     * list shows the strip, turns the tab red and replaces the strip's items.
     */
    @Override
    public void showSelectedFilters(SelectedFilterList filterItems) {
        List<SelectFilterListAdapter.SelectFilterItem> items = filterItems.getData();
        if (CollectionUtils.isEmpty(items)) {
            llSelectFilter.setVisibility(View.GONE);
            filterArc.setImageResource(R.drawable.filter_gray);
            tvFilter.setTextColor(getResources().getColor(R.color.tabbar_main_textcolor));

        } else {
            llSelectFilter.setVisibility(View.VISIBLE);
            filterArc.setImageResource(R.drawable.filter_red);
            tvFilter.setTextColor(getResources().getColor(R.color.main_red));

            //noinspection unchecked
            filterAdapter.setItems(items);
        }
    }

    /**
     * Replaces all rows with the first page and ends the pull-to-refresh indicator.
     */
    @Override
    public void showFirstPage(List<SaleOrderItem> targets) {
        swipeToLoadLayout.setRefreshing(false);

        //noinspection unchecked
        targetAdapter.setItems(targets);
    }

    /**
     * Appends a page and ends the load-more indicator. Whether further pages can be requested is
     * set separately through showLoadMore.
     */
    @Override
    public void showNextPage(List<SaleOrderItem> targets) {
        swipeToLoadLayout.setLoadingMore(false);

        //noinspection unchecked
        targetAdapter.addItems(targets);
    }

    @Override
    public void showLoadMore(boolean enabled) {
        swipeToLoadLayout.setLoadMoreEnabled(enabled);
    }

    /**
     * Ends refreshing, turns off load-more, gives the message to the wrapping adapter and clears
     * the rows, so a later showFirstPage starts from an empty list.
     */
    @Override
    public void showEmptyMessage(String message) {
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadMoreEnabled(false);

        headerAdapter.setMessage(message);
        targetAdapter.clearItems();
    }


    /**
     * Results from the filter screen launched in showFilterGroup arrive here and are passed to the
     * launcher.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        filterManager.handleResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Hands the chosen query map to the presenter, then reloads through the refresh state.
     */
    @Override
    public void onFilterChanged(Map querys) {
        presenter.applySelectedFilters(querys);
        swipeToLoadLayout.setRefreshing(true);
    }

    /**
     * Only results from the fragment created with SORT_FRAGMENT_TAG are applied; any other key is
     * ignored.
     */
    @Override
    public void onSortResult(List value, String keyid, int resource) {
        //排序结果
        if (SORT_FRAGMENT_TAG.equals(keyid)) {
            presenter.applySortSelection(value);
            swipeToLoadLayout.setRefreshing(true);
        }
    }

    @Override
    public void onSelectionChanged(List<Integer> value, int resource) {

    }

    @Override
    public void onRefresh() {
        presenter.refresh();
    }

    @Override
    public void onLoadMore() {
        presenter.loadMore();
    }
}
