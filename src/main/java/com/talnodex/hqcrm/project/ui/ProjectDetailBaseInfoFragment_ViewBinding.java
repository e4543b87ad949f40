/*
 * Looks up three required views of ProjectDetailBaseInfoFragment, an EmptyView, a ViewStub and a
 * SwipeToLoadLayout, and stores them in its fields; no listeners are attached. unbind nulls the
 * same fields and then target, throwing if called twice.
 */
package com.talnodex.hqcrm.project.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.visit.widget.swipetoloadlayout.SwipeToLoadLayout;
import com.talnodex.common.widget.EmptyView;

import com.talnodex.mgm.R;

public class ProjectDetailBaseInfoFragment_ViewBinding<T extends ProjectDetailBaseInfoFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ProjectDetailBaseInfoFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
    // The ViewStub is stored uninflated; once inflated, Android removes a stub from its parent, so
    // this field then points at a detached view.
    target.viewstub_base = Utils.findRequiredViewAsType(source, R.id.viewstub_base, "field 'viewstub_base'", ViewStub.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.emptyView = null;
    target.viewstub_base = null;
    target.swipeToLoadLayout = null;

    this.target = null;
  }
}
