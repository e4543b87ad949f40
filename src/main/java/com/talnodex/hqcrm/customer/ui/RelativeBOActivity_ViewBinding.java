/*
 * Links a RelativeBOActivity to its views. Three required views are looked up by id and stored in
 * the activity's fields, and the back button gets a click listener that calls doBack. The button
 * is kept in backView so that unbind can remove that listener. unbind then nulls the fields and
 * the target, and a second call throws.
 */
package com.talnodex.hqcrm.customer.ui;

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

public class RelativeBOActivity_ViewBinding<T extends RelativeBOActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the click listener set in the constructor.
   */
  private View backView;

  @UiThread public RelativeBOActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'listView'", RecyclerView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'title'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.top_left_text, "method 'doBack'");
    backView = view;
    // ButterKnife's debouncing listener suppresses rapid repeat clicks before it calls doBack.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.doBack();
      }
    });
  }

  @Override @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.swipeToLoadLayout = null;
    target.listView = null;
    target.title = null;

    // The listener is removed before the reference is dropped, so the view no longer calls into
    // the activity.
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
