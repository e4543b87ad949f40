/*
 * Resolves the eleven views of an order report row from the row view into an OrderHolder: ten
 * TextViews and the ll_last_line LinearLayout. Unbind clears them again. The constructor is marked
 * for the UI thread. The stored target is the binding's only state: it is set in the constructor
 * and cleared in unbind, so a second unbind throws IllegalStateException.
 */
package com.talnodex.hqcrm.report.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class OrderAdapter$OrderHolder_ViewBinding<T extends OrderAdapter.OrderHolder> implements Unbinder {
  protected T target;

  @UiThread
  public OrderAdapter$OrderHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvOrderName = Utils.findRequiredViewAsType(source, R.id.tv_order_name, "field 'tvOrderName'", TextView.class);
    // The resource ids are spelled "lable" while the fields say "Label"; the description string
    // names the field, and that is the name a failed lookup reports.
    target.tvOrderMoneyLabel = Utils.findRequiredViewAsType(source, R.id.tv_order_money_lable, "field 'tvOrderMoneyLabel'", TextView.class);
    target.tvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'tvOrderStatus'", TextView.class);
    target.tvOrderUint = Utils.findRequiredViewAsType(source, R.id.tv_order_uint, "field 'tvOrderUint'", TextView.class);
    target.tvOrderMoney = Utils.findRequiredViewAsType(source, R.id.tv_order_money, "field 'tvOrderMoney'", TextView.class);
    target.tvCusName = Utils.findRequiredViewAsType(source, R.id.tv_cus_name, "field 'tvCusName'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    // Looked up as a LinearLayout, so the layout must declare ll_last_line with a compatible type
    // or this lookup throws.
    target.llLastLine = Utils.findRequiredViewAsType(source, R.id.ll_last_line, "field 'llLastLine'", LinearLayout.class);
    target.tvProjectNameLabel = Utils.findRequiredViewAsType(source, R.id.tv_project_name_lable, "field 'tvProjectNameLabel'", TextView.class);
    target.tvProjectName = Utils.findRequiredViewAsType(source, R.id.tv_project_name, "field 'tvProjectName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvOrderName = null;
    target.tvOrderMoneyLabel = null;
    target.tvOrderStatus = null;
    target.tvOrderUint = null;
    target.tvOrderMoney = null;
    target.tvCusName = null;
    target.tvName = null;
    target.tvTime = null;
    target.llLastLine = null;
    target.tvProjectNameLabel = null;
    target.tvProjectName = null;

    // Releasing the holder is what lets the check above reject a repeated unbind.
    this.target = null;
  }
}
