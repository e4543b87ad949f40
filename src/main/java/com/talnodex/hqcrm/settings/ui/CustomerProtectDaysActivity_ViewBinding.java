/*
 * Wires the CustomerProtectDaysActivity view fields and click handlers for ButterKnife. The
 * constructor looks up each required view in the source view, assigns the activity's fields, and
 * routes the top-left and top-right clicks to onTopLeftClick and onTopRightClick through
 * debouncing listeners. unbind reverses this by clearing the fields and listeners, and it may run
 * only once.
 */
package com.talnodex.hqcrm.settings.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class CustomerProtectDaysActivity_ViewBinding<T extends CustomerProtectDaysActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove its click listener, because the field on the target is cleared
   * first.
   */
  private View topRightTextView;

  private View topLeftTextView;

  @UiThread
  public CustomerProtectDaysActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The same view serves both as the top_right_text field and as the click source for
    // onTopRightClick, so it is looked up once and reused.
    view = Utils.findRequiredView(source, R.id.top_right_text, "field 'top_right_text' and method 'onTopRightClick'");
    target.top_right_text = Utils.castView(view, R.id.top_right_text, "field 'top_right_text'", TextView.class);
    topRightTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onTopRightClick(clicked);
      }
    });
    target.top_activity_name = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'top_activity_name'", TextView.class);
    target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
    // The left button is bound only for its click; the activity keeps no field for it.
    view = Utils.findRequiredView(source, R.id.top_left_text, "method 'onTopLeftClick'");
    topLeftTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onTopLeftClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws instead of failing later on the cleared
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.top_right_text = null;
    target.top_activity_name = null;
    target.container = null;
    target.scrollView = null;

    topRightTextView.setOnClickListener(null);
    topRightTextView = null;
    topLeftTextView.setOnClickListener(null);
    topLeftTextView = null;

    // Clearing target last releases the activity and makes any further unbind call fail the check
    // above.
    this.target = null;
  }
}
