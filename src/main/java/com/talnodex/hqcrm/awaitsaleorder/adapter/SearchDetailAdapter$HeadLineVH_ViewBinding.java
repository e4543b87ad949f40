/*
 * Attaches the heading row's tv_name TextView to a SearchDetailAdapter.HeadLineVH holder when the
 * holder is built, and clears it on unbind.
 */
package com.talnodex.hqcrm.awaitsaleorder.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class SearchDetailAdapter$HeadLineVH_ViewBinding<T extends SearchDetailAdapter.HeadLineVH> implements Unbinder {
  protected T target;

  @UiThread
  public SearchDetailAdapter$HeadLineVH_ViewBinding(T target, View source) {
    this.target = target;

    // The lookup is required, so a layout without tv_name makes holder construction throw.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, since the first call leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvName = null;

    this.target = null;
  }
}
