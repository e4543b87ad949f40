/*
 * Binds the selection screen's title bar and list into the target activity. It also wires taps on
 * the left and right title views to the activity's back and confirm handlers. Both clickable views
 * are kept here so unbind can detach their listeners after the target's fields are cleared. unbind
 * clears the target first, so a second call throws. It then nulls the four fields and removes both
 * listeners.
 */
package com.talnodex.hqcrm.report.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class ClueSelectActivity_ViewBinding<T extends ClueSelectActivity> implements Unbinder {
  protected T target;

  /**
   * Kept separately from target.tvTopLeft because unbind nulls that field before it removes the
   * listener.
   */
  private View topLeftView;

  private View topRightView;

  @UiThread
  public ClueSelectActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_top_left, "field 'tvTopLeft' and method 'onTvTopLeftClick'");
    target.tvTopLeft = Utils.castView(view, R.id.tv_top_left, "field 'tvTopLeft'", TextView.class);
    topLeftView = view;
    // The debouncing listener drops rapid repeat taps, so one quick double tap cannot run the
    // handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTvTopLeftClick(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_top_right, "field 'tvTopRight' and method 'onTvTopRightClick'");
    target.tvTopRight = Utils.castView(view, R.id.tv_top_right, "field 'tvTopRight'", TextView.class);
    topRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTvTopRightClick(v);
      }
    });
    target.rvSelect = Utils.findRequiredViewAsType(source, R.id.rv_select, "field 'rvSelect'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() fails here because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTopLeft = null;
    target.tvTitle = null;
    target.tvTopRight = null;
    target.rvSelect = null;

    // Removing the listeners drops their references to the activity held by the views.
    topLeftView.setOnClickListener(null);
    topLeftView = null;
    topRightView.setOnClickListener(null);
    topRightView = null;
  }
}
