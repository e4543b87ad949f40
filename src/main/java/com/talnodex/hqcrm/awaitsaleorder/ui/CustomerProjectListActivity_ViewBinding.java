/*
 * Connects CustomerProjectListActivity's fields and its top-left click for ButterKnife. The
 * constructor looks up each bound id in source, stores the view in the matching field and sends
 * top_left clicks to onCLick. unbind clears both and can run only once.
 */
package com.talnodex.hqcrm.awaitsaleorder.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.hqcrm.project.ui.ProjectNumSwipeRefreshHeader;
import com.talnodex.visit.widget.swipetoloadlayout.SwipeToLoadLayout;
import com.talnodex.common.widget.EmptyView;

import com.talnodex.mgm.R;

public class CustomerProjectListActivity_ViewBinding<T extends CustomerProjectListActivity> implements Unbinder {
  protected T target;

  private View topLeftView;

  @UiThread
  public CustomerProjectListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type. The
    // quoted field name appears in that error message.
    target.swipeRefreshHeader = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_header, "field 'swipeRefreshHeader'", ProjectNumSwipeRefreshHeader.class);
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", RecyclerView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
    target.topMid = Utils.findRequiredViewAsType(source, R.id.top_mid, "field 'topMid'", TextView.class);

    view = Utils.findRequiredView(source, R.id.top_left, "method 'onCLick'");
    topLeftView = view;
    // ButterKnife's debouncing listener drops a click that follows another too quickly, so
    // presenter.closeScreen is not triggered twice by one rapid double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.swipeRefreshHeader = null;
    target.swipeTarget = null;
    target.swipeToLoadLayout = null;
    target.emptyView = null;
    target.topMid = null;

    // The click listener is removed before the view reference is dropped, so the view no longer
    // holds a path back to the activity.
    topLeftView.setOnClickListener(null);
    topLeftView = null;

    this.target = null;
  }
}
