/*
 * Binds the two value labels of SaleForecastSingleDetailFragment from the given source view by id
 * and type; unbind clears them again, once only.
 */
package com.talnodex.hqcrm.project.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class SaleForecastSingleDetailFragment_ViewBinding<T extends SaleForecastSingleDetailFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SaleForecastSingleDetailFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the source, so a layout mismatch fails at bind
    // time.
    target.tvBeforeValue = Utils.findRequiredViewAsType(source, R.id.tv_beforeValue, "field 'tvBeforeValue'", TextView.class);
    target.tvAfterValue = Utils.findRequiredViewAsType(source, R.id.tv_afterValue, "field 'tvAfterValue'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBeforeValue = null;
    target.tvAfterValue = null;
  }
}
