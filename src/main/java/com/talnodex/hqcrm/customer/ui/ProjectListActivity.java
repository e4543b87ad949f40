/*
 * Shows a customer's projects in two tabs backed by ProjectListFragment instances, with an
 * optional button to create a new project. start packs the customer code, name and an
 * is-customer-detail flag into the intent. onCreate binds views with ButterKnife, and setupViews
 * reads those extras, builds the pager and decides whether the top-right create button appears.
 */
package com.talnodex.hqcrm.customer.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.StringResolver;
import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.hqcrm.crmcommon.adapter.FragmentListAdapter;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseActivity;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseFragment;
import com.talnodex.work.permission.WorkPermissions;
import com.talnodex.work.ui.activity.NewProjectActivity;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

public class ProjectListActivity extends CRMBaseActivity {

  @BindView(R.id.top_right_image)
  ImageView ivRight;
  @BindView(R.id.view_pager)
  ViewPager viewPager;
  @BindView(R.id.tablayout)
  SmartTabLayout tabLayout;

  private String customerCode;
  private String customerName;

  /**
   * is_customer_detail decides whether the create button can show at all.
   */
  public static void start(Context context, String customer_code, String customer_name, boolean isCustomerDetail) {
    Intent intent = new Intent(context, ProjectListActivity.class);
    intent.putExtra("customer_code", customer_code);
    intent.putExtra("customer_name", customer_name);
    intent.putExtra("is_customer_detail", isCustomerDetail);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.act_project_list_in_customer);
    // Binding must come before setupViews, which uses viewPager, tabLayout and ivRight.
    ButterKnife.bind(this);
    setupViews();
  }

  private void setupViews() {
    Intent intent = getIntent();
    customerCode = intent.getStringExtra("customer_code");
    customerName = intent.getStringExtra("customer_name");
    List<CRMBaseFragment> fragments = new ArrayList<>();
    // Both tabs get the same customer code and differ only in the second argument, 1 or 2.
    fragments.add(ProjectListFragment.newInstance(customerCode, 1));
    fragments.add(ProjectListFragment.newInstance(customerCode, 2));
    FragmentListAdapter adapter = new FragmentListAdapter<CRMBaseFragment>(getSupportFragmentManager(), this, fragments) {
      @Override
      public CharSequence getPageTitle(int position) {
        // Position 0 gets guanlianxiangmu; every other position, here only 1, gets guidangxiangmu.
        return (position == 0) ? StringResolver.getString(R.string.guanlianxiangmu) : StringResolver.getString(R.string.guidangxiangmu);
      }
    };
    viewPager.setAdapter(adapter);
    tabLayout.setViewPager(viewPager);
    // Example: opened with is_customer_detail false, the button stays hidden even for a user with
    // F_PROJECT. Opened with true, it shows only when that function is granted.
    if (!intent.getBooleanExtra("is_customer_detail", false)) {
      ivRight.setVisibility(View.GONE);
    } else {
      ivRight.setVisibility(WorkPermissions.hasFunction("F_PROJECT") ? View.VISIBLE : View.GONE);
    }
  }

  @OnClick(R.id.top_left_text)
  void doBack() {
    finish();
  }

  @OnClick(R.id.top_right_image)
  void newProject() {
    // If the M_PROJECT module is restricted, the dialog is shown and nothing is started.
    if (WorkPermissions.isModuleRestricted("M_PROJECT")) {
      WorkPermissions.showModuleRestrictedDialog(this);
      return;
    }
    Intent intent = new Intent(this, NewProjectActivity.class);
    // Only code and name are set on this CustomerDetail, from the values read in setupViews.
    CustomerDetail detail = new CustomerDetail();
    detail.setCode(customerCode);
    detail.setName(customerName);
    // The cast selects the Parcelable putExtra overload.
    intent.putExtra("customerDetail", (Parcelable) detail);
    startActivityForResult(intent, 0);
  }
}
