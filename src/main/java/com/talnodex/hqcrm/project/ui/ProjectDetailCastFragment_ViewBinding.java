/*
 * Finds the five views ProjectDetailCastFragment uses, the total text, the list, the
 * pull-to-refresh layout, its NestedScrollView and the empty view, under the fragment's root and
 * stores them in its fields; no listeners are set. unbind nulls those fields and then target, and
 * throws on a second call.
 */
package com.talnodex.hqcrm.project.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.visit.widget.swipetoloadlayout.SwipeToLoadLayout;

import com.talnodex.mgm.R;

public class ProjectDetailCastFragment_ViewBinding<T extends ProjectDetailCastFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ProjectDetailCastFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.cast_value = Utils.findRequiredViewAsType(source, R.id.cast_value, "field 'cast_value'", TextView.class);
    target.rv_castlist = Utils.findRequiredViewAsType(source, R.id.rv_castlist, "field 'rv_castlist'", RecyclerView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.swipe_target = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipe_target'", NestedScrollView.class);
    // emptyView is stored as a plain View with no cast, so a view of any type at that id is
    // accepted.
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cast_value = null;
    target.rv_castlist = null;
    target.swipeToLoadLayout = null;
    target.swipe_target = null;
    target.emptyView = null;

    this.target = null;
  }
}
