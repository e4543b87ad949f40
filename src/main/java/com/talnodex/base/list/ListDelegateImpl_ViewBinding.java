/*
 * ButterKnife binding for ListDelegateImpl. The constructor assigns its three annotated view
 * fields from the inflated root by id, and unbind nulls them and drops the target.
 */
package com.talnodex.base.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;
import com.talnodex.visit.widget.swipetoloadlayout.SwipeToLoadLayout;
import com.talnodex.common.widget.EmptyView;

public class ListDelegateImpl_ViewBinding<T extends ListDelegateImpl> implements Unbinder {
  protected T target;

  @UiThread
  public ListDelegateImpl_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at bind time if the id is missing from the layout or the view
    // has a different type, instead of leaving a null field.
    target.swipe_target = Utils.findRequiredViewAsType(source, R.id.swipe_target,
        "field 'swipe_target'", RecyclerView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout,
        "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is dropped at the end of the first unbind, so calling unbind again reaches this
    // throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.swipe_target = null;
    target.swipeToLoadLayout = null;
    target.emptyView = null;

    this.target = null;
  }
}
