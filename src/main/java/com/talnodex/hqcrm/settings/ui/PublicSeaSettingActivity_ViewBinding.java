/*
 * Connects a PublicSeaSettingActivity's view fields to views found inside a source view, and
 * routes taps on the top-right and top-left text views to the activity's onAddClick and
 * onBackClick. The constructor looks up each required view by id, fills the activity's fields and
 * keeps the two clickable views in its own fields. unbind reverses this: it nulls the activity's
 * fields, detaches both click listeners and drops the target, so it can run only once.
 */
package com.talnodex.hqcrm.settings.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class PublicSeaSettingActivity_ViewBinding<T extends PublicSeaSettingActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the listener even after the activity's top_right_text field has been
   * nulled.
   */
  private View viewTopRightText;

  /**
   * top_left_text has a click binding but no activity field, so this is the only reference that
   * lets unbind reach it.
   */
  private View viewTopLeftText;

  @UiThread
  public PublicSeaSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The lookup fails with an exception whose message uses the description string when the id is
    // missing from the source view.
    target.top_activity_name = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'top_activity_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.top_right_text, "field 'top_right_text' and method 'onAddClick'");
    // The view found on the line above is reused and cast, so one lookup serves both the field and
    // the click binding.
    target.top_right_text = Utils.castView(view, R.id.top_right_text, "field 'top_right_text'", TextView.class);
    viewTopRightText = view;
    // ButterKnife's debouncing listener drops a second tap that arrives before the first has been
    // handled, so onAddClick does not run twice for one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddClick(v);
      }
    });
    target.clue_rv = Utils.findRequiredViewAsType(source, R.id.clue_rv, "field 'clue_rv'", ListView.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    view = Utils.findRequiredView(source, R.id.top_left_text, "method 'onBackClick'");
    viewTopLeftText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and throws instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.top_activity_name = null;
    target.top_right_text = null;
    target.clue_rv = null;
    target.line = null;

    // Listeners are removed before the references are dropped; otherwise the views would still
    // hold callbacks into the activity.
    viewTopRightText.setOnClickListener(null);
    viewTopRightText = null;
    viewTopLeftText.setOnClickListener(null);
    viewTopLeftText = null;

    this.target = null;
  }
}
