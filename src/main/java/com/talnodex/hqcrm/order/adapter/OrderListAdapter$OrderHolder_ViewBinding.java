/*
 * Connects an OrderListAdapter.OrderHolder to the views of an order row: the constructor finds ten
 * views by id in the row view and assigns them to the holder's fields, and unbind sets each field
 * and the stored holder back to null.
 */
package com.talnodex.hqcrm.order.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class OrderListAdapter$OrderHolder_ViewBinding<T extends OrderListAdapter.OrderHolder> implements Unbinder {
  protected T target;

  @UiThread
  public OrderListAdapter$OrderHolder_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of another type makes the lookup fail with an exception that names
    // the field, so the layout and the holder's declared types must agree; rlProject is the only
    // field typed as a RelativeLayout.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvMoneyLable = Utils.findRequiredViewAsType(source, R.id.tv_money_lable, "field 'tvMoneyLable'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.tvProject = Utils.findRequiredViewAsType(source, R.id.tv_project, "field 'tvProject'", TextView.class);
    target.tvCustomer = Utils.findRequiredViewAsType(source, R.id.tv_customer, "field 'tvCustomer'", TextView.class);
    target.tvDone = Utils.findRequiredViewAsType(source, R.id.tv_done, "field 'tvDone'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.rlProject = Utils.findRequiredViewAsType(source, R.id.rl_project, "field 'rlProject'", RelativeLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared once;
    // subclasses overriding unbind must call this version.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.tvStatus = null;
    target.tvMoneyLable = null;
    target.tvMoney = null;
    target.tvProject = null;
    target.tvCustomer = null;
    target.tvDone = null;
    target.tvName = null;
    target.tvTime = null;
    target.rlProject = null;

    this.target = null;
  }
}
