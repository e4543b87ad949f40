/*
 * Binds the six views of a contract list row to the matching ViewHolder fields by id and clears
 * them again on unbind; ButterKnife.bind in the ViewHolder reaches this class through its name.
 */
package com.talnodex.hqcrm.contract.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class ContractAdapter$ViewHolder_ViewBinding<T extends ContractAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ContractAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or its view has another type, so the row
    // layout must hold all six ids.
    target.ckbSelected = Utils.findRequiredViewAsType(source, R.id.ckb_selected, "field 'ckbSelected'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ckbSelected = null;
    target.tvName = null;
    target.tvDate = null;
    target.tvCode = null;
    target.tvState = null;
    target.tvAmount = null;

    this.target = null;
  }
}
