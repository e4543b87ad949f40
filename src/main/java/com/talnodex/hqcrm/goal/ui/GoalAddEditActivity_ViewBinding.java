/*
 * Finds the activity's title, tab, pager, delete and two top-bar views in a given view tree,
 * stores five of them in the activity's fields, and sends clicks on three of them to the
 * activity's single onClick. The constructor does all of the binding, and unbind may run once
 * afterwards to undo it.
 */
package com.talnodex.hqcrm.goal.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class GoalAddEditActivity_ViewBinding<T extends GoalAddEditActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can detach this view's click listener.
   */
  private View topRightTextView;

  private View btnDelView;

  private View topLeftTextView;

  @UiThread
  public GoalAddEditActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, so a layout without any of these ids fails
    // here instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.top_right_text, "field 'topRightText' and method 'onClick'");
    target.topRightText = Utils.castView(view, R.id.top_right_text, "field 'topRightText'", TextView.class);
    topRightTextView = view;
    // The debouncing listener suppresses rapid repeat clicks, so a double tap does not call
    // onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.btn_del, "field 'btnDel' and method 'onClick'");
    target.btnDel = Utils.castView(view, R.id.btn_del, "field 'btnDel'", FrameLayout.class);
    btnDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // This view gets no activity field and only a listener, so it is held only in topLeftTextView.
    view = Utils.findRequiredView(source, R.id.top_left_text, "method 'onClick'");
    topLeftTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topRightText = null;
    target.topActivityName = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.btnDel = null;

    topRightTextView.setOnClickListener(null);
    topRightTextView = null;
    btnDelView.setOnClickListener(null);
    btnDelView = null;
    topLeftTextView.setOnClickListener(null);
    topLeftTextView = null;

    // Clearing target last is what the check above relies on.
    this.target = null;
  }
}
