/*
 * Finds each view the price list manager screen needs in the source view, casts it to its expected
 * type and assigns it to the target's fields. It also wires the back text and the top-right image
 * to the target's onViewClicked through debouncing listeners. The constructor must finish before
 * the activity's initView uses these fields. unbind nulls every field and listener it set and can
 * run only once, since it clears target at the end.
 */
package com.talnodex.hqcrm.price.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.visit.widget.swipetoloadlayout.SwipeToLoadLayout;
import com.talnodex.common.widget.EmptyView;

import com.talnodex.mgm.R;

public class PriceListMgrActivity_ViewBinding<T extends PriceListMgrActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the clickable view separately so its listener can be removed in unbind after
   * target.tvBack has been nulled.
   */
  private View viewTvBack;

  private View viewIvTopRight;

  @UiThread
  public PriceListMgrActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The message passed to findRequiredView names both the field and the handler, for the error
    // raised when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onViewClicked'");
    target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
    viewTvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_top_right, "field 'ivTopRight' and method 'onViewClicked'");
    target.ivTopRight = Utils.castView(view, R.id.iv_top_right, "field 'ivTopRight'", ImageView.class);
    viewIvTopRight = view;
    // Uses the same onViewClicked as the back view; the activity's switch on the view id decides
    // between finishing and loading the menu.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
    // The list is found by the swipe_target id under the field name rvPriceList, matching the
    // activity's @BindView on that field.
    target.rvPriceList = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'rvPriceList'", RecyclerView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Fails on a repeated unbind, because target is set to null as the last step.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.tvBack = null;
    target.ivTopRight = null;
    target.rlTop = null;
    target.rvPriceList = null;
    target.swipeToLoadLayout = null;
    target.emptyView = null;

    // Clearing the listeners releases the anonymous classes that capture the target.
    viewTvBack.setOnClickListener(null);
    viewTvBack = null;
    viewIvTopRight.setOnClickListener(null);
    viewIvTopRight = null;

    this.target = null;
  }
}
