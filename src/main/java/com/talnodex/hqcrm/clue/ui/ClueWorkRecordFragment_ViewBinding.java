/*
 * Connects the work record fragment to its layout: the constructor finds the work list, the
 * swipe-to-load layout and the empty view in the given root view and stores them on the fragment,
 * and unbind sets those same three fields back to null.
 */
package com.talnodex.hqcrm.clue.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.visit.widget.swipetoloadlayout.SwipeToLoadLayout;
import com.talnodex.common.widget.EmptyView;

import com.talnodex.mgm.R;

public class ClueWorkRecordFragment_ViewBinding<T extends ClueWorkRecordFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ClueWorkRecordFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.workList = Utils.findRequiredViewAsType(source, R.id.work_list, "field 'workList'", RecyclerView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call finds target already null and throws instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.workList = null;
    target.swipeToLoadLayout = null;
    target.emptyView = null;

    this.target = null;
  }
}
