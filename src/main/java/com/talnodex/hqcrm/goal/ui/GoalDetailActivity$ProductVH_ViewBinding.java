/*
 * Finds the four views of a product row inside its item view and stores them on the holder. unbind
 * nulls those fields and this binding's target, and a second unbind throws IllegalStateException.
 */
package com.talnodex.hqcrm.goal.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class GoalDetailActivity$ProductVH_ViewBinding<T extends GoalDetailActivity.ProductVH> implements Unbinder {
  protected T target;

  @UiThread
  public GoalDetailActivity$ProductVH_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the field when an id is missing from the
    // row layout or has another view type, so the row layout must contain all four ids.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPresent = Utils.findRequiredViewAsType(source, R.id.tv_present, "field 'tvPresent'", TextView.class);
    target.psbAmount = Utils.findRequiredViewAsType(source, R.id.psb_amount, "field 'psbAmount'", AssessmentProgressBar.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.tvName = null;
    target.tvPresent = null;
    target.psbAmount = null;
    target.tvContent = null;

    this.target = null;
  }
}
