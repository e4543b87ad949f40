/*
 * Looks up every view that ContractListAdapter.ContractViewHolder declares with @BindView in the
 * inflated row, stores each in the holder's field, and nulls those fields again in unbind.
 * ButterKnife.bind in the holder's constructor creates this object. The fields are empty before
 * that call and after unbind, and unbind may run only once.
 */
package com.talnodex.hqcrm.project.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

/**
 * Generic over the holder type, so the same binding works for a subclass of the holder. target is
 * the only state, and it records whether the bindings are live.
 */
public class ContractListAdapter$ContractViewHolder_ViewBinding<T extends ContractListAdapter.ContractViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ContractListAdapter$ContractViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is not a
    // TextView. The exception names the given field, so a layout without one of these ids fails
    // when the holder is created.
    target.contract_ent = Utils.findRequiredViewAsType(source, R.id.contract_ent, "field 'contract_ent'", TextView.class);
    target.contract_approve = Utils.findRequiredViewAsType(source, R.id.contract_approve, "field 'contract_approve'", TextView.class);
    target.contract_money = Utils.findRequiredViewAsType(source, R.id.contract_money, "field 'contract_money'", TextView.class);
    target.contract_product = Utils.findRequiredViewAsType(source, R.id.contract_product, "field 'contract_product'", TextView.class);
    target.contract_endtime = Utils.findRequiredViewAsType(source, R.id.contract_endtime, "field 'contract_endtime'", TextView.class);
    target.contract_from = Utils.findRequiredViewAsType(source, R.id.contract_from, "field 'contract_from'", TextView.class);
    target.createTime = Utils.findRequiredViewAsType(source, R.id.createTime, "field 'createTime'", TextView.class);
    target.rl_product = Utils.findRequiredView(source, R.id.rl_product, "field 'rl_product'");
    target.b_o_layout = Utils.findRequiredView(source, R.id.b_o_layout, "field 'b_o_layout'");
    target.b_o_name_key = Utils.findRequiredViewAsType(source, R.id.b_o_name_key, "field 'b_o_name_key'", TextView.class);
    target.b_o_name = Utils.findRequiredViewAsType(source, R.id.b_o_name, "field 'b_o_name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.contract_ent = null;
    target.contract_approve = null;
    target.contract_money = null;
    target.contract_product = null;
    target.contract_endtime = null;
    target.contract_from = null;
    target.createTime = null;
    target.rl_product = null;
    target.b_o_layout = null;
    target.b_o_name_key = null;
    target.b_o_name = null;

    this.target = null;
  }
}
