/*
 * Binds the row views of V620CustomerListAdapter.ViewHolder for ButterKnife. The constructor looks
 * up eight required views by id in the row and assigns them to the holder's fields. unbind nulls
 * every field and the target, and throws if called again.
 */
package com.talnodex.hqcrm.report.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class V620CustomerListAdapter$ViewHolder_ViewBinding<T extends V620CustomerListAdapter.ViewHolder> implements
    Unbinder {
  protected T target;

  @UiThread
  public V620CustomerListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.project_name = Utils.findRequiredViewAsType(source, R.id.project_name, "field 'project_name'", TextView.class);
    target.customer = Utils.findRequiredViewAsType(source, R.id.customer, "field 'customer'", TextView.class);
    // The icons are fetched with findRequiredView and no cast, so any view class is accepted for
    // these two ids.
    target.customerIcon = Utils.findRequiredView(source, R.id.customer_icon, "field 'customerIcon'");
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
    target.dexcIcon = Utils.findRequiredView(source, R.id.desc_icon, "field 'dexcIcon'");
    target.moneytext = Utils.findRequiredViewAsType(source, R.id.moneytext, "field 'moneytext'", TextView.class);
    // The view with this id must be a RelativeLayout, or the lookup throws.
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.constraintLayout, "field 'constraintLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind after the fields are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.project_name = null;
    target.customer = null;
    target.customerIcon = null;
    target.money = null;
    target.desc = null;
    target.dexcIcon = null;
    target.moneytext = null;
    target.constraintLayout = null;

    // Dropping target lets the holder be collected and makes the guard above trip on a repeat
    // call.
    this.target = null;
  }
}
