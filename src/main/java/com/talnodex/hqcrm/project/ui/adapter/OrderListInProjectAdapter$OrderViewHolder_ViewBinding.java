/*
 * Finds each view that OrderListInProjectAdapter.OrderViewHolder declares in the inflated order
 * row and stores it in the holder, then nulls the same fields in unbind. ButterKnife.bind in the
 * holder's constructor creates this object, and unbind is valid only once.
 */
package com.talnodex.hqcrm.project.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class OrderListInProjectAdapter$OrderViewHolder_ViewBinding<T extends OrderListInProjectAdapter.OrderViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public OrderListInProjectAdapter$OrderViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Field names differ from the ids, for example tvOrderNum comes from tv_order_num. The string
    // argument names the field, so a missing view's exception points at it.
    target.tvOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_order_num, "field 'tvOrderNum'", TextView.class);
    target.contractApprove = Utils.findRequiredViewAsType(source, R.id.contract_approve, "field 'contractApprove'", TextView.class);
    target.orderMoney = Utils.findRequiredViewAsType(source, R.id.order_money, "field 'orderMoney'", TextView.class);
    target.orderProduct = Utils.findRequiredViewAsType(source, R.id.order_product, "field 'orderProduct'", TextView.class);
    target.orderFrom = Utils.findRequiredViewAsType(source, R.id.order_from, "field 'orderFrom'", TextView.class);
    target.createTime = Utils.findRequiredViewAsType(source, R.id.createTime, "field 'createTime'", TextView.class);
    // rl_product and b_o_layout are plain Views because the adapter only toggles their visibility.
    target.rl_product = Utils.findRequiredView(source, R.id.rl_product, "field 'rl_product'");
    target.b_o_layout = Utils.findRequiredView(source, R.id.b_o_layout, "field 'b_o_layout'");
    target.b_o_name_key = Utils.findRequiredViewAsType(source, R.id.b_o_name_key, "field 'b_o_name_key'", TextView.class);
    target.b_o_name = Utils.findRequiredViewAsType(source, R.id.b_o_name, "field 'b_o_name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws when unbind runs again after an earlier call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvOrderNum = null;
    target.contractApprove = null;
    target.orderMoney = null;
    target.orderProduct = null;
    target.orderFrom = null;
    target.createTime = null;
    target.rl_product = null;
    target.b_o_layout = null;
    target.b_o_name_key = null;
    target.b_o_name = null;

    this.target = null;
  }
}
