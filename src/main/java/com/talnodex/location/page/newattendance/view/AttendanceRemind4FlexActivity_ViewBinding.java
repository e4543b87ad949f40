/*
 * Connects AttendanceRemind4FlexActivity's views and handlers. The constructor looks up each id in
 * source, stores the typed view in the target's field, and attaches listeners that forward to the
 * target's onClick or onCheckedChanged. The five views that carry listeners are also kept here so
 * that unbind can detach them; views needed only as fields are not kept. unbind clears the
 * target's fields and listeners. It can succeed only once, since a second call finds target null
 * and throws IllegalStateException.
 */
package com.talnodex.location.page.newattendance.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.mgm.R;

public class AttendanceRemind4FlexActivity_ViewBinding<T extends AttendanceRemind4FlexActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind's guard treats null as already cleared.
   */
  protected T target;

  /**
   * This and the next four fields exist only so unbind can remove the listeners set in the
   * constructor.
   */
  private View topLeftTextView;

  private View remindStatusView;

  private View checkInRemindView;

  private View checkOutRemindView;

  private View repeatRemindView;

  @UiThread
  public AttendanceRemind4FlexActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description names the field and method needing this view and is used in the error raised
    // when the id is missing from source.
    view = Utils.findRequiredView(source, R.id.top_left_text, "field 'topLeftText' and method 'onClick'");
    target.topLeftText = Utils.castView(view, R.id.top_left_text, "field 'topLeftText'", TextView.class);
    topLeftTextView = view;
    // Wrapped in ButterKnife's DebouncingOnClickListener; doClick passes the clicked view on, and
    // onClick then picks the action by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Views with no handler are looked up and cast in one step and are not kept here.
    target.topRightText = Utils.findRequiredViewAsType(source, R.id.top_right_text, "field 'topRightText'", TextView.class);
    target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
    // remind_status receives two listeners: the checked-change one drives the config, and the
    // click one reaches an onClick branch that does nothing.
    view = Utils.findRequiredView(source, R.id.remind_status, "field 'remindStatus', method 'onCheckedChanged', and method 'onClick'");
    target.remindStatus = Utils.castView(view, R.id.remind_status, "field 'remindStatus'", CheckBox.class);
    remindStatusView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      @Instrumented
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // VdsAgent is told of the change before the target updates its config.
        VdsAgent.onCheckedChanged(this,button,isChecked);
        target.onCheckedChanged(isChecked);
      }
    });
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.check_in_remind, "field 'checkInRemind' and method 'onClick'");
    target.checkInRemind = Utils.castView(view, R.id.check_in_remind, "field 'checkInRemind'", RelativeLayout.class);
    checkInRemindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.check_out_remind, "field 'checkOutRemind' and method 'onClick'");
    target.checkOutRemind = Utils.castView(view, R.id.check_out_remind, "field 'checkOutRemind'", RelativeLayout.class);
    checkOutRemindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.repeat_remind, "field 'repeatRemind' and method 'onClick'");
    target.repeatRemind = Utils.castView(view, R.id.repeat_remind, "field 'repeatRemind'", RelativeLayout.class);
    repeatRemindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.checkInTimeLabel = Utils.findRequiredViewAsType(source, R.id.check_in_time_label, "field 'checkInTimeLabel'", TextView.class);
    target.checkOutTimeLabel = Utils.findRequiredViewAsType(source, R.id.check_out_time_label, "field 'checkOutTimeLabel'", TextView.class);
    target.repeatRemindLabel = Utils.findRequiredViewAsType(source, R.id.repeat_remind_label, "field 'repeatRemindLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Stops a second unbind from dereferencing the views already set to null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields drops the activity's references to the views.
    target.topLeftText = null;
    target.topRightText = null;
    target.topActivityName = null;
    target.remindStatus = null;
    target.checkInRemind = null;
    target.checkOutRemind = null;
    target.repeatRemind = null;
    target.checkInTimeLabel = null;
    target.checkOutTimeLabel = null;
    target.repeatRemindLabel = null;

    topLeftTextView.setOnClickListener(null);
    topLeftTextView = null;
    ((CompoundButton) remindStatusView).setOnCheckedChangeListener(null);
    remindStatusView.setOnClickListener(null);
    remindStatusView = null;
    checkInRemindView.setOnClickListener(null);
    checkInRemindView = null;
    checkOutRemindView.setOnClickListener(null);
    checkOutRemindView = null;
    repeatRemindView.setOnClickListener(null);
    repeatRemindView = null;

    // Cleared last, which marks the bindings as cleared for the guard above.
    this.target = null;
  }
}
