/*
 * Base list page for one manager type, showing sortable, filterable, paged items with
 * pull-to-refresh and load-more. Subclasses supply the presenter and the list adapter;
 * onActivityCreated reads the manager type, creates both, wires the views, asks the presenter to
 * set up filters and then marks the list as refreshing. Filter changes, sort picks, removed filter
 * chips and plugin events call setRefreshing(true) instead of calling the presenter, and onRefresh
 * is the path to presenter.applyFilter, so the query is rebuilt from the presenter's own state.
 * The presenter drives the view back through BizFilterView: sort label and child sort menu, filter
 * panel, selected-filter chips, load-more state and a timeout message.
 */
package com.talnodex.hqcrm.BizList.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.base.BackgroundExecutor;
import com.talnodex.basechoose.ui.AreaChooseActivity;
import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.commonfilters.entity.FilterState;
import com.talnodex.commonfilters.launcher.CommonFilterLauncher;
import com.talnodex.commonfilters.ui.FilterListener;
import com.talnodex.hqcrm.BizList.presenter.BizFilterPresenter;
import com.talnodex.hqcrm.BizList.widget.BizSortFragment;
import com.talnodex.hqcrm.awaitsaleorder.adapter.SelectFilterListAdapter;
import com.talnodex.hqcrm.awaitsaleorder.model.MenuItemList;
import com.talnodex.hqcrm.awaitsaleorder.model.SelectedFilterList;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseFragment;
import com.talnodex.plugin.event.PluginEvent;
import com.talnodex.plugin.jsbridge.param.ParamSelectPoi;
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

