/*
 * Binds the list activity's title bar. It stores the right-hand text and title views on the
 * activity and sends clicks on the top-left text, with the clicked view, to the activity's
 * onClick. unbind clears those fields, detaches the click listener and throws if called twice.
 */
package com.talnodex.bizphone.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class BizPhoneListActivity_ViewBinding<T extends BizPhoneListActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove its click listener.
   */
  private View viewTopLeftText;

  @UiThread
  public BizPhoneListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mTopRightText = Utils.findRequiredViewAsType(source, R.id.top_right_text, "field 'mTopRightText'", TextView.class);
    target.mTopActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'mTopActivityName'", TextView.class);
    viewTopLeftText = Utils.findRequiredView(source, R.id.top_left_text, "method 'onClick'");
    viewTopLeftText.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The view is passed on so onClick can tell by its id which control was tapped.
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run on this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTopRightText = null;
    target.mTopActivityName = null;

    viewTopLeftText.setOnClickListener(null);
    viewTopLeftText = null;

    this.target = null;
  }
}
