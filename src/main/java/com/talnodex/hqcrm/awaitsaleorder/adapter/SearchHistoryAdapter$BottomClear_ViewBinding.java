package com.talnodex.hqcrm.awaitsaleorder.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

/**
 * Fills BottomClear's field from the row view; ButterKnife.bind in the holder constructor creates
 * it.
 */
public class SearchHistoryAdapter$BottomClear_ViewBinding<T extends SearchHistoryAdapter.BottomClear> implements Unbinder {
  protected T target;

  @UiThread
  public SearchHistoryAdapter$BottomClear_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the clear layout has no TextView with id search_clear.
    target.searchClear = Utils.findRequiredViewAsType(source, R.id.search_clear, "field 'searchClear'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.searchClear = null;

    this.target = null;
  }
}
