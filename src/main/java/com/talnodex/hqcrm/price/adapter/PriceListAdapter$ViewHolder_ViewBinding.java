/*
 * Fills the four view fields of a PriceListAdapter.ViewHolder from its row view, and clears them
 * again on unbind. Each lookup fails with an error naming the field if the id is missing or the
 * view has a different type.
 */
package com.talnodex.hqcrm.price.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class PriceListAdapter$ViewHolder_ViewBinding<T extends PriceListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public PriceListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.rlPriceItem = Utils.findRequiredViewAsType(source, R.id.rl_price_item, "field 'rlPriceItem'", RelativeLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvScope = Utils.findRequiredViewAsType(source, R.id.tvScope, "field 'tvScope'", TextView.class);
    target.tvEnable = Utils.findRequiredViewAsType(source, R.id.tvEnable, "field 'tvEnable'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind may run only once per binding, because target is nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlPriceItem = null;
    target.tvName = null;
    target.tvScope = null;
    target.tvEnable = null;

    // Clearing target makes a second unbind hit the check above and throw.
    this.target = null;
  }
}
