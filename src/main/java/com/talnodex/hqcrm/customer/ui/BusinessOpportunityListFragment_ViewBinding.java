/*
 * Connects a BusinessOpportunityListFragment to its layout. The constructor looks up the
 * swipe-to-load container, the RecyclerView with id swipe_target and the empty view under the
 * given root, and stores them in the fragment's fields; unbind later clears those fields.
 */
package com.talnodex.hqcrm.customer.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.visit.widget.swipetoloadlayout.SwipeToLoadLayout;

import com.talnodex.mgm.R;

public class BusinessOpportunityListFragment_ViewBinding<T extends BusinessOpportunityListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public BusinessOpportunityListFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'listView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeToLoadLayout = null;
    target.listView = null;
    target.emptyView = null;
  }
}
