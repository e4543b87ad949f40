/*
 * Attaches the tvName TextView to a SearchDetailAdapter.BottomMore holder and clears it on unbind;
 * the lookup uses R.id.tvName rather than R.id.tv_name.
 */
package com.talnodex.hqcrm.awaitsaleorder.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class SearchDetailAdapter$BottomMore_ViewBinding<T extends SearchDetailAdapter.BottomMore> implements Unbinder {
  protected T target;

  @UiThread
  public SearchDetailAdapter$BottomMore_ViewBinding(T target, View source) {
    this.target = target;

    // The lookup is required, so a row view without this id makes holder construction throw.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvName = null;

    this.target = null;
  }
}
