/*
 * Connects GoalListActivity's annotated fields to views in the inflated layout and routes clicks
 * on the top-left text and top-right icon to its onClick(View); unbind undoes all of it. Each
 * lookup is a required one, so a missing id or a view of the wrong type fails in the constructor
 * rather than leaving a null field.
 */
package com.talnodex.hqcrm.goal.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class GoalListActivity_ViewBinding<T extends GoalListActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the listener from the top-left text, which has no field on the
   * target.
   */
  private View viewTopLeftText;

  private View viewTopRightIv;

  @UiThread
  public GoalListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.top_right_iv, "field 'topRightIv' and method 'onClick'");
    target.topRightIv = Utils.castView(view, R.id.top_right_iv, "field 'topRightIv'", ImageView.class);
    viewTopRightIv = view;
    // Debounced listener: a click that arrives before the main thread runs its next queued work is
    // dropped, so a double tap opens only one add screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.flNetError = Utils.findRequiredViewAsType(source, R.id.fl_net_error, "field 'flNetError'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.top_left_text, "method 'onClick'");
    viewTopLeftText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, since target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topActivityName = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.topRightIv = null;
    target.flNetError = null;

    viewTopRightIv.setOnClickListener(null);
    viewTopRightIv = null;
    viewTopLeftText.setOnClickListener(null);
    viewTopLeftText = null;

    this.target = null;
  }
}
