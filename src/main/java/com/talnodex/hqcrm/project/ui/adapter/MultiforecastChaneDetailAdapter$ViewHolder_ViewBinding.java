/*
 * Assigns the five views of MultiforecastChaneDetailAdapter.ViewHolder from an inflated row and
 * clears them in unbind. A second unbind throws because target is null by then.
 */
package com.talnodex.hqcrm.project.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class MultiforecastChaneDetailAdapter$ViewHolder_ViewBinding<T extends MultiforecastChaneDetailAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public MultiforecastChaneDetailAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.year = Utils.findRequiredViewAsType(source, R.id.year, "field 'year'", TextView.class);
    // circle is fetched as a plain View because the holder only reads and recolours its
    // background.
    target.circle = Utils.findRequiredView(source, R.id.circle, "field 'circle'");
    target.month = Utils.findRequiredViewAsType(source, R.id.month, "field 'month'", TextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
    target.product = Utils.findRequiredViewAsType(source, R.id.product, "field 'product'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.year = null;
    target.circle = null;
    target.month = null;
    target.money = null;
    target.product = null;

    this.target = null;
  }
}
