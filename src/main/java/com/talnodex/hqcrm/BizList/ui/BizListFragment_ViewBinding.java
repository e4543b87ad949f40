/*
 * Binds the BizListFragment fields annotated with @BindView to views in the inflated layout and
 * later clears them. The constructor looks up each id in source through ButterKnife's Utils, which
 * fails if a required view is missing or has the wrong type; unbind nulls every field and then
 * this binder's own reference.
 */
package com.talnodex.hqcrm.BizList.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.visit.widget.swipetoloadlayout.SwipeToLoadLayout;

import com.talnodex.mgm.R;

public class BizListFragment_ViewBinding<T extends BizListFragment> implements Unbinder {
  /**
   * Held until unbind; null means the bindings were already cleared.
   */
  protected T target;

  @UiThread
  public BizListFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup carries the field name in its description, so a missing or mistyped view reports
    // which field failed; zhezhao uses findRequiredView with no type because its field is a plain
    // View.
    target.tvSort = Utils.findRequiredViewAsType(source, R.id.tv_sort, "field 'tvSort'", TextView.class);
    target.tvFilter = Utils.findRequiredViewAsType(source, R.id.tv_filter, "field 'tvFilter'", TextView.class);
    target.btnSort = Utils.findRequiredViewAsType(source, R.id.btn_sort, "field 'btnSort'", FrameLayout.class);
    target.btnFilter = Utils.findRequiredViewAsType(source, R.id.btn_filter, "field 'btnFilter'", FrameLayout.class);
    target.btnSearch = Utils.findRequiredViewAsType(source, R.id.btn_search, "field 'btnSearch'", FrameLayout.class);
    target.rvSelectFilter = Utils.findRequiredViewAsType(source, R.id.rvSelectFilter, "field 'rvSelectFilter'", RecyclerView.class);
    target.llSelectFilter = Utils.findRequiredViewAsType(source, R.id.llSelectFilter, "field 'llSelectFilter'", LinearLayout.class);
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", RecyclerView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.zhezhao = Utils.findRequiredView(source, R.id.zhezhao, "field 'zhezhao'");
    target.sortFragmentLayout = Utils.findRequiredViewAsType(source, R.id.sortFragmentLayout, "field 'sortFragmentLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // this.target is nulled only after every field is cleared, so a second unbind call hits this
    // check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvSort = null;
    target.tvFilter = null;
    target.btnSort = null;
    target.btnFilter = null;
    target.btnSearch = null;
    target.rvSelectFilter = null;
    target.llSelectFilter = null;
    target.swipeTarget = null;
    target.swipeToLoadLayout = null;
    target.zhezhao = null;
    target.sortFragmentLayout = null;

    this.target = null;
  }
}
