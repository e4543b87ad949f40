/*
 * Binds the ten views of one contract row into an OrderHolder's fields and later clears them
 * again. The constructor looks up each view by id inside the row's root view and stores it in the
 * holder, while unbind sets every one of those fields back to null and drops its own holder
 * reference, so the binding can be undone only once.
 */
package com.talnodex.hqcrm.contract2.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class Contract2Adapter$OrderHolder_ViewBinding<T extends Contract2Adapter.OrderHolder> implements Unbinder {
  protected T target;

  @UiThread
  public Contract2Adapter$OrderHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the row or the view has another type,
    // and the quoted field name is used in that error message.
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

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so a second call fails here instead of silently
    // doing nothing.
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

    // Dropping the reference lets the holder be collected and makes any later unbind call hit the
    // check above.
    this.target = null;
  }
}
