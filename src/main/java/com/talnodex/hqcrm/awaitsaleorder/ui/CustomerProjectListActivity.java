/*
 * Shows the paged project list of one customer, whose code arrives in the CustomerCode extra, and
 * opens a project's detail screen on tap. A pull to refresh calls loadFirstPage on the presenter,
 * and scrolling to the end calls loadMore. The presenter answers through showItems, appendItems,
 * setHasMore, showError and closeScreen. onCreate must set up data before views, because initView
 * uses the presenter, layout manager and adapter that initData creates.
 */
package com.talnodex.hqcrm.awaitsaleorder.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.hqcrm.awaitsaleorder.adapter.CustomerProjectListAdapter;
import com.talnodex.hqcrm.awaitsaleorder.model.ProjectItem;
import com.talnodex.hqcrm.awaitsaleorder.presenter.AwaitSaleOrderListPresenter;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseActivity;
import com.talnodex.hqcrm.project.ui.ProjectDetailActivity;
import com.talnodex.hqcrm.project.ui.ProjectNumSwipeRefreshHeader;
import com.talnodex.hqcrm.settings.label.ProjectNameLabels;
import com.talnodex.report.module.DividerItemDecoration;
import com.talnodex.visit.widget.swipetoloadlayout.OnLoadMoreListener;
import com.talnodex.visit.widget.swipetoloadlayout.OnRefreshListener;
import com.talnodex.visit.widget.swipetoloadlayout.SwipeToLoadLayout;
import com.talnodex.common.widget.EmptyView;

import com.talnodex.mgm.R;

import java.util.List;

public class CustomerProjectListActivity extends CRMBaseActivity implements AwaitSaleOrderListPresenter.AwaitSaleOrderListView, OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.swipe_refresh_header)
    ProjectNumSwipeRefreshHeader swipeRefreshHeader;

    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget;

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    @BindView(R.id.empty_view)
    EmptyView emptyView;

    @BindView(R.id.top_mid)
    TextView topMid;

    private RecyclerView.LayoutManager layoutManager;
    private CustomerProjectListAdapter adapter;

    private AwaitSaleOrderListPresenter presenter;

    private String customerCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView(savedInstanceState);
        // Refreshing is started only after the listeners are set. loadFirstPage is reached only
        // through onRefresh, so the first load depends on the layout reporting this refresh there.
        startRefresh();
    }

    private void initData() {
        // A null intent gives an empty code. An intent without the extra gives null, and that null
        // is passed as-is to both presenter loads.
        this.customerCode = getIntent() != null ? getIntent().getStringExtra("CustomerCode") : "";
        presenter = new AwaitSaleOrderListPresenter();
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        adapter = new CustomerProjectListAdapter(this);
    }

    private void initView(Bundle savedInstanceState) {
        setContentView(R.layout.customer_await_project_layout);

        ButterKnife.bind(this);
        ProjectNameLabels.applyProjectName(topMid);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        swipeTarget.setLayoutManager(layoutManager);
        swipeTarget.setAdapter(adapter);

        DividerItemDecoration itemDecoration = (DividerItemDecoration) DividerItemDecoration.create(this);
        itemDecoration.setOffsets(0.0F, 0.0F);
        swipeTarget.addItemDecoration(itemDecoration);

        adapter.setOnItemClickListener(new RecyclerDataAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int i) {
                Intent targetIntent = new Intent(CustomerProjectListActivity.this, ProjectDetailActivity.class);
                // Positions index the adapter directly, because this list has no header row.
                ProjectItem itemData = adapter.getItem(i);
                targetIntent.putExtra("PARAM_PROJECTID", itemData.getProjectId());
                CustomerProjectListActivity.this.startActivity(targetIntent);
            }
        });

        // The presenter is attached after the views are bound and before the refresh starts, so
        // any result it delivers finds the bound views.
        presenter.attach(this);
    }

    private void startRefresh() {
        swipeToLoadLayout.setRefreshing(true);
    }

    /**
     * Top-left click goes through the presenter; closeScreen is what finishes this activity.
     */
    @OnClick({R.id.top_left}) void onCLick(){
        presenter.closeScreen();
    }

    @Override
    public void showItems(List<ProjectItem> list) {
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setVisibility(View.VISIBLE);
        // The header count is the size of this first page only, for example 20 for a page of 20.
        // appendItems never updates it, so after a second page of 20 it still reads 20.
        swipeRefreshHeader.setProjectNum(list.size());
        adapter.setItems(list);
        // Load-more is re-enabled on every first page, because setHasMore may have switched it off
        // during an earlier paging run.
        swipeToLoadLayout.setLoadMoreEnabled(true);
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void appendItems(List<ProjectItem> list) {
        // Only the load-more spinner is stopped here, since appended pages come from onLoadMore.
        swipeToLoadLayout.setLoadingMore(false);
        swipeToLoadLayout.setVisibility(View.VISIBLE);
        adapter.addItems(list);
    }

    @Override
    public void setHasMore(boolean hasMore) {
        swipeToLoadLayout.setLoadingMore(false);
        // Stopping the spinner here matters when the presenter reports no more pages without
        // calling appendItems.
        swipeToLoadLayout.setLoadMoreEnabled(hasMore);
    }

    @Override
    public void showError(String error) {
        // Both spinners are stopped because an error can follow either a refresh or a load-more.
        // The list is then hidden behind the empty view.
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
        emptyView.setVisibility(View.VISIBLE);
        // An empty or null message leaves the empty view's current text in place.
        if(!TextUtils.isEmpty(error)){
            emptyView.setMsg(error);
        }
        swipeToLoadLayout.setVisibility(View.GONE);
    }

    @Override
    public void closeScreen() {
        this.finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRefresh() {
        presenter.loadFirstPage(this.customerCode);
    }

    @Override
    public void onLoadMore() {
        presenter.loadMore(this.customerCode);
    }
}
