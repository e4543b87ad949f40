/*
 * Connects a ContractAdapter.ViewHolder to its row views: the constructor looks up the six widgets
 * by id in the row view and stores them in the holder's fields, and unbind clears those fields and
 * the stored holder so the views can be released.
 */
package com.talnodex.hqcrm.order.adapter;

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

    // Each lookup fails with an exception naming the field if the id is absent from the layout or
    // the view has another type, so layout ids and field types must stay in step.
    target.ckbSelected = Utils.findRequiredViewAsType(source, R.id.ckb_selected, "field 'ckbSelected'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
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
