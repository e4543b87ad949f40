/*
 * Connects a SearchOrderRvAdapter.ViewHolder to its six text views: the constructor finds each by
 * id in the row view and stores it in the holder, and unbind nulls those fields and the holder
 * reference.
 */
package com.talnodex.hqcrm.order.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class SearchOrderRvAdapter$ViewHolder_ViewBinding<T extends SearchOrderRvAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SearchOrderRvAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Lookups throw, naming the field, when the id is missing or the view is not a TextView.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvCustomerName = Utils.findRequiredViewAsType(source, R.id.tv_customer_name, "field 'tvCustomerName'", TextView.class);
    target.tvProjectName = Utils.findRequiredViewAsType(source, R.id.tv_project_name, "field 'tvProjectName'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Clearing twice throws because target is already null after the first unbind; overriding
    // subclasses must call this method.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvName = null;
    target.tvCustomerName = null;
    target.tvProjectName = null;
    target.tvDate = null;
    target.tvState = null;
    target.tvAmount = null;

    this.target = null;
  }
}
