/*
 * Binds the add-record activity's header, contact and note views to its fields, and routes clicks
 * and touches to its handlers. The left and right header texts forward clicks to onLeftClick and
 * onRightClick. The voice button has no field and only forwards touch events to voiceTouch. Each
 * view that carries a listener is kept here so unbind can detach it after clearing the activity's
 * fields.
 */
package com.talnodex.bizphone.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class BizPhoneAddPhoneRecordActivity_ViewBinding<T extends BizPhoneAddPhoneRecordActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listener from the left header text.
   */
  private View topLeftView;

  private View topRightView;

  private View voiceView;

  @UiThread
  public BizPhoneAddPhoneRecordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The same view is both the topLeftText field and the click source; a missing id throws
    // IllegalStateException naming both uses.
    view = Utils.findRequiredView(source, R.id.top_left_text, "field 'topLeftText' and method 'onLeftClick'");
    target.topLeftText = Utils.castView(view, R.id.top_left_text, "field 'topLeftText'", TextView.class);
    topLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLeftClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_right_text, "field 'topRightText' and method 'onRightClick'");
    target.topRightText = Utils.castView(view, R.id.top_right_text, "field 'topRightText'", TextView.class);
    topRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRightClick(p0);
      }
    });
    target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
    target.contactHeadImg = Utils.findRequiredViewAsType(source, R.id.contact_head_img, "field 'contactHeadImg'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.rlPress = Utils.findRequiredViewAsType(source, R.id.rl_press, "field 'rlPress'", RelativeLayout.class);
    target.webviewMediarecord = Utils.findRequiredViewAsType(source, R.id.webview_mediarecord, "field 'webviewMediarecord'", FrameLayout.class);
    target.etDesc = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'etDesc'", EditText.class);
    // The description mentions only a method, because no field is bound to the voice button.
    view = Utils.findRequiredView(source, R.id.xunfei_btn, "method 'voiceTouch'");
    voiceView = view;
    // A plain OnTouchListener is used with no debouncing, because every touch event must reach
    // voiceTouch. Its return value decides whether the button keeps receiving the rest of the
    // gesture.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.voiceTouch(p1);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws here, before anything has been changed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topLeftText = null;
    target.topRightText = null;
    target.topActivityName = null;
    target.contactHeadImg = null;
    target.tvName = null;
    target.tvDesc = null;
    target.rlPress = null;
    target.webviewMediarecord = null;
    target.etDesc = null;

    topLeftView.setOnClickListener(null);
    topLeftView = null;
    topRightView.setOnClickListener(null);
    topRightView = null;
    // The touch listener is removed along with the two click listeners, because each one captures
    // target.
    voiceView.setOnTouchListener(null);
    voiceView = null;

    this.target = null;
  }
}
