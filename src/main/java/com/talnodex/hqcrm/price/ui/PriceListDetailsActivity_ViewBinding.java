/*
 * Finds each view the price list details screen needs in the source view, casts it to its expected
 * type and stores it on the target. It also routes clicks on the back and top-right text views to
 * the target's onViewClicked through debouncing listeners. The constructor must run before the
 * target reads these fields. unbind reverses the binding and works only once, because it nulls
 * target at the end.
 */
package com.talnodex.hqcrm.price.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.visit.widget.swipetoloadlayout.SwipeToLoadLayout;

import com.talnodex.mgm.R;

public class PriceListDetailsActivity_ViewBinding<T extends PriceListDetailsActivity> implements Unbinder {
  protected T target;

  /**
   * Kept apart from target.tvBack so unbind can still remove the listener after it has nulled the
   * target's field.
   */
  private View viewTvBack;

  private View viewTvTopRight;

  @UiThread
  public PriceListDetailsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing, and this message names the field and method
    // for that error.
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onViewClicked'");
    target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
    viewTvBack = view;
    // Both clickable views share one handler, so onViewClicked must tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title_text, "field 'tvTitleText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_top_right, "field 'tvTopRight' and method 'onViewClicked'");
    target.tvTopRight = Utils.castView(view, R.id.tv_top_right, "field 'tvTopRight'", TextView.class);
    viewTvTopRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rvProductList = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'rvProductList'", RecyclerView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind reaches this throw, because the last step below sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.tvBack = null;
    target.tvTitleText = null;
    target.tvTopRight = null;
    target.rvProductList = null;
    target.swipeToLoadLayout = null;

    // Removing the listeners drops their references to the target, so the views no longer keep it
    // reachable.
    viewTvBack.setOnClickListener(null);
    viewTvBack = null;
    viewTvTopRight.setOnClickListener(null);
    viewTvTopRight = null;

    this.target = null;
  }
}
