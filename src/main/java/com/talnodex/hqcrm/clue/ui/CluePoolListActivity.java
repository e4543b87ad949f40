/*
 * Shows the clue pool list, a paged list of clues with pull-to-refresh and load-more, filter
 * cards, a sort drawer and a pool picker. The activity works as a passive view for
 * ClueListPresenter2. User actions (refresh, load more, sort choice, filter card removal, search,
 * pool picker) are passed on to the presenter. The presenter calls back through the ClueSeaView
 * methods to fill the adapters, toggle loading indicators, set the title and show messages.
 * onCreate must create the adapters and presenter before initViews attaches them, and the first
 * data request comes from presenter.loadPools().
 */
package com.talnodex.hqcrm.clue.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.commonfilters.ui.FilterListener;
import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.hqcrm.clue.entity.ClueItem;
import com.talnodex.hqcrm.clue.entity.ClueListPage;
import com.talnodex.hqcrm.clue.presenter.ClueListPresenter2;
import com.talnodex.hqcrm.clue.adapter.CluePoolListAdapter;
import com.talnodex.hqcrm.crmcommon.entity.CrmOptionItem;
import com.talnodex.hqcrm.crmcommon.sort.OnSortSelectedListener;
import com.talnodex.hqcrm.crmcommon.sort.SortFragment;
import com.talnodex.hqcrm.crmcommon.sort.SortItem;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseActivity;
import com.talnodex.hqcrm.crmcommon.widget.VerticalDrawerLayout;
import com.talnodex.hqcrm.publicsea.adapter.FilterCardAdapter;
import com.talnodex.lib.common.utils.StringUtils;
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

/**
 * 线索列表
 */