public abstract class BizListFragment<T> extends CRMBaseFragment
        implements View.OnClickListener, FilterListener, BizFilterPresenter.BizFilterView<T>,
        OnRefreshListener, OnLoadMoreListener, PopMenuSelectListener {
    /**
     * Arguments key for the manager type: subclass factories such as
     * ContractListFragment.newInstance write it, and initArgs reads it.
     */
    public static final String PARAM_MANAGERTYPE = "ManagerType";
    /**
     * Tag of the child sort fragment, also used as the owner string in onSortSelected, so menu
     * callbacks from other owners are ignored.
     */
    private static final String SORT_TAG = "SortFragment";

    @BindView(R.id.tv_sort)
    TextView tvSort;
    @BindView(R.id.tv_filter)
    TextView tvFilter;
    @BindView(R.id.btn_sort)
    FrameLayout btnSort;
    @BindView(R.id.btn_filter)
    FrameLayout btnFilter;
    @BindView(R.id.btn_search)
    FrameLayout btnSearch;
    @BindView(R.id.rvSelectFilter)
    RecyclerView rvSelectFilter;
    @BindView(R.id.llSelectFilter)
    LinearLayout llSelectFilter;
    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.zhezhao)
    View zhezhao;
    @BindView(R.id.sortFragmentLayout)
    FrameLayout sortFragmentLayout;

    /**
     * Stays empty when the fragment has no arguments; if arguments exist without this key,
     * Bundle.getString returns null and that is what the presenter receives.
     */
    private String managerType = "";

    private CommonFilterLauncher filterManager;
    private BizFilterPresenter<T> presenter;
    private RecyclerView.Adapter listAdapter;
    private SelectFilterListAdapter selectFilterAdapter;

    /**
     * Called once from initArgs, before any view is wired; the returned presenter must already be
     * attached to this view, as ContractListFragment does before returning it.
     */
    protected abstract BizFilterPresenter<T> createPresenter(String managerType);

    /**
     * Called after createPresenter; the result becomes the main list's adapter in initViews.
     */
    protected abstract RecyclerView.Adapter createAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_order_fragment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // initArgs must come first because initViews uses the presenter and listAdapter, and the
        // refresh starts only after the list is wired; the isRegistered check keeps a second
        // onActivityCreated on the same instance from registering twice.
        super.onActivityCreated(savedInstanceState);
        initArgs();
        initViews(savedInstanceState);
        startRefresh();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initArgs() {
        if (getArguments() != null) {
            managerType = getArguments().getString(PARAM_MANAGERTYPE);
        }
        filterManager = new CommonFilterLauncher();
        presenter = createPresenter(managerType);
        listAdapter = createAdapter();
    }

    private void initViews(Bundle savedInstanceState) {
        btnSort.setOnClickListener(this);
        btnFilter.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        zhezhao.setOnClickListener(this);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        swipeTarget.setLayoutManager(new LinearLayoutManager(context));
        swipeTarget.setAdapter(listAdapter);
        selectFilterAdapter = new SelectFilterListAdapter(context);
        selectFilterAdapter.setOnItemClickListener(new RecyclerDataAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A chip tap removes that filter from the presenter and starts a refresh, but only
                // when no refresh is running, so taps during loading are dropped.
                if (!swipeToLoadLayout.isRefreshing()) {
                    presenter.removeSelectedFilter(selectFilterAdapter.getItem(position));
                    swipeToLoadLayout.setRefreshing(true);
                }
            }
        });
        rvSelectFilter.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rvSelectFilter.setAdapter(selectFilterAdapter);
        presenter.initFilters();
    }

    private void startRefresh() {
        swipeToLoadLayout.setRefreshing(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sort:
                // Both the sort button and zhezhao pass whether zhezhao is shown, and zhezhao is
                // visible exactly while the sort menu is open, so the presenter learns whether to
                // close or open it.
                presenter.showSortLabel(zhezhao.isShown());
                break;
            case R.id.btn_filter:
                presenter.showFilterState();
                break;
            case R.id.btn_search:
                presenter.openSearch();
                break;
            case R.id.zhezhao:
                presenter.showSortLabel(zhezhao.isShown());
                break;
        }
    }

    @Override
    public void onLoadMore() {
        presenter.loadMore();
    }

    @Override
    public void onRefresh() {
        presenter.applyFilter();
    }

    @Override
    public void onFilterChanged(Map filterValues) {
        // The filter launcher's values go to the presenter first, so the refresh that follows uses
        // them.
        presenter.applyFilterValues(filterValues);
        swipeToLoadLayout.setRefreshing(true);
    }

    @Override
    public void onSortSelected(List check, String owner, int type) {
        // Only selections from the menu created under SORT_TAG are applied.
        if (SORT_TAG.equals(owner)) {
            presenter.setSortSelection(check);
            swipeToLoadLayout.setRefreshing(true);
        }
    }

    @Override
    public void onItemsChecked(List<Integer> items, int type) {

    }

    @Override
    public void showFilterPanel() {

    }

    @Override
    public void handleMessage(Message msg) {
        // Message 1 shows a timeout error. cancelTimeout removes a pending message 1 so the error
        // does not appear.
        switch (msg.what) {
            case 1:
                showError("网络请求超时,请重试");
                break;
        }
    }

    @Override
    public void cancelTimeout() {
        if (handler.hasMessages(1)) {
            handler.removeMessages(1);
        }
    }

    @Override
    public void showSortLabel(String title) {
        tvSort.setSelected(false);
        tvSort.setText(title);
        tvSort.setCompoundDrawablesWithIntrinsicBounds(
                null, null,
                ContextCompat.getDrawable(context, R.drawable.temp_down), null);
        FragmentTransaction manager = getChildFragmentManager().beginTransaction();
        manager.setCustomAnimations(R.anim.short_menu_pop_in, R.anim.short_menu_pop_out);
        Fragment sortFragment = getChildFragmentManager().findFragmentByTag(SORT_TAG);
        if (sortFragment != null) manager.hide(sortFragment);
        manager.commitAllowingStateLoss();
        zhezhao.setVisibility(View.GONE);
    }

    @Override
    public void showSortLabelWithMenu(String title, MenuItemList items) {
        tvSort.setSelected(true);
        tvSort.setText(title);
        tvSort.setCompoundDrawablesWithIntrinsicBounds(
                null, null,
                ContextCompat.getDrawable(context, R.drawable.public_icon_redup), null);
        BizSortFragment sFragment = (BizSortFragment) getChildFragmentManager()
                .findFragmentByTag(SORT_TAG);
        if (sFragment == null) {
            sFragment = BizSortFragment.newInstance(SORT_TAG, items);
        }
        sFragment.setMenuCallback(this);
        FragmentTransaction manager = getChildFragmentManager().beginTransaction();
        manager.setCustomAnimations(R.anim.short_menu_pop_in, R.anim.short_menu_pop_out);
        if (sFragment.isAdded()) {
            manager.show(sFragment).commitAllowingStateLoss();
        } else {
            manager.add(R.id.sortFragmentLayout, sFragment, SORT_TAG).commitAllowingStateLoss();
        }
        zhezhao.setVisibility(View.VISIBLE);
    }

    @Override
    public void showFilterState(final FilterState filterState) {
        // Filter setup runs on a background executor. The area-choose key is "crmproject_" plus 0
        // when Config.isOwner() is true and 1 otherwise, for example "crmproject_0"; filterManager
        // is then bound to this fragment with the state data and started.
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                AreaChooseActivity.setCurrentKey("crmproject_" + (Config.isOwner() ? "0" : "1"));
                filterManager.bindFragment(BizListFragment.this, filterState.getData(), "crmproject");
                filterManager.start();
            }
        });
    }

    @Override
    public void showSelectedFilters(SelectedFilterList filters) {
        // llSelectFilter is set GONE on every call. The filter button turns red with a red icon
        // when any filter is selected and gray otherwise, as decided by CollectionUtils.isEmpty.
        selectFilterAdapter.setItems(filters.getData());
        llSelectFilter.setVisibility(View.GONE);
        if (CollectionUtils.isEmpty(filters.getData())) {
            tvFilter.setTextColor(getResources().getColor(R.color.tabbar_main_textcolor));
            tvFilter.setCompoundDrawablesWithIntrinsicBounds(R.drawable.filter_gray, 0, 0, 0);
        } else {
            tvFilter.setTextColor(getResources().getColor(R.color.main_red));
            tvFilter.setCompoundDrawablesWithIntrinsicBounds(R.drawable.filter_red, 0, 0, 0);
        }
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        // Any running load-more is ended first, then further loading is enabled or disabled.
        swipeToLoadLayout.setLoadingMore(false);
        swipeToLoadLayout.setLoadMoreEnabled(enabled);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed to filterManager so the filter flow started in showFilterState can
        // read what came back.
        filterManager.handleResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus delivers PluginEvent to this onEvent method; events without a POI param or its data
     * are ignored, others request a refresh.
     */
    public void onEvent(PluginEvent event) {
        ParamSelectPoi param = event.getParam();
        if (param == null || param.getData() == null) return;
        swipeToLoadLayout.setRefreshing(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Because this runs in onStop, the presenter hears onViewDestroyed every time the fragment
        // stops, not only when it is destroyed.
        presenter.onViewDestroyed();
    }
}
