/*
 * Binds CheckVerifyCodeActivity's four view fields from an inflated layout and sends clicks on
 * four views to its onClick, then undoes all of it in unbind. The constructor fills the target's
 * fields and keeps its own reference to each clickable view, so unbind can remove the listeners
 * later. Once unbind has cleared the target, a second call throws IllegalStateException.
 */
package com.talnodex.user.view.login.loginByVerifyCode;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class CheckVerifyCodeActivity_ViewBinding<T extends CheckVerifyCodeActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind's null check depends on this.
   */
  protected T target;

  /**
   * Held only so unbind can remove the listeners; tv_back and bt_next have no field in the
   * activity.
   */
  private View requestVerifyCodeView;
  private View voiceVerifyCodeView;
  private View backView;
  private View nextView;

  @UiThread
  public CheckVerifyCodeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'etPhoneNumber'", EditText.class);
    target.etVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'etVerifyCode'", EditText.class);
    View view;
    // findRequiredView throws if the id is absent from source, and the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.tv_request_verify_code, "field 'tvRequestVerifyCode' and method 'onClick'");
    target.tvRequestVerifyCode = Utils.castView(view, R.id.tv_request_verify_code, "field 'tvRequestVerifyCode'", TextView.class);
    requestVerifyCodeView = view;
    // DebouncingOnClickListener drops a click that comes right after another before forwarding it,
    // so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_voice_verify_code, "field 'tvVoiceVerifyCode' and method 'onClick'");
    target.tvVoiceVerifyCode = Utils.castView(view, R.id.tv_voice_verify_code, "field 'tvVoiceVerifyCode'", TextView.class);
    voiceVerifyCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_next, "method 'onClick'");
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Subclasses that override unbind must call this version so the fields and listeners are still
   * cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etPhoneNumber = null;
    target.etVerifyCode = null;
    target.tvRequestVerifyCode = null;
    target.tvVoiceVerifyCode = null;

    // Listeners are removed before the references are dropped, because each anonymous listener
    // holds target and would keep the activity reachable from its view.
    requestVerifyCodeView.setOnClickListener(null);
    requestVerifyCodeView = null;
    voiceVerifyCodeView.setOnClickListener(null);
    voiceVerifyCodeView = null;
    backView.setOnClickListener(null);
    backView = null;
    nextView.setOnClickListener(null);
    nextView = null;

    this.target = null;
  }
}
