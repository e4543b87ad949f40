/*
 * Connects CRMFunnelNameSettings' annotated fields to its layout. It routes clicks on the save
 * button, the switch icon and the back button to onTopRightClick, onFunnelRadioClick and onBaCK.
 * The constructor finds each view by id and fails if one is missing or of the wrong type. The
 * three clickable views are kept so that unbind can remove their listeners, and unbind throws if
 * called a second time.
 */
package com.talnodex.hqcrm.settings.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.widget.ClearEditText;

import com.talnodex.mgm.R;

public class CRMFunnelNameSettings_ViewBinding<T extends CRMFunnelNameSettings> implements Unbinder {
  /**
   * Set to null at the end of unbind; that null is what makes a repeated unbind throw.
   */
  protected T target;

  /**
   * Held only so that unbind can remove the save button's listener.
   */
  private View viewTopRight;

  private View viewFunnelSwitch;

  private View viewTopLeft;

  @UiThread
  public CRMFunnelNameSettings_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.top_activity_name = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'top_activity_name'", TextView.class);
    // The description string appears in the error when the id is missing or its view has another
    // type.
    view = Utils.findRequiredView(source, R.id.top_right_text, "field 'top_right_text' and method 'onTopRightClick'");
    target.top_right_text = Utils.castView(view, R.id.top_right_text, "field 'top_right_text'", TextView.class);
    viewTopRight = view;
    // DebouncingOnClickListener ignores a click that comes before it re-enables after the last
    // one, so a fast double tap sends one save instead of two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTopRightClick(v);
      }
    });
    // Each of the three listeners calls a different method, unlike the custom funnel screen, where
    // all clicks share one handler.
    view = Utils.findRequiredView(source, R.id.iv_loudoukaiqi, "field 'iv_loudoukaiqi' and method 'onFunnelRadioClick'");
    target.iv_loudoukaiqi = Utils.castView(view, R.id.iv_loudoukaiqi, "field 'iv_loudoukaiqi'", ImageView.class);
    viewFunnelSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFunnelRadioClick(v);
      }
    });
    // loudoukaiqi_value and loudou_desc are bound without any click handling.
    target.loudoukaiqi_value = Utils.findRequiredViewAsType(source, R.id.loudoukaiqi_value, "field 'loudoukaiqi_value'", TextView.class);
    target.cet_loudoumingcheng = Utils.findRequiredViewAsType(source, R.id.cet_loudoumingcheng, "field 'cet_loudoumingcheng'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.top_left_text, "field 'top_left_text' and method 'onBaCK'");
    target.top_left_text = Utils.castView(view, R.id.top_left_text, "field 'top_left_text'", TextView.class);
    viewTopLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBaCK(v);
      }
    });
    target.loudou_desc = Utils.findRequiredViewAsType(source, R.id.loudou_desc, "field 'loudou_desc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Clearing the fields drops the activity's references to the views; removing the listeners
    // drops the views' references back to the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.top_activity_name = null;
    target.top_right_text = null;
    target.iv_loudoukaiqi = null;
    target.loudoukaiqi_value = null;
    target.cet_loudoumingcheng = null;
    target.top_left_text = null;
    target.loudou_desc = null;

    viewTopRight.setOnClickListener(null);
    viewTopRight = null;
    viewFunnelSwitch.setOnClickListener(null);
    viewFunnelSwitch = null;
    viewTopLeft.setOnClickListener(null);
    viewTopLeft = null;

    this.target = null;
  }
}
