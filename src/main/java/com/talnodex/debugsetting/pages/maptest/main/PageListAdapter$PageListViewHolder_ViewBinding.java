/*
 * Fills the holder's btName and clears it again. The constructor looks up R.id.bt_name in the
 * given source view as a Button. unbind nulls the field and the target, so calling unbind twice
 * throws IllegalStateException.
 */
package com.talnodex.debugsetting.pages.maptest.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class PageListAdapter$PageListViewHolder_ViewBinding<T extends PageListAdapter.PageListViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public PageListAdapter$PageListViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Fails with a message naming field 'btName' when the view is missing or is not a Button.
    target.btName = Utils.findRequiredViewAsType(source, R.id.bt_name, "field 'btName'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btName = null;

    this.target = null;
  }
}
