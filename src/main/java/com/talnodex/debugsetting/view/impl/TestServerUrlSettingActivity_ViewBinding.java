/*
 * Connects a TestServerUrlSettingActivity to its views and undoes that in unbind. The constructor
 * stores each view found in source into the target's fields and gives every id of CLICK_IDS a
 * listener that calls target.onClick. unbind may run only once; after it the target holds no views
 * and no view calls back into it.
 */
package com.talnodex.debugsetting.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

/**
 * {@link TestServerUrlSettingActivity}: binds its fields and hands the clicks of its buttons and
 * switches to onClick.
 */
public class TestServerUrlSettingActivity_ViewBinding<T extends TestServerUrlSettingActivity>
        implements Unbinder {

  /**
   * Ids whose taps go to onClick; the same index is used in clickViews, so unbind removes exactly
   * the listeners that were set.
   */
  private static final int[] CLICK_IDS = {
      R.id.tv_back, R.id.tv_complete, R.id.bt_server_178,
      R.id.bt_server_91, R.id.bt_server_official,
      R.id.bt_h5_server_178, R.id.bt_h5_server_91,
      R.id.bt_h5_server_official, R.id.fl_im_account_switch,
      R.id.fl_tar_switch
  };

  protected T target;

  private final View[] clickViews = new View[CLICK_IDS.length];

  @UiThread
  public TestServerUrlSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup is required: a view missing from source, or of another class, fails the binding
    // with the quoted field name in its message.
    target.etH5ServerUrl = Utils.findRequiredViewAsType(source, R.id.visit_notice_repeat_1, "field 'etH5ServerUrl'", EditText.class);
    target.etServerUrl = Utils.findRequiredViewAsType(source, R.id.customer_2settext1, "field 'etServerUrl'", EditText.class);
    target.btH5Server178 = Utils.findRequiredViewAsType(source, R.id.customer_2settext2, "field 'btH5Server178'", Button.class);
    target.btH5Server91 = Utils.findRequiredViewAsType(source, R.id.visit_notice_customer_2more1, "field 'btH5Server91'", Button.class);
    target.btH5ServerOfficial = Utils.findRequiredViewAsType(source, R.id.visit_notice_repeat_0, "field 'btH5ServerOfficial'", Button.class);
    target.btServer178 = Utils.findRequiredViewAsType(source, R.id.visit_notice_customer_2more0, "field 'btServer178'", Button.class);
    target.btServer91 = Utils.findRequiredViewAsType(source, R.id.yearCalendarView, "field 'btServer91'", Button.class);
    target.btServerOfficial = Utils.findRequiredViewAsType(source, R.id.visit_notice_customer_2set1, "field 'btServerOfficial'", Button.class);
    target.ivImAccount = Utils.findRequiredViewAsType(source, R.id.visit_notice_repeat_3, "field 'ivImAccount'", ImageView.class);
    target.ivTarSwitch = Utils.findRequiredViewAsType(source, R.id.visit_notice_repeat_5, "field 'ivTarSwitch'", ImageView.class);

    for (int i = 0; i < CLICK_IDS.length; i++) {
      View view = Utils.findRequiredView(source, CLICK_IDS[i], "method 'onClick'");
      clickViews[i] = view;
      // Butter Knife's debouncing listener lets one click through and ignores further clicks
      // posted before the main thread has handled it, so a double tap on complete does not run
      // onClick twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields leaves the activity no references to its views.
    target.etH5ServerUrl = null;
    target.etServerUrl = null;
    target.btH5Server178 = null;
    target.btH5Server91 = null;
    target.btH5ServerOfficial = null;
    target.btServer178 = null;
    target.btServer91 = null;
    target.btServerOfficial = null;
    target.ivImAccount = null;
    target.ivTarSwitch = null;

    // Removing each listener drops the view's reference back to the target through the anonymous
    // listener.
    for (int i = 0; i < clickViews.length; i++) {
      clickViews[i].setOnClickListener(null);
      clickViews[i] = null;
    }

    this.target = null;
  }
}
