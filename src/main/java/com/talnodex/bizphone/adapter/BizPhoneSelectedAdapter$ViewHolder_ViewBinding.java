/*
 * Connects BizPhoneSelectedAdapter.ViewHolder to its single name text view and clears that field
 * on unbind, which may run only once.
 */
package com.talnodex.bizphone.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class BizPhoneSelectedAdapter$ViewHolder_ViewBinding<T extends BizPhoneSelectedAdapter.ViewHolder>
    implements Unbinder {
  protected T target;

  @UiThread
  public BizPhoneSelectedAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Fails immediately if the row layout has no such view or the view is not a TextView.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeat call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvName = null;

    this.target = null;
  }
}
