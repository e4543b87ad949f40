/*
 * Binds the row views of TelephoneListAdapter.ViewHolder for ButterKnife. The constructor finds
 * five required TextViews by id in the row and stores them in the holder's fields. unbind nulls
 * those fields and drops the target, so the binding can only be cleared once.
 */
package com.talnodex.hqcrm.report.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class TelephoneListAdapter$ViewHolder_ViewBinding<T extends TelephoneListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public TelephoneListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not a TextView; the quoted
    // text names the field in that error.
    target.tvVisitName = Utils.findRequiredViewAsType(source, R.id.visit_name, "field 'tvVisitName'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvModule = Utils.findRequiredViewAsType(source, R.id.tv_module, "field 'tvModule'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvVisitName = null;
    target.tvName = null;
    target.tvType = null;
    target.tvTime = null;
    target.tvModule = null;

    // Clearing target here is what arms the guard above.
    this.target = null;
  }
}
