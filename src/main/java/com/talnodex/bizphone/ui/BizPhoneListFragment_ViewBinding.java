/*
 * Binds the list fragment's swipe layout and RecyclerView from the inflated view. It sends clicks
 * on the create-call and create-meeting buttons to the fragment's single onClick, which tells them
 * apart by id. Both button views are kept so unbind can detach their listeners after clearing the
 * fragment fields. The target is then dropped, so a second unbind throws.
 */
package com.talnodex.bizphone.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;
import com.talnodex.visit.widget.swipetoloadlayout.SwipeToLoadLayout;

public class BizPhoneListFragment_ViewBinding<T extends BizPhoneListFragment> implements Unbinder {
  protected T target;

  /**
   * Kept for unbind; this button and viewCreateMeeting share one onClick handler on the target.
   */
  private View viewCreateCall;

  private View viewCreateMeeting;

  @UiThread
  public BizPhoneListFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.mSwipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'mSwipeToLoadLayout'", SwipeToLoadLayout.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'mList'", RecyclerView.class);
    View view = Utils.findRequiredView(source, R.id.btn_create_call, "method 'onClick'");
    viewCreateCall = view;
    // Debounced so a double tap does not open the picker or the create screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_create_meeting, "method 'onClick'");
    viewCreateMeeting = view;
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
    // A null target means this binding was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSwipeToLoadLayout = null;
    target.mList = null;

    // The listeners capture the target, so removing them frees the fragment from the button views.
    viewCreateCall.setOnClickListener(null);
    viewCreateCall = null;
    viewCreateMeeting.setOnClickListener(null);
    viewCreateMeeting = null;

    this.target = null;
  }
}
