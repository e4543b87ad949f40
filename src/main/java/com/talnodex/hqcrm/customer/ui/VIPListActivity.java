/*
 * Lists RecentItem cards in pages of ten, with pull-to-refresh and load-more. CardListPresenter is
 * attached in initViews, loads the pages and calls back through the CardView methods. Those
 * methods update the swipe layout, the empty view and the adapter. Icon and name taps on a row
 * open contact or customer screens directly. A card tap goes to the presenter, which picks a
 * detail screen by calling one of the open methods. Page numbers for load-more are derived from
 * the adapter's item count.
 */
package com.talnodex.hqcrm.customer.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.activity.ContactInfoActivity;
import com.talnodex.deprecated._customernew.activity.CustomerFollowDetailActivity;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseActivity;
import com.talnodex.hqcrm.customer.presenter.CardListPresenter;
import com.talnodex.hqcrm.home.adapter.HomeVipCustomerAdapter;
import com.talnodex.hqcrm.home.cards.RecentItem;
import com.talnodex.hqcrm.project.ui.CRMProjectChangesDetail;
import com.talnodex.hqcrm.project.ui.FollowRecordDetailActivity;
import com.talnodex.hqcrm.project.ui.ProjectSaleChangesDetail;
import com.talnodex.user.util.ActivityNavigator;
import com.talnodex.userdefined.photomsgs.PhotoMsgsDetailListActivity;
import cn.common.format.DateFormatter;
import com.talnodex.visit.VisitNavigator;
import com.talnodex.visit.widget.swipetoloadlayout.OnLoadMoreListener;
import com.talnodex.visit.widget.swipetoloadlayout.OnRefreshListener;
import com.talnodex.visit.widget.swipetoloadlayout.SwipeToLoadLayout;
import com.talnodex.common.widget.EmptyView;

import com.talnodex.mgm.R;

import java.util.List;

public class VIPListActivity extends CRMBaseActivity implements View.OnClickListener, CardListPresenter.CardView, OnRefreshListener, OnLoadMoreListener {

  private TextView backText;
  private SwipeToLoadLayout swipeLayout;
  private RecyclerView recyclerView;
  private HomeVipCustomerAdapter adapter;
  private CardListPresenter presenter;
  private EmptyView emptyView;

  /**
   * Launches the screen with no extras, since everything shown is loaded by the presenter.
   */
  public static void start(Context context) {
    Intent intent = new Intent(context, VIPListActivity.class);
    context.startActivity(intent);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The adapter and presenter must exist before initViews, which sets the adapter on the list
    // and attaches the presenter. The spinner is shown last, once the swipe layout has been found.
    setupAdapter();
    initViews(savedInstanceState);
    showRefreshing();
  }

  private void setupAdapter() {
    adapter = new HomeVipCustomerAdapter(this);
    presenter = new CardListPresenter();
    // Icon taps open the contact screen and name taps open the customer detail screen, both with
    // the row's code. Content taps are routed by the presenter.
    adapter.setListener(new HomeVipCustomerAdapter.CustomerClickListener() {
      @Override public void onIconClick(String code) {
        ContactInfoActivity.start(VIPListActivity.this, code);
      }

      @Override public void onNameClick(String code) {
        CustomerDetailActivity.startWithActivity(VIPListActivity.this, code);
      }

      @Override public void onContentClick(RecentItem recentItem) {
        presenter.onCardClicked(recentItem);
      }
    });
  }

  private void initViews(Bundle savedInstanceState) {
    setContentView(R.layout.act_vip_list);

    // Views are found by hand here, so these ids must exist in act_vip_list.
    backText = (TextView) findViewById(R.id.top_left_text);
    backText.setOnClickListener(this);
    swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
    recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
    emptyView = (EmptyView) findViewById(R.id.emptyView);

    swipeLayout.setOnLoadMoreListener(this);
    swipeLayout.setOnRefreshListener(this);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.setAdapter(adapter);
    // Attached last, so the presenter can only call back once every view field is set.
    presenter.attachView(this);
  }

  private void showRefreshing() {
    swipeLayout.setRefreshing(true);
  }

  /**
   * Stops the load-more spinner and turns load-more off before the toast, so it stays off until a
   * later setHasMore(true).
   */
  @Override public void showMessage(String s) {
    swipeLayout.setLoadingMore(false);
    swipeLayout.setLoadMoreEnabled(false);
    showToast(s);
  }

