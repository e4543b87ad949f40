/*
 * Connects a BizPhonePersonListAdapter.ViewHolder to its row: it looks up the name and phone text
 * views and wires the delete button, with a debounced listener, to the holder's onClick. unbind
 * clears the fields, detaches the listener and drops target, and it may run only once.
 */
package com.talnodex.bizphone.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class BizPhonePersonListAdapter$ViewHolder_ViewBinding<T extends BizPhonePersonListAdapter.ViewHolder>
    implements Unbinder {
  protected T target;

  /**
   * Held so that unbind can remove the listener from the delete button.
   */
  private View deleteView;

  @UiThread
  public BizPhonePersonListAdapter$ViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvTel = Utils.findRequiredViewAsType(source, R.id.tv_tel, "field 'mTvTel'", TextView.class);
    // A missing delete button fails here, at bind time, rather than on the first tap.
    deleteView = Utils.findRequiredView(source, R.id.btn_delete, "method 'onClick'");
    deleteView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvName = null;
    target.mTvTel = null;

    deleteView.setOnClickListener(null);
    deleteView = null;

    this.target = null;
  }
}
