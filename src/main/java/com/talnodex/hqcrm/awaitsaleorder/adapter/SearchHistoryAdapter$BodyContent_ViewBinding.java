package com.talnodex.hqcrm.awaitsaleorder.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

/**
 * Fills BodyContent's view fields from the row view; ButterKnife.bind in the holder constructor
 * creates it.
 */
public class SearchHistoryAdapter$BodyContent_ViewBinding<T extends SearchHistoryAdapter.BodyContent> implements Unbinder {
  protected T target;

  @UiThread
  public SearchHistoryAdapter$BodyContent_ViewBinding(T target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    // tv_num is required even though history rows hide it, so the layout must still contain it.
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvName = null;
    target.tvNum = null;

    this.target = null;
  }
}
