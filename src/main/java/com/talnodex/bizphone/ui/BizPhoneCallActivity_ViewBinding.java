/*
 * Binds the call activity's minimize button, whose click forwards to onClick; unbind removes that
 * listener. No view fields are set on the activity.
 */
package com.talnodex.bizphone.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class BizPhoneCallActivity_ViewBinding<T extends BizPhoneCallActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the listener, since the activity has no field for this button.
   */
  private View minimizeView;

  @UiThread
  public BizPhoneCallActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_minimize, "method 'onClick'");
    minimizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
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
    // Calling unbind a second time throws here, before the listener is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    minimizeView.setOnClickListener(null);
    minimizeView = null;

    this.target = null;
  }
}