  /**
   * A refresh result replaces the adapter's data and hides the empty view.
   */
  @Override public void showCards(List<RecentItem> recentItems) {
    swipeLayout.setRefreshing(false);
    emptyView.setVisibility(View.GONE);
    adapter.setData(recentItems);
  }

  @Override public void appendCards(List<RecentItem> recentItems) {
    swipeLayout.setLoadingMore(false);
    emptyView.setVisibility(View.GONE);
    adapter.addItems(recentItems);
    // Refreshes the row that came last before the new items. For example, 10 rows plus 5 appended
    // gives a count of 15 and index 15 - 5 - 1 = 9.
    adapter.notifyItemChanged(adapter.getItemCount() - recentItems.size() - 1);
  }

  /**
   * The presenter decides whether another page exists, and this method only toggles the gesture.
   */
  @Override public void setHasMore(boolean hasMore) {
    swipeLayout.setLoadMoreEnabled(hasMore);
  }

  /**
   * Stops both spinners and shows msg in the empty view.
   */
  @Override public void showEmpty(String msg) {
    swipeLayout.setRefreshing(false);
    swipeLayout.setLoadingMore(false);
    emptyView.setMsg(msg);
    emptyView.setVisibility(View.VISIBLE);
  }

  /**
   * The follow-record detail screen receives the id, the type and the numeric project id.
   */
  @Override public void openFollowRecordDetail(String id, String type, long projectId) {
    Intent intent = new Intent(this, FollowRecordDetailActivity.class);
    intent.putExtra("PARAM_FOLLOWID", id);
    intent.putExtra("PARAM_TYPE", type);
    intent.putExtra("PARAM_PROJECTID", projectId);
    startActivity(intent);
  }

  @Override public void openProjectChangesDetail(String id, String type, long projectId) {
    Intent intent = new Intent(this, CRMProjectChangesDetail.class);
    intent.putExtra("PARAM_DETAILID", id);
    intent.putExtra("PARAM_TYPE", type);
    intent.putExtra("PARAM_PROJECTID", projectId);
    startActivity(intent);
  }

  /**
   * Unlike the other project screens, the project id is sent as a String here. multi is a flag
   * string: "1" gives true, and anything else, null included, gives false.
   */
  @Override public void openProjectSaleChangesDetail(String id, long projectId, String multi) {
    Intent intent = new Intent(this, ProjectSaleChangesDetail.class);
    intent.putExtra("PARAM_DETAILID", id);
    intent.putExtra("PARAM_PROJECTID", String.valueOf(projectId));
    // 控制是否多单品
    intent.putExtra("param_is_multi", "1".equals(multi));
    startActivity(intent);
  }

  @Override public void openVisitDetail(String scheduleId) {
    VisitNavigator.startVisitDetail(this, scheduleId, 1, null);
  }

  /**
   * start takes remark before the formatted time, which differs from this method's parameter
   * order.
   */
  @Override public void openCustomerFollowDetail(String itemName, String customerName, long time, String remark) {
    // The time is formatted as a date-time in "yyyy-MM-dd HH:mm" before it is passed on.
    CustomerFollowDetailActivity.start(this, itemName, customerName, remark, DateFormatter.format(time, "yyyy-MM-dd HH:mm"));
  }

  /**
   * The detail id travels in a fresh Intent under "detailId", and ActivityNavigator is given the
   * target class separately.
   */
  @Override public void openPhotoMsgsDetail(String detailId) {
    Intent intent = new Intent();
    intent.putExtra("detailId", detailId);
    ActivityNavigator.startActivity(this, PhotoMsgsDetailListActivity.class, intent);
  }

  /**
   * Reports the click to VdsAgent, then handles only the back text, which closes the screen.
   */
  @Override @Instrumented public void onClick(View v) {
    VdsAgent.onClick(this, v);
    switch (v.getId()) {
      case R.id.top_left_text:
        finish();
        break;
    }
  }

  @Override public void onLoadMore() {
    // The next page is count / 10 + 1 with integer division, so 20 loaded rows gives page 3. The
    // 10 must match the page size used in onRefresh.
    int page = adapter.getItemCount() / 10 + 1;
    presenter.loadMore(page, 10);
  }

  @Override public void onRefresh() {
    // A refresh always requests page 1 with ten items.
    presenter.refresh(1, 10);
  }
}
