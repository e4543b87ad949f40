/*
 * Shows one customer's projects for a given status in a pull-to-refresh RecyclerView.
 * CustomerListPresenter does the loading and calls back through the view methods. Each of those
 * calls is forwarded unchanged to a PagedListPresenter, which drives the adapter, the swipe layout
 * and the empty view. Refresh and load-more gestures go back to the presenter, and the lifecycle
 * methods resume and detach it. Tapping a row runs an access check built from the row's owner and
 * department codes. It then either opens the project detail screen with that row or shows a
 * no-permission toast.
 */
package com.talnodex.hqcrm.customer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.StringResolver;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.db.entity.ProjectEntity;
import com.talnodex.fromcrm.binding.PagedListPresenter;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseFragment;
import com.talnodex.hqcrm.customer.adapter.ProjectListAdapter;
import com.talnodex.hqcrm.customer.model.ProjectItem;
import com.talnodex.hqcrm.customer.presenter.CustomerListPresenter;
import com.talnodex.usercenter.config.UserConfig;
import com.talnodex.util.ToastUtils;
import com.talnodex.visit.widget.swipetoloadlayout.OnLoadMoreListener;
import com.talnodex.visit.widget.swipetoloadlayout.OnRefreshListener;
import com.talnodex.visit.widget.swipetoloadlayout.SwipeToLoadLayout;
import com.talnodex.common.widget.EmptyView;
import com.talnodex.work.ui.activity.ProjectInfoDetailActivity;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

public class ProjectListFragment extends CRMBaseFragment implements RecyclerDataAdapter.OnItemClickListener, CustomerView, OnRefreshListener, OnLoadMoreListener {
  private CustomerListPresenter presenter;
  private String customerCode;
  /**
   * Built in onViewCreated from the adapter, swipe layout and empty view. The list callbacks below
   * all dereference it, so they rely on onViewCreated having run.
   */
  private PagedListPresenter listState;
  @BindView(R.id.swipe_target) RecyclerView swipe_target;
  @BindView(R.id.swipeToLoadLayout) SwipeToLoadLayout swipeToLoadLayout;
  @BindView(R.id.empty_view) EmptyView emptyView;
  private ProjectListAdapter adapter;
  /**
   * Passed to the presenter and read by getTitleArg, where 1 picks one title and any other value
   * picks the other.
   */
  private int projectStatus;
  private UserConfig userConfig;

