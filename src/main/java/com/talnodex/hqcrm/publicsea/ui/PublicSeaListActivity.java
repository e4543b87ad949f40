/*
 * Shows the records of one public sea pool in a paged, pull-to-refresh list, with removable filter
 * cards above the list and a sort panel in a vertical drawer. It is the view for
 * PublicSeaListPresenter. Refresh, load more, sort, filter, search and pool switching are
 * forwarded to the presenter, which calls back showPool, appendPool, showList and the other view
 * methods. The selected pool id is kept in the saved state bundle and given back to the presenter
 * before the first load. Tapping a record opens either the public sea detail or the full customer
 * detail, depending on its follow-ups and authority.
 */
package com.talnodex.hqcrm.publicsea.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.commonfilters.ui.FilterListener;
import com.talnodex.hqcrm.crmcommon.entity.CrmOptionItem;
import com.talnodex.hqcrm.crmcommon.sort.OnSortSelectedListener;
import com.talnodex.hqcrm.crmcommon.sort.SortFragment;
import com.talnodex.hqcrm.crmcommon.sort.SortItem;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseActivity;
import com.talnodex.hqcrm.crmcommon.widget.VerticalDrawerLayout;
import com.talnodex.hqcrm.customer.ui.CustomerDetailActivity;
import com.talnodex.hqcrm.project.ui.ProjectNumSwipeRefreshHeader;
import com.talnodex.hqcrm.publicsea.adapter.FilterCardAdapter;
import com.talnodex.hqcrm.publicsea.adapter.PublicSeaListAdapter;
import com.talnodex.hqcrm.publicsea.entity.PublicSea;
import com.talnodex.hqcrm.publicsea.entity.PublicSeaListResponse;
import com.talnodex.hqcrm.publicsea.presenter.PublicSeaListPresenter;
import com.talnodex.lib.common.utils.StringUtils;
import com.talnodex.lib.pageroute.Page;
import com.talnodex.log.AppLogger;
import com.talnodex.report.module.DividerItemDecoration;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.ToastUtils;
import com.talnodex.visit.widget.swipetoloadlayout.OnLoadMoreListener;
import com.talnodex.visit.widget.swipetoloadlayout.OnRefreshListener;
import com.talnodex.visit.widget.swipetoloadlayout.SwipeToLoadLayout;
import com.talnodex.common.widget.EmptyView;

import com.talnodex.mgm.R;

import java.util.List;
import java.util.Map;

