/*
 * Binds the row views of VisitListAdapter.ViewHolder for ButterKnife. The constructor finds five
 * required TextViews in the row by id and sets the holder's fields, and unbind nulls them once and
 * throws on any later call.
 */
package com.talnodex.hqcrm.report.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class VisitListAdapter$ViewHolder_ViewBinding<T extends VisitListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public VisitListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the view with this id is missing or is not a TextView, naming the field in the
    // message.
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
    // A repeated unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvVisitName = null;
    target.tvName = null;
    target.tvType = null;
    target.tvTime = null;
    target.tvModule = null;

    // Nulling target is what makes the check above fail on a second call.
    this.target = null;
  }
}
