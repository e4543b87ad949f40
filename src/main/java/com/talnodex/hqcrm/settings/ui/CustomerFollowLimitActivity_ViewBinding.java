/*
 * Connects CustomerFollowLimitActivity's title, save text and list to its fields, and sends save
 * and back clicks to submit and onBackClick. unbind clears the fields and listeners and may run
 * only once.
 */
package com.talnodex.hqcrm.settings.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

/**
 * Keeps the two clicked views so unbind can remove their listeners.
 */
public class CustomerFollowLimitActivity_ViewBinding<T extends CustomerFollowLimitActivity> implements Unbinder {
  protected T target;

  private View viewTopRightText;

  private View viewTopLeftText;

  @UiThread
  public CustomerFollowLimitActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.top_activity_name = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'top_activity_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.top_right_text, "field 'top_right_text' and method 'submit'");
    target.top_right_text = Utils.castView(view, R.id.top_right_text, "field 'top_right_text'", TextView.class);
    viewTopRightText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", RecyclerView.class);
    // The back view has no field, only a click handler, so just the View is kept.
    view = Utils.findRequiredView(source, R.id.top_left_text, "method 'onBackClick'");
    viewTopLeftText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.top_activity_name = null;
    target.top_right_text = null;
    target.recyclerView = null;

    // Clearing listeners before dropping references leaves no link from the views back to the
    // activity.
    viewTopRightText.setOnClickListener(null);
    viewTopRightText = null;
    viewTopLeftText.setOnClickListener(null);
    viewTopLeftText = null;

    this.target = null;
  }
}
