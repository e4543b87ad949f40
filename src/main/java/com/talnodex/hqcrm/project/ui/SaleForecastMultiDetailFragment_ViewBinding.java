/*
 * Binds SaleForecastMultiDetailFragment's two total labels and two lists to views in the given
 * source, looking each up by id and casting it to the field's type; unbind nulls them again and
 * may run only once.
 */
package com.talnodex.hqcrm.project.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class SaleForecastMultiDetailFragment_ViewBinding<T extends SaleForecastMultiDetailFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SaleForecastMultiDetailFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.tvBeforeValue = Utils.findRequiredViewAsType(source, R.id.tv_beforeValue, "field 'tvBeforeValue'", TextView.class);
    target.tvAfterValue = Utils.findRequiredViewAsType(source, R.id.tv_afterValue, "field 'tvAfterValue'", TextView.class);
    target.rv_after = Utils.findRequiredViewAsType(source, R.id.rv_after, "field 'rv_after'", RecyclerView.class);
    target.rv_before = Utils.findRequiredViewAsType(source, R.id.rv_before, "field 'rv_before'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null after the first unbind, so a repeat call fails fast instead of touching a
    // cleared fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBeforeValue = null;
    target.tvAfterValue = null;
    target.rv_after = null;
    target.rv_before = null;
  }
}
