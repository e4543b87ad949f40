/*
 * Binds MultiforecastDetailActivity's list, total and edit-button fields from the source view, and
 * routes clicks on both top-bar buttons to target.onClick through debouncing listeners. unbind
 * clears the fields and listeners and may be called only once.
 */
package com.talnodex.hqcrm.project.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class MultiforecastDetailActivity_ViewBinding<T extends MultiforecastDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can detach the listener.
   */
  private View topRightView;

  private View topLeftView;

  @UiThread
  public MultiforecastDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'listView'", RecyclerView.class);
    target.totalMoney = Utils.findRequiredViewAsType(source, R.id.total_money, "field 'totalMoney'", TextView.class);
    // This view is both a bound field and a click source, so it is looked up once, cast for the
    // field, and reused for the listener.
    view = Utils.findRequiredView(source, R.id.top_right_text, "field 'top_right_text' and method 'onClick'");
    target.top_right_text = Utils.castView(view, R.id.top_right_text, "field 'top_right_text'", TextView.class);
    topRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back button is bound for its click only; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.top_left_text, "method 'onClick'");
    topLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listView = null;
    target.totalMoney = null;
    target.top_right_text = null;

    // Removing listeners drops the anonymous classes, which capture target, so the views no longer
    // reference the activity.
    topRightView.setOnClickListener(null);
    topRightView = null;

    topLeftView.setOnClickListener(null);
    topLeftView = null;

    this.target = null;
  }
}
