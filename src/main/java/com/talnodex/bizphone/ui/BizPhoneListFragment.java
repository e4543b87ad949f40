/*
 * Shows a paged list of business phone calls with pull-to-refresh and load-more, plus buttons to
 * start a single call or create a meeting. The adapter is built in onCreate, and the RecyclerView
 * and swipe layout are wired in onCreateView. The presenter comes in through setPresenter and is
 * asked to refresh on each onStart, or to load more from the adapter's item count. It answers
 * through showList and startCall, while a person picked in the org-tree picker returns via
 * onActivityResult as a createCall request.
 */
package com.talnodex.bizphone.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.bizphone.adapter.BizPhoneListAdapter;
import com.talnodex.bizphone.entity.BizPhone;
import com.talnodex.bizphone.entity.BizPhoneMember;
import com.talnodex.bizphone.presenter.BizPhoneListPresenter;
import com.talnodex.bizphone.service.BizPhoneService;
import com.talnodex.common.helper.MemberConverter;
import com.talnodex.common.widget.EmptyView;
import com.talnodex.fragment.BaseFragment;
import com.talnodex.report.module.ListDividerDecoration;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.treesift.datapicker.DataPickerBuilder;
import com.talnodex.treesift.datapicker.DataPickerLauncher;
import com.talnodex.visit.widget.swipetoloadlayout.OnLoadMoreListener;
import com.talnodex.visit.widget.swipetoloadlayout.OnRefreshListener;
import com.talnodex.visit.widget.swipetoloadlayout.SwipeToLoadLayout;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

public class BizPhoneListFragment extends BaseFragment implements BizPhoneListView, OnLoadMoreListener, OnRefreshListener {

	@BindView(R.id.swipe_target)
	RecyclerView mList;

	@BindView(R.id.customer_sharetype_title)
	SwipeToLoadLayout mSwipeToLoadLayout;

	/**
	 * Set through setPresenter and used without null checks by onStart, the swipe callbacks,
	 * onClick's result and onDetach, so it must be set before any of them run.
	 */
	BizPhoneListPresenter presenter;

	/**
	 * Created in onCreate, not onCreateView, so the same adapter and its rows survive when only
	 * the view is rebuilt.
	 */
	BizPhoneListAdapter adapter;

	public static BizPhoneListFragment newInstance() {
		return new BizPhoneListFragment();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initAdapter();
	}

	@Override
	public void onLoadMore() {
		// Passes the number of rows already shown, for example 20 after one 20-row page, so the
		// presenter can continue after them.
		presenter.loadMore(adapter.getDataCount());
	}

	@Override
	public void onRefresh() {
		presenter.refresh();
	}

	private void initAdapter() {
		adapter = new BizPhoneListAdapter(getContext(), EmployeeManager.getInstance());
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_bizphone_list, container, false);
		ButterKnife.bind(this, view);
		initRecyclerView(view);
		return view;
	}

	private void initRecyclerView(View view) {
		Context context = view.getContext();

		// The list needs its layout manager before it can make layout params for the empty view.
		mList.setLayoutManager(new LinearLayoutManager(context));
		// Inflated with mList only to get matching layout params (attachToRoot is false); the view
		// is handed to the adapter instead of being added to the list.
		EmptyView emptyView = (EmptyView)LayoutInflater.from(context).inflate(R.layout.biz_phone_list_empty, mList, false);
		adapter.setEmptyView(emptyView);

		mList.setAdapter(adapter);
		mList.addItemDecoration(new ListDividerDecoration(context, 0));
		mSwipeToLoadLayout.setOnLoadMoreListener(this);
		mSwipeToLoadLayout.setOnRefreshListener(this);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Shows the refresh spinner at once so the first load started in onStart is visible;
		// showList turns it off.
		mSwipeToLoadLayout.setRefreshing(true);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Reloads from the first page each time the fragment becomes visible again, such as after
		// coming back from a call screen.
		presenter.refresh();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Tells the presenter its view is going away when the fragment leaves its activity.
		presenter.detach();
	}

	@OnClick({2131495122, 2131495123})
	@Instrumented
	public void onClick(View view) {
		VdsAgent.onClick(this, view);
		// While BizPhoneService reports a running call, both buttons do nothing, so no second call
		// or meeting can be started.
		if (BizPhoneService.ISRUNNING) return;

		int id = view.getId();
		if (id == R.id.btn_create_call) {
			// Opens the org-tree picker for one person, with the department, search and selected
			// views hidden; the choice comes back to onActivityResult under request code 102.
			DataPickerLauncher.startForResult(this,
					102,
					DataPickerBuilder.create()
							.setTitle(StringResolver.getString(R.string.xuanzerenyuan))
							.setMultiSelect(false)
							.setShowDepartment(false)
							.setShowSearch(false)
							.setShowSelected(false)
							.setSingleSelect(true)
							.setDataType(0).build());
		} else if (id == R.id.btn_create_meeting) {
			BizPhoneCreateActivity.start(getContext());
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a confirmed pick for request 102 that carries data is handled; a cancel or a
		// missing intent leaves everything as it was.
		if (requestCode == 102 && resultCode == Activity.RESULT_OK && data != null) {
			// The picker returns its selection as a serializable list under this key, and
			// MemberConverter turns it into the single member to call.
			ArrayList objects = (ArrayList) data
					.getSerializableExtra("ORG_TREE_SIFT_PARAMS_RESULT");
			BizPhoneMember member = MemberConverter.fromOrgTree(objects);
			presenter.createCall(member);
		}
	}

	@Override
	public void setPresenter(BizPhoneListPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void startCall(BizPhone bizPhone) {
		BizPhoneCallActivity.start(getContext(), bizPhone);
	}

	@Override
	public void showList(List<BizPhone> list, boolean isLastPage, boolean isFirstPage) {
		if (isFirstPage) {
			// A first page replaces the existing rows so a refresh never shows stale entries;
			// every later page is appended.
			adapter.clear();
		}

		adapter.addData(list);
		// Both spinners are stopped whichever gesture started the load.
		mSwipeToLoadLayout.setRefreshing(false);
		mSwipeToLoadLayout.setLoadingMore(false);
		// Load-more stays enabled until the last page has arrived.
		mSwipeToLoadLayout.setLoadMoreEnabled(!isLastPage);
	}
}
