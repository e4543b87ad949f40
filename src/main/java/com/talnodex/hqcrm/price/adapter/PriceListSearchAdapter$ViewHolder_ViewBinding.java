/*
 * Fills the name field of a PriceListSearchAdapter.ViewHolder from its row view and clears it
 * again on unbind. The lookup fails with an error naming the field if the view is missing or has a
 * different type.
 */
package com.talnodex.hqcrm.price.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class PriceListSearchAdapter$ViewHolder_ViewBinding<T extends PriceListSearchAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public PriceListSearchAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvName = null;

    // Clearing target makes a second unbind hit the check above and throw.
    this.target = null;
  }
}
