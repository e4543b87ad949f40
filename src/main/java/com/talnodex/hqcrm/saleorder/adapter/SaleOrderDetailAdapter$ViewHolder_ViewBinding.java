/*
 * Binds the six TextView fields of a SaleOrderDetailAdapter.ViewHolder to the views with matching
 * ids inside one row view, and clears them again on unbind. The constructor fills the fields, and
 * unbind may run only once afterwards.
 */
package com.talnodex.hqcrm.saleorder.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class SaleOrderDetailAdapter$ViewHolder_ViewBinding<T extends SaleOrderDetailAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SaleOrderDetailAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if source has no view with this id or the view is not a
    // TextView, so the row layout must contain all six ids.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvSpecify = Utils.findRequiredViewAsType(source, R.id.tvSpecify, "field 'tvSpecify'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tvNum, "field 'tvNum'", TextView.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tvTotalPrice, "field 'tvTotalPrice'", TextView.class);
    target.tvOff = Utils.findRequiredViewAsType(source, R.id.tvOff, "field 'tvOff'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second unbind call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.tvSpecify = null;
    target.tvPrice = null;
    target.tvNum = null;
    target.tvTotalPrice = null;
    target.tvOff = null;

    this.target = null;
  }
}
