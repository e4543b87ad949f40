/*
 * Binds and unbinds the views of HomeVipCustomerAdapter.ViewHolder by resource id. The constructor
 * looks each id up in the row's source view and writes the result into the matching holder field;
 * ButterKnife's required lookups throw when an id is missing, with the quoted field name in the
 * message. unbind sets every field and the stored target to null, so the holder no longer
 * references the row's views.
 */
package com.talnodex.hqcrm.home.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class HomeVipCustomerAdapter$ViewHolder_ViewBinding<T extends HomeVipCustomerAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HomeVipCustomerAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The AsType lookups also cast to the given class; the last four plain lookups return untyped
    // View fields.
    target.imIcon = Utils.findRequiredViewAsType(source, R.id.imIcon, "field 'imIcon'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.imType = Utils.findRequiredViewAsType(source, R.id.imType, "field 'imType'", ImageView.class);
    target.tvCustomerName = Utils.findRequiredViewAsType(source, R.id.tvCustomerName, "field 'tvCustomerName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvContact = Utils.findRequiredViewAsType(source, R.id.tvContact, "field 'tvContact'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
    target.typeLineUp = Utils.findRequiredView(source, R.id.typeLineUp, "field 'typeLineUp'");
    target.typeLineBottom = Utils.findRequiredView(source, R.id.typeLineBottom, "field 'typeLineBottom'");
    target.bottomView = Utils.findRequiredView(source, R.id.bottomView, "field 'bottomView'");
    target.headerView = Utils.findRequiredView(source, R.id.headerView, "field 'headerView'");
    target.llContent = Utils.findRequiredViewAsType(source, R.id.llContent, "field 'llContent'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imIcon = null;
    target.tvUserName = null;
    target.imType = null;
    target.tvCustomerName = null;
    target.tvTime = null;
    target.tvTitle = null;
    target.tvContact = null;
    target.tvDesc = null;
    target.typeLineUp = null;
    target.typeLineBottom = null;
    target.bottomView = null;
    target.headerView = null;
    target.llContent = null;

    // Clearing target last is what makes any later unbind fail the check above.
    this.target = null;
  }
}
