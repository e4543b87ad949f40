/*
 * Binds PartnerManageActivity's two header text views and forwards clicks on top_left_text and
 * partner_role_setting_layout to its no-argument handlers. Neither clickable view has an activity
 * field, so backView and partnerSettingView are the only references that let unbind remove their
 * listeners. unbind throws if called a second time.
 */
package com.talnodex.hqcrm.settings.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class PartnerManageActivity_ViewBinding<T extends PartnerManageActivity> implements Unbinder {
  protected T target;

  private View backView;

  private View partnerSettingView;

  @UiThread
  public PartnerManageActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.top_activity_name = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'top_activity_name'", TextView.class);
    target.top_right_text = Utils.findRequiredViewAsType(source, R.id.top_right_text, "field 'top_right_text'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.top_left_text, "method 'onBackClick'");
    backView = view;
    // The handlers take no parameters, so the clicked view is not passed on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.partner_role_setting_layout, "method 'onPartnerSettingClick'");
    partnerSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPartnerSettingClick();
      }
    });
  }

  /**
   * Nulls the activity's view fields, then detaches both listeners so they no longer hold the
   * activity. Last, it clears target, which marks the binding as released.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.top_activity_name = null;
    target.top_right_text = null;

    backView.setOnClickListener(null);
    backView = null;
    partnerSettingView.setOnClickListener(null);
    partnerSettingView = null;

    this.target = null;
  }
}
