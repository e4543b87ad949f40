/*
 * Finds the four TextViews of a CluePoolListAdapter.ViewHolder in its row view by id, failing
 * through Utils if one is missing or has another class. unbind nulls them and then the holder
 * reference. A second unbind therefore hits the null check and throws.
 */
package com.talnodex.hqcrm.clue.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class CluePoolListAdapter$ViewHolder_ViewBinding<T extends CluePoolListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CluePoolListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvMode = Utils.findRequiredViewAsType(source, R.id.tv_mode, "field 'tvMode'", TextView.class);
    target.tvFollow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'tvFollow'", TextView.class);
    target.tvCompanyName = Utils.findRequiredViewAsType(source, R.id.tv_company_name, "field 'tvCompanyName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a repeated unbind, since target is cleared at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvName = null;
    target.tvMode = null;
    target.tvFollow = null;
    target.tvCompanyName = null;

    this.target = null;
  }
}
