/*
 * Binds PartnerRoleSettingActivity's title, confirm text and list fields from the source view,
 * sends confirm taps to confirm() and back taps to onBackClick(), and lets unbind clear the fields
 * and both listeners.
 */
package com.talnodex.hqcrm.partner.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class PartnerRoleSettingActivity_ViewBinding<T extends PartnerRoleSettingActivity> implements Unbinder {
  protected T target;

  private View view2131362057;

  private View view2131362038;

  @UiThread
  public PartnerRoleSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.top_activity_name = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'top_activity_name'", TextView.class);
    // The confirm text is both a bound field and a click target, so it is looked up once, cast for
    // the field and kept for unbind.
    view = Utils.findRequiredView(source, R.id.top_right_text, "field 'top_right_text' and method 'confirm'");
    target.top_right_text = Utils.castView(view, R.id.top_right_text, "field 'top_right_text'", TextView.class);
    view2131362057 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", RecyclerView.class);
    // The back text has a listener but no field, so only its view reference is kept, for removing
    // the listener in unbind.
    view = Utils.findRequiredView(source, R.id.top_left_text, "method 'onBackClick'");
    view2131362038 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.top_activity_name = null;
    target.top_right_text = null;
    target.recyclerView = null;

    view2131362057.setOnClickListener(null);
    view2131362057 = null;
    view2131362038.setOnClickListener(null);
    view2131362038 = null;


    this.target = null;
  }
}
