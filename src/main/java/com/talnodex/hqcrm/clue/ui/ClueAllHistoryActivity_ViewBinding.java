/*
 * Binds ClueAllHistoryActivity's three view fields and routes clicks on the back view to
 * onLeftBackClick; unbind clears the fields and the listener again.
 */
package com.talnodex.hqcrm.clue.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.visit.widget.swipetoloadlayout.SwipeToLoadLayout;

import com.talnodex.mgm.R;

public class ClueAllHistoryActivity_ViewBinding<T extends ClueAllHistoryActivity> implements Unbinder {
  protected T target;

  private View leftBackView;

  /**
   * Each required lookup throws if the view is absent or of another type, so the layout must
   * contain all four ids.
   */
  @UiThread
  public ClueAllHistoryActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", RecyclerView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    leftBackView = Utils.findRequiredView(source, R.id.top_left_text, "method 'onLeftBackClick'");
    // The debouncing listener drops repeated clicks that arrive before it re-enables, so a quick
    // double tap doesn't call onLeftBackClick twice.
    leftBackView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onLeftBackClick(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topActivityName = null;
    target.swipeTarget = null;
    target.swipeToLoadLayout = null;

    // The listener is removed so the view no longer holds a reference back to the activity.
    leftBackView.setOnClickListener(null);
    leftBackView = null;

    this.target = null;
  }
}
