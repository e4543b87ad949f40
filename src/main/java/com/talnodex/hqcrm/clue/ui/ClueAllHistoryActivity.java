/*
 * Shows a clue's full history in a list with pull-to-refresh and load-more, fetching pages through
 * ClueListPagePresenter. The presenter answers through showClues, which replaces the list,
 * appendClues, which adds to it, and dismissLoading, which clears both spinners.
 */
package com.talnodex.hqcrm.clue.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.StringResolver;
import com.talnodex.hqcrm.clue.ClueListContract;
import com.talnodex.hqcrm.clue.adapter.ClueDetailHistoryAdapter;
import com.talnodex.hqcrm.clue.entity.ClueDetail;
import com.talnodex.hqcrm.clue.presenter.ClueListPagePresenter;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseActivity;
import com.talnodex.visit.widget.swipetoloadlayout.OnLoadMoreListener;
import com.talnodex.visit.widget.swipetoloadlayout.OnRefreshListener;
import com.talnodex.visit.widget.swipetoloadlayout.SwipeToLoadLayout;

import com.talnodex.mgm.R;

import java.util.List;

public class ClueAllHistoryActivity extends CRMBaseActivity implements ClueListContract.ClueListView, OnRefreshListener, OnLoadMoreListener {
    /**
     * Intent key shared by start and onCreate for the clue id.
     */
    private static final String PARAM_CLUEID = "PARAM_CLUEID";

    @BindView(R.id.top_activity_name)
    TextView topActivityName;
    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    private ClueDetailHistoryAdapter historyAdapter;

    private ClueListContract.ClueListPresenter presenter;

    private String clueId;

    public static void start(Activity activity, String clueId) {
        Intent intent = new Intent();
        intent.setClass(activity, ClueAllHistoryActivity.class);
        intent.putExtra(PARAM_CLUEID, clueId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The clue id is read before any page request, since onRefresh and onLoadMore both pass it
        // to the presenter.
        clueId = getIntent().getStringExtra(PARAM_CLUEID);
        presenter = new ClueListPagePresenter(this);

        // The layout must be set before ButterKnife.bind, and bind must run before initViews
        // touches the bound views.
        setContentView(R.layout.activity_clue_all_history);
        ButterKnife.bind(this);
        initViews();
        // Only onRefresh requests the first page, so the initial load relies on the layout
        // reporting a refresh once it is set refreshing; initViews attaches the listeners
        // beforehand.
        startRefreshing();
    }

    private void startRefreshing() {
        swipeToLoadLayout.setRefreshing(true);
    }

    @Override
    public void dismissLoading() {
        super.dismissLoading();
        // Clears both indicators, whichever kind of request was running.
        swipeToLoadLayout.setLoadingMore(false);
        swipeToLoadLayout.setRefreshing(false);
    }

    private void initViews() {
        topActivityName.setText(StringResolver.getString(R.string.lishijilu));
        historyAdapter = new ClueDetailHistoryAdapter(this, true);
        swipeTarget.setAdapter(historyAdapter);
        swipeTarget.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
    }

    @OnClick(R.id.top_left_text)
    public void onLeftBackClick(View v) {
        finish();
    }

    @Override
    public void onRefresh() {
        presenter.loadFirstPage(clueId);
    }

    @Override
    public void onLoadMore() {
        presenter.loadNextPage(clueId);
    }

    @Override
    public void showClues(List<ClueDetail.ClueHistory> historyList) {
        swipeToLoadLayout.setRefreshing(false);
        // Replaces the adapter's items with the first page; appendClues below adds later pages
        // after them.
        historyAdapter.setItems(historyList);
    }

    @Override
    public void appendClues(List<ClueDetail.ClueHistory> historyList) {
        swipeToLoadLayout.setLoadingMore(false);
        historyAdapter.addItems(historyList);
    }
}
