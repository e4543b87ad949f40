/*
 * Connects a SearchDetailAdapter.BodyContent holder to the name and count TextViews of its row
 * view, and clears those fields again on unbind. ButterKnife.bind in the holder's constructor
 * finds this class by name.
 */
package com.talnodex.hqcrm.awaitsaleorder.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class SearchDetailAdapter$BodyContent_ViewBinding<T extends SearchDetailAdapter.BodyContent> implements Unbinder {
  protected T target;

  @UiThread
  public SearchDetailAdapter$BodyContent_ViewBinding(T target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvName = null;
    target.tvNum = null;

    this.target = null;
  }
}
