/*
 * Shows one goal period as two lists, current goals and history, with the history list collapsed
 * behind a toggle button. Adapters are created in onCreate and attached to the bound RecyclerViews
 * in onCreateView. bindData fills them through showGoals, which chooses between the lists and an
 * empty view. Tapping an item opens GoalDetailActivity with request code 102 for current goals or
 * 101 for history. A result of 10001 carrying the item under "PARAM_OBJ" goes to the matching
 * adapter, and the empty or no-history state is checked again.
 */
package com.talnodex.hqcrm.goal.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.hqcrm.crmcommon.adapter.BaseFragmentPagerAdapter;
import com.talnodex.hqcrm.goal.adapter.GoalAdapter;
import com.talnodex.hqcrm.goal.entity.GoalItem;
import com.talnodex.hqcrm.goal.entity.GoalPeriod;
import com.talnodex.util.DensityUtils;
import com.talnodex.report.module.DividerItemDecoration;
import com.talnodex.common.widget.EmptyView;

import com.talnodex.mgm.R;

import java.util.List;

public class GoalListFragment extends BaseFragmentPagerAdapter.PagerFragment<GoalPeriod> {
  @BindView(R.id.empty_view)
  EmptyView emptyView;
  @BindView(R.id.list)
  RecyclerView list;
  @BindView(R.id.tv_show_history)
  TextView tvShowHistory;
  @BindView(R.id.btn_show_history)
  FrameLayout btnShowHistory;
  @BindView(R.id.list_history)
  RecyclerView listHistory;

  private GoalAdapter currentAdapter, historyAdapter;

  public static GoalListFragment newInstance() {
    GoalListFragment fragment = new GoalListFragment();
    Bundle args = new Bundle();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Adapters must exist before onCreateView, because initRecyclerViews attaches them to the
    // lists.
    initAdapters(getContext());
  }

  /**
   * 当页返回时处理
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 102 && resultCode == 10001
        && data != null) {
      currentAdapter.refreshItemPosition((GoalItem) data.getParcelableExtra("PARAM_OBJ"));
      // Both counts are checked because the empty view hides both lists; e.g. if current drops to
      // 0 while history still has 2 items, the lists stay shown.
      if (currentAdapter.getItemCount() == 0 && historyAdapter.getItemCount() == 0) {
        showEmptyView();
      }
    } else if (requestCode == 101 && resultCode == 10001
        && data != null) {
      historyAdapter.refreshItemPosition((GoalItem) data.getParcelableExtra("PARAM_OBJ"));
      // Only the history side is checked again; an empty history turns the toggle button into the
      // inert no-history label but leaves the current list as it is.
      if (historyAdapter.getItemCount() == 0) {
        showNoHistory();
      }
    }
  }


  private void initAdapters(Context context) {
    currentAdapter = new GoalAdapter(context);
    currentAdapter.setOnItemClickListener(new RecyclerDataAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(int i) {
        GoalItem item = currentAdapter.getItem(i);
        openDetail(item, 102);
      }
    });
    // Passed true, unlike the current-goal adapter; clicks here use request code 101 so the result
    // is routed back to this adapter.
    historyAdapter = new GoalAdapter(context, true);
    historyAdapter.setOnItemClickListener(new RecyclerDataAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(int i) {
        GoalItem item = historyAdapter.getItem(i);
        openDetail(item, 101);
      }
    });
  }

  /**
   * 显示当前目标列表跟历史目标列表数据
   */
  public void showGoals(List<GoalItem> currentItems, List<GoalItem> historyItems) {
    currentAdapter.setItems(currentItems);
    historyAdapter.setItems(historyItems);
    // Both lists must be non-null, as isEmpty is called on each. showList reveals only the toggle
    // button, not the history list.
    if (currentItems.isEmpty() && historyItems.isEmpty()) {
      showEmptyView();
    } else {
      showList();
    }
  }

  private void showNoHistory() {
    tvShowHistory.setText(R.string.goal_list_no_history);
    tvShowHistory.setCompoundDrawables(null, null, null, null);
    tvShowHistory.setTextColor(ContextCompat.getColor(getContext(), R.color.c_b2b2b2));
    // No longer clickable, so onClick can't fire again; the no-history text, grey colour and
    // removed icon mark the button as inert.
    btnShowHistory.setClickable(false);
  }

  private void showList() {
    emptyView.setVisibility(View.GONE);
    list.setVisibility(View.VISIBLE);
    btnShowHistory.setVisibility(View.VISIBLE);
  }

  /**
   * 列表为空时显示
   */
  private void showEmptyView() {
    emptyView.setVisibility(View.VISIBLE);
    list.setVisibility(View.GONE);
    // The history list is hidden too; only showHistory makes it visible again.
    listHistory.setVisibility(View.GONE);
    btnShowHistory.setVisibility(View.GONE);
  }

  private void openDetail(GoalItem item, int requestCode) {
    GoalDetailActivity.startForResult(this, item, requestCode);
  }

  private void initRecyclerViews() {
    int dp = DensityUtils.dipToPx(getContext(), 0.5f);
    list.addItemDecoration(new DividerItemDecoration(getContext(), 0, dp, ContextCompat
        .getColor(getContext(), R.color.divider_line), true));
    listHistory.addItemDecoration(new DividerItemDecoration(getContext(), 0, dp, ContextCompat
        .getColor(getContext(), R.color.divider_line), true));

    list.setAdapter(currentAdapter);
    listHistory.setAdapter(historyAdapter);

    // Neither list dispatches nested scrolling to its parent.
    list.setNestedScrollingEnabled(false);
    listHistory.setNestedScrollingEnabled(false);

    // Starts collapsed with the button hidden; showGoals decides later whether to reveal it.
    btnShowHistory.setVisibility(View.GONE);
    hideHistory();

    emptyView.setMsg(R.string.goal_list_empty_msg);
    emptyView.setIcon(R.drawable.empty_notarget);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_goal_list, container, false);

    // A layout manager is set here only when the inflated root is itself a RecyclerView.
    if (view instanceof RecyclerView) {
      Context context = view.getContext();
      RecyclerView recyclerView = (RecyclerView) view;
      LinearLayoutManager lm = new LinearLayoutManager(context);
      recyclerView.setLayoutManager(lm);
    }

    ButterKnife.bind(this, view);
    // Must follow bind, since it uses the bound lists, button and empty view.
    initRecyclerViews();
    return view;
  }

  @OnClick(R.id.btn_show_history)
  public void onClick() {
    // With no history, the button becomes the inert no-history label. Otherwise history is
    // expanded and the button hidden, and nothing here collapses it again.
    if (historyAdapter.getItemCount() == 0) {
      showNoHistory();
    } else {
      showHistory();
      btnShowHistory.setVisibility(View.GONE);
    }
  }

  private void showHistory() {
    listHistory.setVisibility(View.VISIBLE);
    tvShowHistory.setText(getString(R.string.goal_list_btn_hide_history, ""));
    tvShowHistory.setTextColor(ContextCompat.getColor(getContext(), R.color.grey));
  }

  private void hideHistory() {
    listHistory.setVisibility(View.GONE);
    tvShowHistory.setText(getString(R.string.goal_list_btn_show_history, ""));
    tvShowHistory.setTextColor(ContextCompat.getColor(getContext(), R.color.grey));
  }


  @Override
  protected void bindData(GoalPeriod data) {
    // The period supplies the current-goal and history lists shown on this page.
    showGoals(data.getGoals(), data.getHistorys());
  }
}
