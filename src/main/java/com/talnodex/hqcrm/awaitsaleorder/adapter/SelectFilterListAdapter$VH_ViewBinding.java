/*
 * Binds SelectFilterListAdapter.VH's tvName to the tv_name TextView and clears it on unbind. The
 * constructor throws if the row lacks that view or the view is of another type. A second unbind
 * throws because target is already null.
 */
package com.talnodex.hqcrm.awaitsaleorder.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class SelectFilterListAdapter$VH_ViewBinding<T extends SelectFilterListAdapter.VH> implements Unbinder {
  protected T target;

  @UiThread
  public SelectFilterListAdapter$VH_ViewBinding(T target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
  }
}
