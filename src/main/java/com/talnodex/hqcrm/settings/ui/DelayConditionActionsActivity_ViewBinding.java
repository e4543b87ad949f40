/*
 * Wires the DelayConditionActionsActivity views and clicks for ButterKnife. The constructor looks
 * up the recycler view and both title texts in the source view, assigns them to the activity, and
 * routes the two top buttons' clicks through debouncing listeners to onTopLeftClick and
 * onTopRightClick. unbind clears those fields and listeners once, and a second call throws.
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

public class DelayConditionActionsActivity_ViewBinding<T extends DelayConditionActionsActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the right button view so unbind can detach its listener after the target's field is
   * nulled.
   */
  private View topRightTextView;

  private View topLeftTextView;

  @UiThread
  public DelayConditionActionsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", RecyclerView.class);
    View view;
    // One lookup feeds both the top_right_text field and the onTopRightClick listener.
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
    // Bound only for its click, which closes the activity; there is no matching field on the
    // target.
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
    // Guards against a double unbind, since target is set to null at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.top_right_text = null;
    target.top_activity_name = null;

    // Listeners are detached as well as fields cleared, so the views no longer hold references
    // back to the activity.
    topRightTextView.setOnClickListener(null);
    topRightTextView = null;
    topLeftTextView.setOnClickListener(null);
    topLeftTextView = null;

    this.target = null;
  }
}
