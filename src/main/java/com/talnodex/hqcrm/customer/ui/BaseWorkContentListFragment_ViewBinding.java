/*
 * Binds the three @BindView fields of a BaseWorkContentListFragment to views in its inflated
 * layout and clears them again on unbind. Each lookup is required, so a missing id or a view of
 * the wrong type fails while binding, with the quoted field name in the message. unbind may run
 * only once: clearing target makes a second call throw IllegalStateException.
 */
package com.talnodex.hqcrm.customer.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.visit.widget.swipetoloadlayout.SwipeToLoadLayout;
import com.talnodex.common.widget.EmptyView;

import com.talnodex.mgm.R;

public class BaseWorkContentListFragment_ViewBinding<T extends BaseWorkContentListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public BaseWorkContentListFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.swipe_target = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipe_target'", RecyclerView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.swipe_target = null;
    target.swipeToLoadLayout = null;
    target.emptyView = null;

    this.target = null;
  }
}
