/*
 * Shows a paged list of visit schedules for one code and type within a begin/end time window, all
 * passed as intent extras by start. onCreate binds the views and initData reads the extras, wires
 * refresh and load-more to PagedReportFetcher, and sets the layout refreshing. The fetcher reports
 * back through the Listener methods, which stop both spinners and switch between the list and the
 * no-data view. Tapping a row opens that schedule's visit detail.
 */
package com.talnodex.hqcrm.report.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseActivity;
import com.talnodex.hqcrm.report.adapter.AccompanyVisitListAdapter;
import com.talnodex.hqcrm.report.model.VisitSchedule;
import com.talnodex.hqcrm.report.presenter.PagedReportFetcher;
import com.talnodex.visit.VisitNavigator;
import com.talnodex.visit.widget.swipetoloadlayout.OnLoadMoreListener;
import com.talnodex.visit.widget.swipetoloadlayout.OnRefreshListener;
import com.talnodex.visit.widget.swipetoloadlayout.SwipeToLoadLayout;

import com.talnodex.mgm.R;

import java.util.List;

/**
 * 拜访陪访列表
 */

public class AccompanyVisitListActivity extends CRMBaseActivity implements PagedReportFetcher.Listener {
    @BindView(R.id.tv_top_left)
    TextView mTvTopLeft;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_top_right)
    TextView mTvTopRight;
    @BindView(R.id.swipe_target)
    RecyclerView mRvAccompanyVisitList;
    @BindView(R.id.tv_click_refresh)
    TextView mTvClickRefresh;
    @BindView(R.id.rl_nodata)
    RelativeLayout mRlNodata;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @BindView(R.id.tv_recycleview_description)
    TextView mTvDescription;

    AccompanyVisitListAdapter adapter;
    PagedReportFetcher presenter;

    private String description;
    private String code;
    private String type;
    private long beginTime;
    private long endTime;

    /**
     * The five extra keys must match those read in initData; a missing key leaves that field null
     * or 0.
     */
    public static void start(Activity activity, String description, String code, String type, long beginTime, long endTime) {
        Intent intent = new Intent(activity, AccompanyVisitListActivity.class);
        intent.putExtra("intent_key_description", description);
        intent.putExtra("intent_key_code", code);
        intent.putExtra("intent_key_type", type);
        intent.putExtra("intent_key_begintime", beginTime);
        intent.putExtra("intent_key_endtime", endTime);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accompany_visit_list);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        // Each extra is read only if present, so absent values keep the field defaults: null
        // strings and 0 times.
        if (getIntent() != null) {
            Intent intent = getIntent();
            if (intent.hasExtra("intent_key_description")) {
                description = intent.getStringExtra("intent_key_description");
            }

            if (intent.hasExtra("intent_key_code")) {
                code = intent.getStringExtra("intent_key_code");
            }

            if (intent.hasExtra("intent_key_type")) {
                type = intent.getStringExtra("intent_key_type");
            }

            if (intent.hasExtra("intent_key_begintime")) {
                beginTime = intent.getLongExtra("intent_key_begintime", 0);
            }

            if (intent.hasExtra("intent_key_endtime")) {
                endTime = intent.getLongExtra("intent_key_endtime", 0);
            }
        }

        mTvTopLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTvTitle.setText(R.string.peifangliebiao);
        mTvTopRight.setVisibility(View.GONE);
        mTvDescription.setText(description);
        // Brings back the list hidden by showEmpty, then sets the layout refreshing. No fetcher
        // call is made here; the request relies on the refresh listener.
        mTvClickRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showList();
                mSwipeToLoadLayout.setRefreshing(true);
            }
        });
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh always restarts from the first page with the same filter values read
                // from the intent.
                presenter.reloadFirstPage(code, type, beginTime, endTime);
            }
        });
        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load more asks for the page after the last one the fetcher loaded, with the same
                // filters.
                presenter.loadNextPage(code, type, beginTime, endTime);
            }
        });
        adapter = new AccompanyVisitListAdapter(this);
        mRvAccompanyVisitList.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRvAccompanyVisitList.setLayoutManager(layoutManager);

        adapter.setOnItemClickListener(new RecyclerDataAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                VisitSchedule schedule = adapter.getItem(position);
                // The schedule id of the tapped row selects the visit detail to open.
                VisitNavigator.startVisitDetail(AccompanyVisitListActivity.this, schedule.getScheduleId(), 1, null);
            }
        });
        // The fetcher is assigned before refreshing starts, because both listeners read the
        // presenter field when they fire.
        presenter = new PagedReportFetcher(this);
        mSwipeToLoadLayout.setRefreshing(true);
    }


    /**
     * Later pages are appended; a null page leaves the current items untouched.
     */
    @Override
    public void onPageLoaded(List<VisitSchedule> schedules) {
        mSwipeToLoadLayout.setRefreshing(false);
        mSwipeToLoadLayout.setLoadingMore(false);
        if (schedules != null) {
            adapter.addItems(schedules);
        }
    }

    /**
     * A null first page shows the no-data view. A non-null list, even an empty one, shows the list
     * and replaces all items.
     */
    @Override
    public void onFirstPageLoaded(List<VisitSchedule> schedules) {
        mSwipeToLoadLayout.setRefreshing(false);
        mSwipeToLoadLayout.setLoadingMore(false);
        if (schedules == null) {
            showEmpty();
        } else {
            showList();
            adapter.setItems(schedules);
        }
    }

    /**
     * Any failure, on the first page or a later one, hides the list, even if items were already
     * loaded.
     */
    @Override
    public void onLoadFailed() {
        mSwipeToLoadLayout.setRefreshing(false);
        mSwipeToLoadLayout.setLoadingMore(false);
        showEmpty();
    }

    @Override
    public void onHasMoreChanged(boolean hasMore) {
        // The fetcher decides when load-more is offered; when it is disabled, further pages are
        // not requested.
        mSwipeToLoadLayout.setLoadMoreEnabled(hasMore);
    }

    private void showList() {
        mSwipeToLoadLayout.setVisibility(View.VISIBLE);
        mRlNodata.setVisibility(View.GONE);
    }

    private void showEmpty() {
        mSwipeToLoadLayout.setVisibility(View.GONE);
        mRlNodata.setVisibility(View.VISIBLE);
    }
}
