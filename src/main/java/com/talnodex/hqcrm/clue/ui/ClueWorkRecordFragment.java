/*
 * Shows a clue's work records in a paged list with pull-to-refresh, load-more and an empty state.
 * The fragment is a ClueStatusView for a ClueRecordPresenter. The host calls loadRecords with the
 * clue id and detail to start the first fetch. The presenter answers through onRecordsLoaded,
 * onMoreRecordsLoaded, showEmpty and setLoadMoreEnabled. A tapped record goes back to the
 * presenter, which can call openFollowDetail to open the follow record screen.
 */
package com.talnodex.hqcrm.clue.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.fragment.BaseFragment;
import com.talnodex.hqcrm.clue.adapter.ClueRecordAdapter;
import com.talnodex.hqcrm.clue.ClueContract.ClueOperationView;
import com.talnodex.hqcrm.clue.ClueContract.ClueStatusView;
import com.talnodex.hqcrm.clue.entity.ClueActivityPage;
import com.talnodex.hqcrm.clue.entity.ClueDetail;
import com.talnodex.hqcrm.clue.presenter.ClueRecordPresenter;
import com.talnodex.visit.widget.swipetoloadlayout.OnLoadMoreListener;
import com.talnodex.visit.widget.swipetoloadlayout.OnRefreshListener;
import com.talnodex.visit.widget.swipetoloadlayout.SwipeToLoadLayout;
import com.talnodex.common.widget.EmptyView;

import com.talnodex.mgm.R;

/**
 * The fragment serves both as the list's item click listener and as the refresh and load-more
 * listener of its own swipe layout.
 */
public class ClueWorkRecordFragment extends BaseFragment implements RecyclerDataAdapter.OnItemClickListener, ClueStatusView, OnRefreshListener, OnLoadMoreListener {
    @BindView(R.id.empty_view)
    EmptyView emptyView;
    @BindView(R.id.work_list)
    RecyclerView workList;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    private ClueRecordAdapter recordAdapter;
    /**
     * The presenter receives this fragment as its view and stays with it for the fragment's whole
     * life.
     */
    private ClueOperationView presenter = new ClueRecordPresenter(this);
    /**
     * Kept from loadRecords so openFollowDetail can pass the clue id to the detail screen.
     */
    private String clueId;
    public ClueWorkRecordFragment() {
        presenter = new ClueRecordPresenter(this);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound before initList, which uses workList and swipeToLoadLayout.
        View view = inflater.inflate(R.layout.fragment_clue_detail_workmsg, container, false);
        ButterKnife.bind(this, view);
        initList();
        return view;
    }
    private void initList() {
        // Built with the activity field from BaseFragment, so the fragment must be attached when
        // onCreateView runs.
        recordAdapter = new ClueRecordAdapter(activity);
        recordAdapter.setOnItemClickListener(this);
        workList.setAdapter(recordAdapter);
        workList.setLayoutManager(new LinearLayoutManager(getContext()));
        swipeToLoadLayout.setOnLoadMoreListener(this);
        swipeToLoadLayout.setOnRefreshListener(this);
    }
    @Override
    public void showEmpty() {
        // The empty state hides the whole swipe layout, so pull-to-refresh is not available until
        // onRecordsLoaded shows it again.
        emptyView.setVisibility(View.VISIBLE);
        swipeToLoadLayout.setVisibility(View.GONE);
    }
    @Override
    public void onRecordsLoaded(ClueActivityPage clueActivityPage) {
        // A loaded first page ends the refresh spinner, switches from the empty view back to the
        // list and replaces all rows.
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        recordAdapter.setItems(clueActivityPage.getRecords());
    }
    @Override
    public void onMoreRecordsLoaded(ClueActivityPage clueActivityPage) {
        // A further page only ends the load-more indicator and appends rows, leaving the earlier
        // ones in place.
        swipeToLoadLayout.setLoadingMore(false);
        recordAdapter.appendData(clueActivityPage.getRecords());
    }
    /**
     * Must be called after onCreateView, because the refresh it starts reports back into the bound
     * views.
     */
    public void loadRecords(String clueId,ClueDetail detail){
        // The presenter gets the id and clue before refresh; clueId is also kept for
        // openFollowDetail.
        presenter.setClueId(clueId);
        presenter.setClue(detail);
        this.clueId=clueId;
        presenter.refresh();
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
    public void dismissLoading() {
        // Clears both swipe indicators so neither spinner stays visible when loading ends in some
        // other way.
        super.dismissLoading();
        swipeToLoadLayout.setLoadingMore(false);
        swipeToLoadLayout.setRefreshing(false);
    }
    @Override
    public void openFollowDetail(ClueActivityPage.ActivityItem item, String clueName) {
        // The follow record id comes from the item and the clue id from loadRecords; the clueName
        // argument is not put into the intent.
        Intent intent=new Intent(activity,FollowRecordDetailActivity.class);
        intent.putExtra("PARAM_FOLLOWID",item.getId());
        intent.putExtra("PARAM_CLUEID",clueId);
        startActivity(intent);
    }
    @Override
    public void setLoadMoreEnabled(boolean pullable) {
        swipeToLoadLayout.setLoadMoreEnabled(pullable);
    }
    @Override
    public void onItemClick(int position) {
        // The tapped record is handed to the presenter rather than opened here, so the presenter
        // decides whether to call openFollowDetail.
        ClueActivityPage.ActivityItem crmFollowRecord= (ClueActivityPage.ActivityItem) recordAdapter.getItem(position);
        presenter.openRecord(crmFollowRecord);
    }
}