@Page("com.talnodex.hqcrm.publicsea.ui.PublicSeaListActivity")
public class PublicSeaListActivity extends CRMBaseActivity implements FilterListener, OnSortSelectedListener, PublicSeaListView, OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.swipe_target)
    RecyclerView listView;
    /**
     * Created in initAdapters, before view binding, and attached to listView in initViews.
     */
    PublicSeaListAdapter listAdapter;
    @BindView(R.id.filter_card_view)
    RecyclerView filterCardView;
    FilterCardAdapter filterAdapter;
    @BindView(R.id.layout_drawer)
    VerticalDrawerLayout layout_drawer;
    @BindView(R.id.clue_tv_sort)
    TextView tv_sort;

    /**
     * Created together with the adapters in initAdapters, so it exists before initViews asks it
     * for sort items.
     */
    PublicSeaListPresenter listPresenter;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_refresh_header)
    ProjectNumSwipeRefreshHeader swipeRefreshHeader;
    @BindView(R.id.line_aa)
    View divider;
    @BindView(R.id.empty_view)
    EmptyView no_data_view;
    @BindView(R.id.top_activity_name)
    TextView topActivityName;
    @BindView(R.id.top_right_text)
    ImageView topRightImage;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, PublicSeaListActivity.class);
        context.startActivity(intent);
    }

    /**
     * setContentView must come before ButterKnife.bind so the annotated views can be found.
     * Adapters and the presenter are made before initViews, which attaches them to the bound
     * views. Loading starts only after all of this is ready.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_sea_list);
        initAdapters(savedInstanceState);
        ButterKnife.bind(this);
        initViews();
        listPresenter.loadPublicSeas();
    }

    /**
     * Stores the current pool id under "saved_public_sea_id"; initAdapters reads the same key back
     * when the activity is recreated.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (listPresenter != null) {
            PublicSea publicSea = listPresenter.getCurrentPublicSea();
            if (publicSea != null) {
                outState.putString("saved_public_sea_id", publicSea.id);
            }
        }
    }

    /**
     * Back closes an open sort drawer first; only when the drawer is closed does it leave the
     * screen.
     */
    @Override
    public void onBackPressed() {
        if (layout_drawer.isDrawerOpen()) {
            layout_drawer.closeDrawer();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * A response with records replaces the whole list, shows the pool switch icon and puts the
     * total count into the refresh header. A null response or null records leave the list as it
     * was.
     */
    @Override
    public void showPool(PublicSeaListResponse publicSeaResponse) {
        if (publicSeaResponse != null && publicSeaResponse.records != null) {
            listAdapter.setData(publicSeaResponse.records);
            setFilterVisible(true);
            swipeRefreshHeader.setProjectNum(publicSeaResponse.recordCount);
        }
        // updateEmptyView here shows or hides the empty view from the adapter contents. It runs
        // even when the response was null.
        updateEmptyView();
    }

    /**
     * Adds a further page to the end of the list; an empty page adds nothing.
     */
    @Override
    public void appendPool(PublicSeaListResponse publicSeaResponse) {
        if (!CollectionUtils.isEmpty(publicSeaResponse.records)) {
            listAdapter.addItems(publicSeaResponse.records);
        }
    }

    /**
     * Runs before ButterKnife.bind, so it must not touch any bound view.
     */
    private void initAdapters(Bundle savedInstanceState) {
        filterAdapter = new FilterCardAdapter(this);

        listAdapter = new PublicSeaListAdapter(this);
        // Record taps go to openPublicSeaRecord, which picks the detail screen.
        listAdapter.setOnItemClickListener(new RecyclerDataAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                openPublicSeaRecord(PublicSeaListActivity.this, listAdapter.getItem(position));
            }
        });

        listPresenter = new PublicSeaListPresenter(this);
        // Passes a restored pool id to the presenter before onCreate calls loadPublicSeas.
        if (savedInstanceState != null) {
            String currentPublicSeaId = savedInstanceState.getString("saved_public_sea_id");
            if (currentPublicSeaId != null) {
                listPresenter.setSelectedId(currentPublicSeaId);
            }
        }

        // Reads the card before removing it, because removal shifts positions. The card is removed
        // locally and the strip visibility updated before the presenter gets the removed item.
        filterAdapter.setOnItemClickListener(new RecyclerDataAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                CrmOptionItem item = filterAdapter.getItem(position);
                filterAdapter.removeItemAt(position);
                updateFilterCardVisibility();
                listPresenter.applySelection(item);
            }
        });
    }

    private void initViews() {
        // The casts assume the layout already gives both RecyclerViews a LinearLayoutManager.
        LinearLayoutManager filterLayoutManager = (LinearLayoutManager) filterCardView.getLayoutManager();
        filterLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        filterCardView.setAdapter(filterAdapter);

        LinearLayoutManager listLayoutManager = (LinearLayoutManager) listView.getLayoutManager();
        listLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setAdapter(listAdapter);
        // The list divider is 0.5dp converted to pixels for this screen's density.
        listView.addItemDecoration(new DividerItemDecoration(this, 0, DensityUtil.dip2px(this, 0.5f), ContextCompat.getColor(this, R.color.divider_line)));

        swipeToLoadLayout.setOnLoadMoreListener(this);
        swipeToLoadLayout.setOnRefreshListener(this);
        // The sort fragment comes from the layout. Its label starts at the first sort item, so the
        // presenter's list must not be empty. This activity receives the selections through
        // onSortSelected.
        SortFragment sortFragment = (SortFragment) getSupportFragmentManager().findFragmentById(R.id.clue_sort_fragment);
        if (null != sortFragment) {
            List<SortItem> sortItems = listPresenter.getSortItems();
            sortFragment.setItems(sortItems);
            tv_sort.setText(sortItems.get(0).getSortName());
            sortFragment.setSortListener(this);
        }
        // The record count in the refresh header starts hidden; showPool only updates its number.
        swipeRefreshHeader.setProjectNumVisibility(false);
    }

    /**
     * A record with no follow-ups opens the public sea detail. A record that has follow-ups opens
     * the full customer detail only when its authority is "1", and the public sea detail
     * otherwise. For example, two follow-ups with authority "0" open
     * PublicSeaCustomerDetailActivity, whose request code 1638 brings the result back to
     * onActivityResult here.
     */
    public static void openPublicSeaRecord(Activity activity, PublicSeaListResponse.PublicSeaRecord publicSeaRecord) {
        if (publicSeaRecord == null) return;
        if(CollectionUtils.isEmpty(publicSeaRecord.followupList)) {
            PublicSeaCustomerDetailActivity.startDetail(activity, publicSeaRecord.code);
        } else if(publicSeaRecord.hasAuthority()){
            CustomerDetailActivity.startWithActivity(activity, publicSeaRecord.code);
        } else {
            PublicSeaCustomerDetailActivity.startDetail(activity, publicSeaRecord.code);
        }
    }


    /**
     * Opens or closes the drawer holding the sort panel.
     */
    @OnClick(R.id.tv_sort)
    void toggleSortPanel() {
        if (layout_drawer.isDrawerOpen()) {
            layout_drawer.closeDrawer();
        } else {
            layout_drawer.openDrawer();
        }

    }

    /**
     * Lets the presenter show the pool switcher using this activity's fragment manager.
     */
    @OnClick(R.id.top_right_text)
    void onRightBtnInBannerClicked() {
        listPresenter.showPublicSeaSwitcher(getSupportFragmentManager());
    }

    /**
     * Back closes the screen; the filter and search buttons are handled by the presenter.
     */
    @OnClick({R.id.top_left_text, R.id.btn_filter, R.id.btn_search})
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.top_left_text:
                finish();
                break;
            case R.id.btn_filter:
                listPresenter.openAreaChooser();
                break;
            case R.id.btn_search:
                listPresenter.openSearchActivity();
                break;
            default:
                break;
        }
    }

    /**
     * Replaces the filter cards and hides the strip when the new list is empty.
     */
    @Override
    public void showList(List<CrmOptionItem> filterItems) {
        filterAdapter.setData(filterItems);
        updateFilterCardVisibility();
    }

    @Override
    public void setLoadingMore(boolean loadingMore) {
        swipeToLoadLayout.setLoadingMore(loadingMore);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // Calls into the layout only when the refreshing state actually changes.
        if (swipeToLoadLayout.isRefreshing() != refreshing) {
            swipeToLoadLayout.setRefreshing(refreshing);
        }
    }

    /**
     * Visibility depends only on whether the adapter holds items, not on why it is empty.
     */
    @Override
    public void updateEmptyView() {
        if (listAdapter.isEmpty()) {
            no_data_view.setVisibility(View.VISIBLE);
        } else {
            no_data_view.setVisibility(View.GONE);
        }
    }

    /**
     * The card strip and its divider line are shown or hidden together; zero cards hides both.
     */
    public void updateFilterCardVisibility() {
        int vis = View.VISIBLE;
        if (filterAdapter.getItemCount() == 0) {
            vis = View.GONE;
        }
        filterCardView.setVisibility(vis);
        divider.setVisibility(vis);
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        swipeToLoadLayout.setLoadMoreEnabled(enabled);
    }

    @Override
    public void showPoolName(String name) {
        topActivityName.setText(name);
    }

    @Override
    public void setFilterVisible(boolean isFilterVisible) {
        topRightImage.setVisibility(isFilterVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * The index counts every item, including null ones, so it matches the adapter position. Only
     * the first record whose code matches is removed. When nothing matches, the list stays
     * unchanged.
     */
    @Override
    public void removeRecord(String code) {
        int index = -1;
        for (PublicSeaListResponse.PublicSeaRecord seaRecord : listAdapter.getItems()) {
            index++;
            if (seaRecord == null) continue;

            if (seaRecord.code.equals(code)) {
                listAdapter.removeItemAt(index);
                break;
            }
        }
    }

    /**
     * Switches the empty view to a network-error icon and message, clears its hint and shows a
     * short toast. Whether the empty view is visible is still decided by updateEmptyView.
     */
    @Override
    public void showLoadError() {
        no_data_view.setIcon(R.drawable.empty_net);
        no_data_view.setMsg(R.string.fuwuqilianjieshibai);
        no_data_view.setHint("");
        Toast toast = Toast.makeText(this, getString(R.string.seas_get_error_tips), Toast.LENGTH_SHORT);
        if (toast instanceof Toast) {
            VdsAgent.showToast(toast);
        } else {
            toast.show();
        }
    }

    @Override
    public void showMessage(CharSequence message) {
        ToastUtils.show(this, StringUtils.valueOf(message));
    }

    /**
     * Updates the label and closes the drawer before the presenter re-sorts.
     */
    @Override
    public void onSortSelected(SortItem sortItem) {
        tv_sort.setText(sortItem.getSortName());
        layout_drawer.closeDrawer();
        listPresenter.applySort(sortItem);
    }

    /**
     * Forwards every result to the presenter, including the 1 or 20 results returned by the public
     * sea detail screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        listPresenter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The logged value is "true" for a null map, otherwise "false" followed by the map size. A
     * null map stops after logging; otherwise the filters are applied and the selected cards are
     * shown again.
     */
    @Override
    public void onFilterChanged(Map filterParams) {
        AppLogger.log("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014map == null\u2014\u2014\u2014\u2014\u2014\u2014\u2014", filterParams == null ? "true" : "false" + "  map.size():" + filterParams.size());
        if (filterParams != null) {
            listPresenter.applyFilters(filterParams);
            listPresenter.showSelectedItems();
        }
    }

    /**
     * Forwards the resume to the presenter once it exists.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (listPresenter != null) {
            listPresenter.onResume();
        }
    }

    /**
     * Detaches the presenter after the base teardown, when this view is going away.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (listPresenter != null) {
            listPresenter.detach();
        }
    }

    /**
     * Called by the swipe layout, where initViews registered this activity, to load the next page
     * through the presenter.
     */
    @Override
    public void onLoadMore() {
        listPresenter.onLoadMore();
    }

    /**
     * Called by the swipe layout on pull-down; the presenter reloads the list.
     */
    @Override
    public void onRefresh() {
        listPresenter.refresh();
    }
}
