/*
 * Shows a fixed list of business opportunities that the caller passes in the intent, with refresh
 * and load-more both turned off. The title joins a string resource with the project name label.
 * Tapping a row opens the project detail screen when the opportunity is authorized. Otherwise a
 * toast says that label cannot be viewed.
 */
package com.talnodex.hqcrm.customer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.StringResolver;
import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseActivity;
import com.talnodex.hqcrm.customer.adapter.RelativeBOAdapter;
import com.talnodex.hqcrm.partner.entity.Partner;
import com.talnodex.hqcrm.project.ui.ProjectDetailActivity;
import com.talnodex.hqcrm.settings.label.ProjectNameLabels;
import com.talnodex.report.module.DividerItemDecoration;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.ToastUtils;
import com.talnodex.visit.widget.swipetoloadlayout.SwipeToLoadLayout;

import com.talnodex.mgm.R;

import java.util.ArrayList;

public class RelativeBOActivity extends CRMBaseActivity implements RecyclerDataAdapter.OnItemClickListener {
  private RelativeBOAdapter adapter;
  @BindView(R.id.swipeToLoadLayout) SwipeToLoadLayout swipeToLoadLayout;
  @BindView(R.id.swipe_target) RecyclerView listView;
  @BindView(R.id.top_activity_name) TextView title;
  /**
   * Read once in onCreate and reused for both the title and the no-permission toast.
   */
  private String boTypeName;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.act_customer_detail_relative_b_o);
    ButterKnife.bind(this);
    boTypeName = ProjectNameLabels.getProjectName();
    title.setText(StringResolver.getString(R.string.guanlian_) + boTypeName);

    // setData receives whatever the "key_b_o_list" extra holds, which is null if the caller left
    // it out.
    ArrayList<Partner.BusinessOpportunity> opportunities = getIntent().getParcelableArrayListExtra("key_b_o_list");

    swipeToLoadLayout.setRefreshEnabled(false);
    swipeToLoadLayout.setLoadMoreEnabled(false);
    // The layout must already give the list a LinearLayoutManager, or this cast and the next call
    // fail.
    LinearLayoutManager layoutManager = (LinearLayoutManager) listView.getLayoutManager();
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    // The divider is 0.5 dp converted to pixels for the device density, drawn in the divider_line
    // colour.
    DividerItemDecoration itemDecoration = new DividerItemDecoration(this, 0, DensityUtil.dip2px(this, 0.5f),
        ContextCompat.getColor(this, R.color.divider_line));
    listView.addItemDecoration(itemDecoration);
    adapter = new RelativeBOAdapter(this);
    adapter.setData(opportunities);
    adapter.setOnItemClickListener(this);
    listView.setAdapter(adapter);
  }

  @OnClick(R.id.top_left_text) void doBack() {
    finish();
  }

  @Override public void onItemClick(int position) {
    Partner.BusinessOpportunity businessOpportunity = (Partner.BusinessOpportunity) adapter.getItem(position);
    // A null row is ignored, and the row's authorized flag decides between navigation and the
    // toast.
    if (businessOpportunity != null) {
      if (businessOpportunity.isAuthorized()) {
        Intent intent = new Intent(this, ProjectDetailActivity.class);
        // The detail screen receives only the opportunity id, under PARAM_PROJECTID.
        intent.putExtra("PARAM_PROJECTID", businessOpportunity.getId());
        startActivity(intent);
      } else {
        ToastUtils.showToast(this, StringResolver.getString(R.string.ninmeiyouquanxianchakanci_, new Object[]{boTypeName}));
      }
    }
  }
}
