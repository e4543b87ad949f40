/*
 * Shows a project's history records in a list that supports pull-to-refresh and load-more.
 * onCreate reads the project id, binds the views, sets up the adapter and swipe listeners, then
 * attaches a presenter and switches the layout into its refreshing state. Swipe gestures call
 * onRefresh and onLoadMore, which ask the presenter for the first or next page of the same
 * project. Results come back through showItems, which replaces the list, and appendItems, which
 * adds to it. updateLoadMoreState then compares the adapter's size with the server total to turn
 * load-more on or off.
 */
package com.talnodex.hqcrm.project.ui;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.StringResolver;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseActivity;
import com.talnodex.hqcrm.project.presenter.ProjectFollowListPresenter;
import com.talnodex.hqcrm.project.repo.entity.RecordPage2;
import com.talnodex.hqcrm.project.ui.adapter.ProjectDetailHistoryAdapter;
import com.talnodex.visit.widget.swipetoloadlayout.SwipeLoadMoreFooterLayout;
import com.talnodex.visit.widget.swipetoloadlayout.SwipeRefreshHeaderLayout;
import com.talnodex.visit.widget.swipetoloadlayout.OnLoadMoreListener;
import com.talnodex.visit.widget.swipetoloadlayout.OnRefreshListener;
import com.talnodex.visit.widget.swipetoloadlayout.SwipeToLoadLayout;

import com.talnodex.mgm.R;

import java.util.List;

/**
 * 描述: 更多历史记录
 */

public class EditHistoryMoreUI extends CRMBaseActivity implements ProjectFollowListPresenter
        .ProjectFollowListView, OnRefreshListener, OnLoadMoreListener {
    @BindView(R.id.top_back)
    View        topBack;
    @BindView(R.id.top_left_text)
    TextView    topLeftText;
    @BindView(R.id.top_activity_name)
    TextView    topActivityName;
    @BindView(R.id.top_right_text)
    TextView    topRightText;
    @BindView(R.id.swipe_refresh_header)
    SwipeRefreshHeaderLayout swipeRefreshHeader;
    @BindView(R.id.swipe_target)
    RecyclerView      swipeTarget;
    @BindView(R.id.swipe_load_more_footer)
    SwipeLoadMoreFooterLayout swipeLoadMoreFooter;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.constraintLayout)
    ConstraintLayout  constraintLayout;

    /**
     * Holds every record loaded so far; its size is what getCurrentCount reports and what
     * updateLoadMoreState compares against the total.
     */
    private ProjectDetailHistoryAdapter adapter;

    private ProjectFollowListPresenter presenter;
    private String                     projectId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before anything else because every page request passes it; it is null if the extra
        // is absent.
        projectId = getIntent().getStringExtra("PARAM_PROJECTID");
        setContentView(R.layout.activity_projectedithistory);
        // Must run after setContentView so the bound views exist, and before initViews, which uses
        // them.
        ButterKnife.bind(this);
        initViews();
        // Runs after initViews so the refresh listeners and the adapter are in place before the
        // layout is set refreshing and any results arrive.
        initPresenter();
    }

    private void initPresenter() {
        presenter = new ProjectFollowListPresenter();
        presenter.attachView(this);
        swipeToLoadLayout.setRefreshing(true);
    }

    private void initViews() {
        topActivityName.setText(StringResolver.getString(R.string.lishijilu));

        // The adapter is attached here, before the presenter exists, so showItems and appendItems
        // always have a list to write to.
        adapter = new ProjectDetailHistoryAdapter(this);
        swipeTarget.setAdapter(adapter);
        swipeTarget.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
    }


    @OnClick(R.id.top_left_text)
    public void onLeftBackClick(View back) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Balances attachView in initPresenter so the presenter drops its reference to this view
        // before the Activity is torn down.
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void showItems(List<RecordPage2.WorkRecord> items) {
        // A first-page result ends the refresh spinner and replaces, rather than extends, the
        // current list.
        swipeToLoadLayout.setRefreshing(false);
        adapter.setItems(items);
    }

    @Override
    public void appendItems(List<RecordPage2.WorkRecord> items) {
        // The load-more spinner is stopped even when the page is null or empty; such a page leaves
        // the list unchanged.
        swipeToLoadLayout.setLoadingMore(false);
        if (items != null && !items.isEmpty()) {
            adapter.addItems(items);
        }
    }

    @Override
    public int getCurrentCount() {
        return adapter.getItemCount();
    }

    public void disableLoadMore() {
        swipeToLoadLayout.setLoadMoreEnabled(false);
    }

    public void enableLoadMore() {
        swipeToLoadLayout.setLoadMoreEnabled(true);
    }

    @Override
    public void updateLoadMoreState(String totalCount) {
        // totalCount must be a decimal integer string. Otherwise, including null, parseInt throws
        // NumberFormatException. Example: total 25 with 20 loaded keeps load-more on; with 25
        // loaded it turns off.
        int total = Integer.parseInt(totalCount);
        int count = getCurrentCount();

        // Uses >= so a list that already holds the total, or more, stops offering load-more.
        if (count >= total) {
            disableLoadMore();
        } else {
            enableLoadMore();
        }
    }

    @Override
    public void onRefresh() {
        // Both gestures send only the project id; which page comes back is left to the presenter.
        presenter.loadFirstPage(projectId);
    }

    @Override
    public void onLoadMore() {
        presenter.loadNextPage(projectId);
    }
}
