/*
 * Binds SortPopMenuAdapter.ViewHolder's textview and llPull to the row's textview TextView and
 * ll_pull LinearLayout, throwing if either is missing or of another type. unbind nulls target
 * before the fields, so it works only once and a second call throws.
 */
package com.talnodex.hqcrm.awaitsaleorder.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class SortPopMenuAdapter$ViewHolder_ViewBinding<T extends SortPopMenuAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SortPopMenuAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.textview = Utils.findRequiredViewAsType(source, R.id.textview, "field 'textview'", TextView.class);
    target.llPull = Utils.findRequiredViewAsType(source, R.id.ll_pull, "field 'llPull'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textview = null;
    target.llPull = null;
  }
}
