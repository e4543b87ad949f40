/*
 * Binds a HomeAwaitApprovalAdapter row: the constructor finds each required view in the row's root
 * view by id and stores it on the holder, and unbind clears those references. Construction must
 * come before unbind, and unbind may run only once per instance.
 */
package com.talnodex.hqcrm.home.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class HomeAwaitApprovalAdapter$ViewHolder_ViewBinding<T extends HomeAwaitApprovalAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HomeAwaitApprovalAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // bottom_line is a plain View, so it is fetched without a type check; the other four are cast
    // to their widget types, and a missing id fails with the quoted field name.
    target.bottom_line = Utils.findRequiredView(source, R.id.bottom_line, "field 'bottom_line'");
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.templateName = Utils.findRequiredViewAsType(source, R.id.templateName, "field 'templateName'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bottom_line = null;
    target.icon = null;
    target.templateName = null;
    target.status = null;
    target.date = null;

    this.target = null;
  }
}