public class CluePoolListActivity extends CRMBaseActivity
        implements FilterListener, ClueSeaView, OnSortSelectedListener, OnRefreshListener, OnLoadMoreListener {

    /**
     * Starts the activity with no extras; the pool to show is chosen later through the presenter.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, CluePoolListActivity.class));
    }

    @BindView(R.id.empty_view)
    EmptyView no_data_view;
    @BindView(R.id.swipe_target)
    RecyclerView listView;
    @BindView(R.id.filter_card_view)
    RecyclerView filterCardView;
    @BindView(R.id.layout_drawer)
    VerticalDrawerLayout layout_drawer;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.top_activity_name)
    TextView topActivityName;
    @BindView(R.id.top_right_text)
    ImageView topRightImage;
    @BindView(R.id.line_aa)
    View divider;
    @BindView(R.id.clue_tv_sort)
    TextView tv_sort;
    /**
     * The clue adapter, the filter card adapter and the presenter are created in initAdapters, not
     * by view binding, and they live for the whole activity.
     */
    CluePoolListAdapter clueAdapter;
    FilterCardAdapter filterAdapter;
    ClueListPresenter2 presenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the content view must exist before ButterKnife.bind, and initViews
        // needs both the bound views and the adapters and presenter from initAdapters.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_clue_pool_list);
        initAdapters();
        ButterKnife.bind(this);
        initViews();
        // Triggers the first load; results come back asynchronously through showClues, showTitle
        // and the other view callbacks.
        presenter.loadPools();
    }
    @Override
    public void onBackPressed() {
        //优先关闭drawer
        if(layout_drawer.isDrawerOpen()){
            layout_drawer.closeDrawer();
        }else {
            super.onBackPressed();
        }
    }
    @Override
    public void showClues(ClueListPage page) {
        // A null page or null record list leaves the current rows in place, but the empty view is
        // still recomputed from whatever the adapter holds.
        if(page != null&&page.getRecords()!=null) {
            clueAdapter.setData(page.getRecords());
        }
        updateEmptyView();
    }
    @Override
    public void appendClues(ClueListPage clueListPage) {
        // The page itself must not be null here; an empty or null record list appends nothing and
        // leaves load-more state to setLoadingMore.
        List<ClueItem>datas=clueListPage.getRecords();
        if(!CollectionUtils.isEmpty(datas)){
            clueAdapter.appendData(datas);
        }
    }
    private void initAdapters(){
        filterAdapter = new FilterCardAdapter(this);
        clueAdapter = new CluePoolListAdapter(this);
        // Tapping a row opens the clue detail by id; a null item from getItem is skipped.
        clueAdapter.setOnItemClickListener(new RecyclerDataAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int i) {
                ClueItem clueItem= (ClueItem) clueAdapter.getItem(i);
                if(clueItem!=null){
                    ClueDetailActivity.startFromActivity(CluePoolListActivity.this, clueItem.getId());
                }
            }
        });
        presenter = new ClueListPresenter2(this);
        // The card is read before removeItemAt, because index i points at a different card after
        // removal; the strip is hidden if that was the last card, and the presenter then applies
        // the removed option.
        filterAdapter.setOnItemClickListener(new RecyclerDataAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int i) {
                CrmOptionItem item = filterAdapter.getItem(i);
                filterAdapter.removeItemAt(i);
                updateFilterVisibility();
                presenter.applyFilterItem(item);
            }
        });
    }
    private void initViews(){
        // Both RecyclerViews must already have a LinearLayoutManager from the layout, since the
        // cast would fail on any other manager or throw on null.
        LinearLayoutManager layoutManager = (LinearLayoutManager) filterCardView.getLayoutManager();
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        filterCardView.setAdapter(filterAdapter);
        LinearLayoutManager listLayoutManager = (LinearLayoutManager)listView.getLayoutManager();
        listLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setAdapter(clueAdapter);
        // Rows are separated by a 0.5dp line in the divider colour, with the dp value turned into
        // pixels for this screen's density.
        int padding = DensityUtil.dip2px(this, 0.5f);
        int dividerColor = ContextCompat.getColor(this, R.color.divider_line);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this,
                0, padding, dividerColor);
        listView.addItemDecoration(itemDecoration);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        swipeToLoadLayout.setOnRefreshListener(this);
        // The sort fragment is taken from the layout and may be missing, in which case the items
        // are still used for the label below.
        SortFragment sortFragment=(SortFragment)getSupportFragmentManager().findFragmentById(R.id.clue_sort_fragment);
        List<SortItem>items=presenter.getSortItems();
        if(sortFragment!=null){
            sortFragment.setItems(items);
            sortFragment.setSortListener(this);
        }
        // presenter.getSortItems() must return at least one item, because its first entry becomes
        // the initial sort label.
        tv_sort.setText(items.get(0).getSortName());
    }
    private void toggleSortDrawer(){
        if(layout_drawer.isDrawerOpen()){
            layout_drawer.closeDrawer();
        }else layout_drawer.openDrawer();
    }
    @OnClick(R.id.top_right_text)
    void onRightBtnInBannerClicked(){
        presenter.showPoolPicker(getSupportFragmentManager());
    }
    @OnClick({R.id.top_left_text,R.id.btn_sort,R.id.btn_filter,R.id.btn_search})
    @Instrumented
    public void onClick(View view){
        // Hands the click to VdsAgent before the switch on the view id.
        VdsAgent.onClick(this, view);
        switch (view.getId()){
            case R.id.top_left_text:
                finish();
                break;
            case R.id.btn_sort:
                toggleSortDrawer();
                break;
            case R.id.btn_filter:

                presenter.clearFilters();
                break;
            case R.id.btn_search:
                presenter.openSearch();
                break;
            default:
                break;
        }
    }
    @Override
    public void showFilterCards(List<CrmOptionItem> options) {
        filterAdapter.setData(options);
        updateFilterVisibility();
    }
    @Override
    public void setLoadingMore(boolean enable) {
        swipeToLoadLayout.setLoadingMore(enable);
    }
    @Override
    public void setBusy(boolean loading) {
        swipeToLoadLayout.setRefreshing(loading);
    }
    @Override
    public void updateEmptyView() {
        // The empty view follows the adapter's content, so a failed load that keeps old rows still
        // hides it.
        if (clueAdapter.isEmpty()) {
            no_data_view.setVisibility(View.VISIBLE);
        } else {
            no_data_view.setVisibility(View.GONE);
        }
    }
    public void updateFilterVisibility(){
        // Example: after the last filter card is removed the count is 0, so both the card strip
        // and the divider under it become GONE; any card makes both VISIBLE.
        int visibility= filterAdapter.getItemCount()==0?View.GONE:View.VISIBLE;
        filterCardView.setVisibility(visibility);
        divider.setVisibility(visibility);

    }
    @Override
    public void setPullable(boolean pullable) {
        // Turning load-more off tells the user there are no further pages to pull.
        swipeToLoadLayout.setLoadMoreEnabled(pullable);
    }
    @Override
    public void showTitle(String title) {

        topActivityName.setText(title);
    }
    @Override
    public void setPoolPickerVisible(boolean visible) {
        topRightImage.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    @Override
    public void showMessage(CharSequence msg) {
        ToastUtils.showShort(this, StringUtils.valueOf(msg));
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The presenter receives every activity result, including those from screens it opened
        // itself, and decides which request codes it handles.
        presenter.handleResult(requestCode, resultCode, data);
    }

    @Override
    public void onFilterChanged(Map filter) {
        // A null filter map is ignored, leaving the current filters as they are.
        if (filter != null) {
            presenter.applyFilters(filter);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            // Runs on each return to the screen, so any loading state left from before the
            // activity was covered is cleared.
            presenter.stopLoading();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Detaching on destroy stops the presenter from calling back into views that no longer
            // exist.
            presenter.detach();
        }
    }

    @Override
    public void onLoadMore() {
        presenter.loadMore();
    }

    @Override
    public void onRefresh() {
        presenter.reload();
    }

    @Override
    public void onSortSelected(SortItem sortItem) {
        // The label is updated and the drawer closed before the presenter reloads with the new
        // sort.
        tv_sort.setText(sortItem.getSortName());
        layout_drawer.closeDrawer();
        presenter.changeSort(sortItem);
    }
}
