/*
 * Connects ChooseReturnMoneyPlanActivity to its layout. The constructor looks up the list and
 * empty views and routes clicks on both title-bar buttons to onViewClicked through debouncing
 * listeners; unbind reverses this. unbind may run only once, because a second call finds target
 * already null and throws.
 */
package com.talnodex.hqcrm.receipt.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.common.widget.EmptyView;

import com.talnodex.mgm.R;

public class ChooseReturnMoneyPlanActivity_ViewBinding<T extends ChooseReturnMoneyPlanActivity> implements Unbinder {
  protected T target;

  /**
   * Clickable views are held here so unbind can detach their listeners after the activity's fields
   * are cleared.
   */
  private View viewTopLeft;

  private View viewTopRight;

  @UiThread
  public ChooseReturnMoneyPlanActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The required lookups throw when an id is missing from the layout or the view has the wrong
    // type.
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
    view = Utils.findRequiredView(source, R.id.tv_top_left, "method 'onViewClicked'");
    viewTopLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_top_right, "method 'onViewClicked'");
    viewTopRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later unbind call fails at the check above.
    this.target = null;

    target.swipeTarget = null;
    target.emptyView = null;

    viewTopLeft.setOnClickListener(null);
    viewTopLeft = null;
    viewTopRight.setOnClickListener(null);
    viewTopRight = null;
  }
}
