/*
 * Connects BindPhoneNumberActivity's view fields and click handling to a view tree and later
 * disconnects them. The constructor looks up each required view by id, casts it into the matching
 * target field, and attaches a DebouncingOnClickListener that forwards the tap to target.onClick.
 * unbind nulls those fields, detaches the listeners and drops the target. A second call to unbind
 * finds the target already null and throws.
 */
package com.talnodex.user.view.login.loginByThirdPart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class BindPhoneNumberActivity_ViewBinding<T extends BindPhoneNumberActivity> implements Unbinder {
  protected T target;

  /**
   * The four clickable views are kept only so that unbind can detach their listeners. cancelView
   * is the only reference to the cancel view, because the activity has no field for it.
   */
  private View voiceVerifyCodeView;

  private View completeView;

  private View requestVerifyCodeView;

  private View cancelView;

  @UiThread
  public BindPhoneNumberActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'etPhoneNumber'", EditText.class);
    target.etVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'etVerifyCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_request_verify_code, "field 'tvRequestVerifyCode' and method 'onClick'");
    target.tvRequestVerifyCode = Utils.castView(view, R.id.tv_request_verify_code, "field 'tvRequestVerifyCode'", TextView.class);
    requestVerifyCodeView = view;
    // DebouncingOnClickListener drops rapid repeat taps, and the rest reach the single onClick
    // dispatcher in the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_complete, "field 'btComplete' and method 'onClick'");
    target.btComplete = Utils.castView(view, R.id.bt_complete, "field 'btComplete'", Button.class);
    completeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_voice_verify_code, "field 'tvVoiceVerifyCode' and method 'onClick'");
    target.tvVoiceVerifyCode = Utils.castView(view, R.id.tv_voice_verify_code, "field 'tvVoiceVerifyCode'", TextView.class);
    voiceVerifyCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // tv_cancel is bound only to onClick, with no field, so its description mentions just the
    // method.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    cancelView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etPhoneNumber = null;
    target.etVerifyCode = null;
    target.tvRequestVerifyCode = null;
    target.btComplete = null;
    target.tvVoiceVerifyCode = null;

    requestVerifyCodeView.setOnClickListener(null);
    requestVerifyCodeView = null;
    completeView.setOnClickListener(null);
    completeView = null;
    voiceVerifyCodeView.setOnClickListener(null);
    voiceVerifyCodeView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;

    // Clearing the target last marks the binding as released, which the guard above checks.
    this.target = null;
  }
}