  /**
   * onCreate reads both values back under these same argument keys, so the fragment must be
   * created here or be given identical arguments.
   */
  public static ProjectListFragment newInstance(String customerCode, int projectStatus) {
    ProjectListFragment fragment = new ProjectListFragment();
    Bundle bundle = new Bundle();
    bundle.putString("customer_code", customerCode);
    bundle.putInt("key_project_status", projectStatus);
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * Builds the presenter from the arguments before any view exists, so onResume and onDestroy can
   * reach it.
   */
  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    customerCode = getArguments().getString("customer_code");
    projectStatus = getArguments().getInt("key_project_status");
    presenter = new CustomerListPresenter(this, customerCode, projectStatus);
    userConfig = new UserConfig();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflates the shared refresh/load-more layout, and ButterKnife then fills the three @BindView
    // fields that onViewCreated uses.
    View view = inflater.inflate(R.layout.layout_refresh_load_more_recycler_view, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The empty state shows a project icon and a fixed message with no hint line.
    emptyView.setIcon(R.drawable.project_no_data);
    emptyView.setMsg(R.string.work_summary_empty);
    emptyView.setHint(null);
    swipeToLoadLayout.setOnRefreshListener(this);
    swipeToLoadLayout.setOnLoadMoreListener(this);
    // Load-more starts off and is switched on only when the presenter calls
    // setLoadMoreEnabled(true), which is forwarded to listState.
    swipeToLoadLayout.setLoadMoreEnabled(false);
    swipe_target.setItemAnimator(new DefaultItemAnimator());
    swipe_target.setLayoutManager(new LinearLayoutManager(context));
    adapter = new ProjectListAdapter(context);
    adapter.setOnItemClickListener(this);
    swipe_target.setAdapter(adapter);

    presenter.onRefresh();
    listState = new PagedListPresenter<>(adapter, swipeToLoadLayout, emptyView);
  }

  /**
   * Status 1 returns the guanlianxiangmu string, and any other status, 0 included, returns
   * guidangxiangmu.
   */
  @Override public String getTitleArg() {
    return projectStatus == 1
        ? StringResolver.getString(R.string.guanlianxiangmu)
        : StringResolver.getString(R.string.guidangxiangmu);
  }

  @Override public void onResume() {
    super.onResume();
    if (presenter != null) {
      presenter.onResume();
    }
  }

  @Override public void onDestroy() {
    super.onDestroy();
    if (presenter != null) {
      // Pairs with the presenter created in onCreate and is detached in onDestroy, not when the
      // view is destroyed.
      presenter.detach();
    }
  }

  /**
   * Pull-to-refresh is handed to the presenter with no page argument, so the presenter keeps track
   * of paging itself.
   */
  @Override public void onRefresh() {
    presenter.onRefresh();
  }

  /**
   * The view callbacks from here down to updateEmptyState are thin forwards to listState.
   */
  @Override public void showData(List<ProjectItem> itemList) {
    listState.showData(itemList);
  }

  @Override public void showMoreData(List<ProjectItem> itemList) {
    listState.showMoreData(itemList);
  }

  @Override public void setLoadingMore(boolean loadingMore) {
    listState.setLoadingMore(loadingMore);
  }

  @Override public void setLoadMoreEnabled(boolean loadMore) {
    listState.setLoadMoreEnabled(loadMore);
  }

  @Override public void setRefreshing(boolean refreshing) {
    listState.setRefreshing(refreshing);
  }

  @Override public void updateEmptyState() {
    listState.updateEmptyState();
  }

  @Override public void onLoadMore() {
    presenter.onLoadMore();
  }

  /**
   * Fetches the row by position and casts it, so the adapter must hold only ProjectItem rows.
   */
  @Override public void onItemClick(int position) {
    ProjectItem item = (ProjectItem) adapter.getItem(position);
    // 权限控制 >>
    List<String> authorizationDepartment = new ArrayList<>();
    // The department list takes the comma-separated codes with blank pieces dropped, then adds the
    // owner code. For example, "D1,,D2" with owner U9 gives [D1, D2, U9].
    String departmentCodes = item.getDepartmentCodes();
    if (!TextUtils.isEmpty(departmentCodes)) {
      String[] split = departmentCodes.split(",");
      for (String s : split) {
        if (!TextUtils.isEmpty(s)) {
          authorizationDepartment.add(s);
        }
      }
    }
    authorizationDepartment.add(item.getOwnerCode());
    // Asks AuthorityManager for ACCESS on F_PROJECT with the owner and the collected departments.
    // If that is refused, a toast naming the project type is shown and nothing opens.
    if (!AuthorityManager.getInstance().hasPermission("F_PROJECT", "ACCESS", item.getOwnerCode(), authorizationDepartment)) {
      ToastUtils.showToast(getActivity(), StringResolver.getString(R.string.ninmeiyouquanxianchakanci_,
          new Object[]{StringResolver.getString(R.string.xiangmu)}));
      return;
    }
    // << END
    markFeaturedProject(item);
    // 进入项目详情
    Intent intent = new Intent(getActivity(), ProjectInfoDetailActivity.class);
    // Sends the whole item as the extra, so ProjectItem must be storable in an Intent.
    intent.putExtra("myproject_intent_project", item);
    // Request code 5 identifies this launch if a result comes back.
    startActivityForResult(intent, 5);
  }

  private void markFeaturedProject(ProjectEntity project) {
    if (project != null) {
      String name = project.getName();
      if (userConfig.isEnabled() && ("企业文化宣传第二期".equals(name) || "第五届科技会展活动".equals(name))) {
        project.setFeatured(true);
      }
    }
  }
}
