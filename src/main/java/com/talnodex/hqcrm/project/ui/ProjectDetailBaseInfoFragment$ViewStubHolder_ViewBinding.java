/*
 * Connects the ViewStubHolder's fields to the views of an inflated layout and later disconnects
 * them. The constructor looks up each view by its resource id inside source and stores it on the
 * holder, so every field is set before the fragment reads it. unbind sets the same fields back to
 * null and drops its reference to the holder. The two calls must be paired: unbind may run once
 * per binding, and a second call throws.
 */
package com.talnodex.hqcrm.project.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

/**
 * T lets any subtype of ViewStubHolder be bound with the same lookups; implementing Unbinder lets
 * the caller release the views later.
 */
public class ProjectDetailBaseInfoFragment$ViewStubHolder_ViewBinding<T extends ProjectDetailBaseInfoFragment.ViewStubHolder> implements Unbinder {
  /**
   * The holder being filled. unbind sets it to null, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Must run on the UI thread because it reads the view hierarchy. Each lookup searches only
   * source's subtree, so source has to be the root inflated from the stub layout. An id that is
   * missing there, or whose view is not of the given class, makes the lookup throw, and the fields
   * assigned before it stay set.
   */
  @UiThread
  public ProjectDetailBaseInfoFragment$ViewStubHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted text names the field in the error message if the lookup fails; it plays no other
    // part.
    target.ll_baseinfo = Utils.findRequiredViewAsType(source, R.id.ll_baseinfo, "field 'll_baseinfo'", LinearLayout.class);
    target.salesstage_content = Utils.findRequiredViewAsType(source, R.id.salesstage_content, "field 'salesstage_content'", TextView.class);
    target.contactinfo_content = Utils.findRequiredViewAsType(source, R.id.contactinfo_content, "field 'contactinfo_content'", TextView.class);
    target.saleguess_content = Utils.findRequiredViewAsType(source, R.id.saleguess_content, "field 'saleguess_content'", TextView.class);
    target.saleguess_time = Utils.findRequiredViewAsType(source, R.id.saleguess_time, "field 'saleguess_time'", TextView.class);
    // Field names and id names can differ (salesstageLabel for salesstage_label). The quoted text
    // follows the field, and the id follows the layout.
    target.salesstageLabel = Utils.findRequiredViewAsType(source, R.id.salesstage_label, "field 'salesstageLabel'", TextView.class);
    target.imageView2 = Utils.findRequiredViewAsType(source, R.id.imageView2, "field 'imageView2'", ImageView.class);
    target.contactinfoLabel = Utils.findRequiredViewAsType(source, R.id.contactinfo_label, "field 'contactinfoLabel'", TextView.class);
    target.rl_salestage = Utils.findRequiredViewAsType(source, R.id.rl_salestage, "field 'rl_salestage'", RelativeLayout.class);
    target.rl_contactperiod = Utils.findRequiredViewAsType(source, R.id.rl_contactperiod, "field 'rl_contactperiod'", RelativeLayout.class);
    target.product_content = Utils.findRequiredViewAsType(source, R.id.product_content, "field 'product_content'", TextView.class);
    target.iv_contactperiod = Utils.findRequiredViewAsType(source, R.id.iv_contactperiod, "field 'iv_contactperiod'", ImageView.class);
    target.iv_saleguess = Utils.findRequiredViewAsType(source, R.id.iv_saleguess, "field 'iv_saleguess'", ImageView.class);
    target.iv_product = Utils.findRequiredViewAsType(source, R.id.iv_product, "field 'iv_product'", ImageView.class);
    target.ll_lidan = Utils.findRequiredViewAsType(source, R.id.ll_lidan, "field 'll_lidan'", LinearLayout.class);
    target.tv_newtimelidan = Utils.findRequiredViewAsType(source, R.id.tv_newtimelidan, "field 'tv_newtimelidan'", TextView.class);
    target.tv_lidanfrom = Utils.findRequiredViewAsType(source, R.id.tv_lidanfrom, "field 'tv_lidanfrom'", TextView.class);
    target.tv_lidancontent = Utils.findRequiredViewAsType(source, R.id.tv_lidancontent, "field 'tv_lidancontent'", TextView.class);
    target.llContacter = Utils.findRequiredViewAsType(source, R.id.ll_contacter, "field 'llContacter'", LinearLayout.class);
    target.customerName = Utils.findRequiredViewAsType(source, R.id.customer_name, "field 'customerName'", TextView.class);
    target.customerRightarrow = Utils.findRequiredViewAsType(source, R.id.customer_rightarrow, "field 'customerRightarrow'", ImageView.class);
    target.customerDeltext = Utils.findRequiredViewAsType(source, R.id.customer_deltext, "field 'customerDeltext'", TextView.class);
    target.region_name = Utils.findRequiredViewAsType(source, R.id.region_name, "field 'region_name'", TextView.class);
    target.industry_name = Utils.findRequiredViewAsType(source, R.id.industry_name, "field 'industry_name'", TextView.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", FrameLayout.class);
    // The view is checked against the custom class EmpHeadAndNameUI, so the layout must use that
    // class for this id.
    target.project_managerui = Utils.findRequiredViewAsType(source, R.id.project_managerui, "field 'project_managerui'", EmpHeadAndNameUI.class);
    target.project_member_num = Utils.findRequiredViewAsType(source, R.id.project_member_num, "field 'project_member_num'", TextView.class);
    target.history_list = Utils.findRequiredViewAsType(source, R.id.history_list, "field 'history_list'", RecyclerView.class);
    target.iv_managerarrow = Utils.findRequiredViewAsType(source, R.id.iv_managerarrow, "field 'iv_managerarrow'", ImageView.class);
    target.tv_managechange = Utils.findRequiredViewAsType(source, R.id.tv_managechange, "field 'tv_managechange'", TextView.class);
    target.tv_addcontact = Utils.findRequiredViewAsType(source, R.id.tv_addcontact, "field 'tv_addcontact'", TextView.class);
    target.tv_project_leader = Utils.findRequiredViewAsType(source, R.id.tv_project_leader, "field 'tv_project_leader'", TextView.class);
    target.tv_project_member = Utils.findRequiredViewAsType(source, R.id.tv_project_member, "field 'tv_project_member'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws instead of quietly doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ll_baseinfo = null;
    target.salesstage_content = null;
    target.contactinfo_content = null;
    target.saleguess_content = null;
    target.saleguess_time = null;
    target.salesstageLabel = null;
    target.imageView2 = null;
    target.contactinfoLabel = null;
    target.rl_salestage = null;
    target.rl_contactperiod = null;
    target.product_content = null;
    target.iv_contactperiod = null;
    target.iv_saleguess = null;
    target.iv_product = null;
    target.ll_lidan = null;
    target.tv_newtimelidan = null;
    target.tv_lidanfrom = null;
    target.tv_lidancontent = null;
    target.llContacter = null;
    target.customerName = null;
    target.customerRightarrow = null;
    target.customerDeltext = null;
    target.region_name = null;
    target.industry_name = null;
    target.webview = null;
    target.project_managerui = null;
    target.project_member_num = null;
    target.history_list = null;
    target.iv_managerarrow = null;
    target.tv_managechange = null;
    target.tv_addcontact = null;
    target.tv_project_leader = null;
    target.tv_project_member = null;

    // Cleared only after every field is nulled, so the guard above trips on the next call.
    this.target = null;
  }
}
