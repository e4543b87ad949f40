/*
 * Fills MapTestActivity.rvList from a view hierarchy and clears it again. The constructor looks up
 * R.id.rv_list as a RecyclerView. unbind nulls that field and drops the target, so a second call
 * to unbind throws IllegalStateException.
 */
package com.talnodex.debugsetting.pages.maptest.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class MapTestActivity_ViewBinding<T extends MapTestActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MapTestActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvList = null;

    this.target = null;
  }
}
