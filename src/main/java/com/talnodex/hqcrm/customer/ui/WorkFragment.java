/*
 * Shows statistic rows for one customer in a refreshable list with load-more turned off.
 * CustomerDetailPresenter3 is built in onCreate from the customer code and name plus a detail
 * flag. onRefresh asks it to load, and it reports back through showCustomers and setRefreshing. A
 * load starts every time the view is created, on pull-to-refresh, and when the host calls reload.
 */
package com.talnodex.hqcrm.customer.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.hqcrm.crmcommon.ui.CRMBaseFragment;
import com.talnodex.hqcrm.customer.adapter.WorkAdapter;
import com.talnodex.hqcrm.customer.model.StatItem;
import com.talnodex.hqcrm.customer.presenter.CustomerDetailPresenter3;
import com.talnodex.report.module.DividerItemDecoration;
import com.talnodex.util.DensityUtil;
import com.talnodex.visit.widget.swipetoloadlayout.OnRefreshListener;
import com.talnodex.visit.widget.swipetoloadlayout.SwipeToLoadLayout;

import com.talnodex.mgm.R;

import java.util.List;

public class WorkFragment extends CRMBaseFragment implements CustomerListView2, OnRefreshListener {

  private String customerCode;
  private String customerName;
  private CustomerDetailPresenter3 presenter;
  @BindView(R.id.swipeToLoadLayout) SwipeToLoadLayout swipeToLoadLayout;
  @BindView(R.id.swipe_target) RecyclerView listView;
  /**
   * Created in onCreate rather than with the view, so the same adapter instance is reattached when
   * the view is rebuilt.
   */
  private WorkAdapter adapter;

  /**
   * These keys must match the ones read in onCreate. The detail flag is handed only to
   * presenter.setDetail and is not kept on the fragment.
   */
  public static WorkFragment newInstance(String customerCode, String customerName, boolean isCustomerDetail) {
    WorkFragment fragment = new WorkFragment();
    Bundle bundle = new Bundle();
    bundle.putString("customer_code", customerCode);
    bundle.putString("customer_name", customerName);
    bundle.putBoolean("is_customer_detail", isCustomerDetail);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    customerCode = getArguments().getString("customer_code");
    customerName = getArguments().getString("customer_name");
    boolean isCustomerDetail = getArguments().getBoolean("is_customer_detail");
    adapter = new WorkAdapter(getActivity());
    presenter = new CustomerDetailPresenter3(this, customerCode, customerName);
    presenter.setDetail(isCustomerDetail);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // setupList needs the views bound by ButterKnife, so it runs after bind and before the view is
    // returned.
    View view = inflater.inflate(R.layout.frag_customer_detail_work, container, false);
    ButterKnife.bind(this, view);
    setupList();
    return view;
  }

  private void setupList() {
    swipeToLoadLayout.setOnRefreshListener(this);
    swipeToLoadLayout.setLoadMoreEnabled(false);

    // Relies on the layout declaring a LinearLayoutManager for the list, or the cast fails.
    LinearLayoutManager layoutManager = (LinearLayoutManager) listView.getLayoutManager();
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    // The gap between rows is 12 dp in new_bg_color, converted to pixels.
    DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), 0,
        DensityUtil.dip2px(getActivity(), 12.0f), ContextCompat.getColor(getActivity(), R.color.new_bg_color));
    listView.addItemDecoration(itemDecoration);
    listView.setAdapter(adapter);
    // Loads as soon as the list is ready, so each newly created view starts a fresh fetch.
    onRefresh();
  }

  /**
   * Lets the host fetch again by the same path as a pull-to-refresh.
   */
  public void reload() {
    onRefresh();
  }

  @Override public void onRefresh() {
    presenter.onRefresh();
  }

  @Override public void showCustomers(List<StatItem> itemList) {
    // Replaces the adapter's data wholesale, which suits a list that never appends because
    // load-more is off.
    adapter.setData(itemList);
  }

  @Override public void setRefreshing(boolean refreshing) {
    // The presenter switches the spinner on and off through this method.
    swipeToLoadLayout.setRefreshing(refreshing);
  }
}
