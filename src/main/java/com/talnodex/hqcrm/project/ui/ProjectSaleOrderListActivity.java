/*
 * Lists a project's sales-order records. onCreate reads the project id from the Intent, binds the
 * views and sets up a vertical RecyclerView with ProjectSaleOrderListAdapter. It then attaches
 * FollowRecordPresenter and asks it to load records for that project. The presenter calls back
 * through the FollowRecordView methods, and showRecords passes the full list to the adapter.
 */
package com.talnodex.hqcrm.project.ui;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.StringResolver;
import com.talnodex.exreport.widget.LoadingDialog;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseActivity;
import com.talnodex.hqcrm.project.presenter.FollowRecordPresenter;
import com.talnodex.hqcrm.project.repo.entity.ProjectSalesInfo;
import com.talnodex.hqcrm.project.ui.adapter.ProjectSaleOrderListAdapter;
import com.talnodex.util.ToastUtils;

import com.talnodex.mgm.R;

import java.util.List;

public class ProjectSaleOrderListActivity extends CRMBaseActivity implements FollowRecordPresenter.FollowRecordView{

  @BindView(R.id.top_back) View topBack;
  @BindView(R.id.top_left_text) TextView topLeftText;
  @BindView(R.id.top_activity_name) TextView topActivityName;
  @BindView(R.id.top_right_text) TextView topRightText;
  @BindView(R.id.saleorder_list) RecyclerView saleorderList;
  @BindView(R.id.constraintLayout) ConstraintLayout constraintLayout;
  private ProjectSaleOrderListAdapter adapter;
  private FollowRecordPresenter presenter;
  private String projectId;


  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Passed unchanged to loadFollowRecords; it is null when the Intent lacks PARAM_PROJECTID.
    projectId = getIntent().getStringExtra("PARAM_PROJECTID");
    this.setContentView(R.layout.activity_saleorderlist);
    // Binding must follow setContentView, and initViews must run before the load so the adapter
    // exists when showRecords is called.
    ButterKnife.bind(this);
    initViews();
    presenter = new FollowRecordPresenter();
    presenter.attachView(this);
    presenter.loadFollowRecords(projectId);
  }

  private void initViews() {
    topActivityName.setText(StringResolver.resolve(R.string.lidanxiangqing));
    adapter = new ProjectSaleOrderListAdapter(this);
    saleorderList.setAdapter(adapter);
    saleorderList.setItemAnimator(new DefaultItemAnimator());
    // Items scroll vertically in their normal order, not reversed.
    saleorderList.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
  }

  @OnClick(R.id.top_left_text) public void onLeftClick() {
    finish();
  }

  @Override
  public void hideLoading3() {
    LoadingDialog.create(this).dismiss();
  }

  @Override
  public void showLoading2() {
    LoadingDialog.create(this).setMessage(StringResolver.resolve(R.string.zhengzaijiazai)).setCancelable(true);
  }

  @Override
  public void showLoadMoreError(String msg) {
    // Load-more failures are shown as an error toast, not in the list.
    ToastUtils.showError(this,msg);
  }

  @Override
  public void finishSave() {

  }

  @Override
  public void showRecords(List<ProjectSalesInfo> records) {
    // The whole list is handed to the adapter each time records arrive.
    adapter.setItems(records);
  }
}
