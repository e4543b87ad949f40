/*
 * Binds the name, date, amount and sign-person views of a specified-contract row to ViewHolder
 * fields and nulls them on unbind.
 */
package com.talnodex.hqcrm.contract.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class SpecifiedContractAdapter$ViewHolder_ViewBinding<T extends SpecifiedContractAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SpecifiedContractAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or names another view type, so the item layout must
    // define all four.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    target.tvSignPerson = Utils.findRequiredViewAsType(source, R.id.tv_sign_person, "field 'tvSignPerson'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvName = null;
    target.tvDate = null;
    target.tvAmount = null;
    target.tvSignPerson = null;

    this.target = null;
  }
}
