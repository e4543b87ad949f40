/*
 * Wires RegisterActivity's view fields and click handling to views found under a source view, in
 * the form ButterKnife's Unbinder expects. The constructor looks up each required view by id and
 * casts it into the activity's field. It gives five clickable views a DebouncingOnClickListener
 * that forwards to target.onClick. It keeps its own references to those five views so unbind can
 * later detach their listeners. unbind clears everything; a second call throws because target is
 * already null.
 */
package com.talnodex.user.view.register;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  /**
   * Holds the bound activity; set to null by unbind and used as the already-cleared flag.
   */
  protected T target;

  private View viewShowOrHidePassword;

  private View viewRequestVerifyCode;

  private View viewVoiceVerifyCode;

  private View viewCancel;

  private View viewNext;

  @UiThread
  public RegisterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the exception thrown when the id is missing from
    // the layout or has the wrong type.
    target.etPhoneNumber = Utils.findRequiredViewAsType(source, com.talnodex.mgm.R.id.et_phone_number, "field 'etPhoneNumber'", EditText.class);
    target.etVerifyCode = Utils.findRequiredViewAsType(source, com.talnodex.mgm.R.id.et_verify_code, "field 'etVerifyCode'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, com.talnodex.mgm.R.id.et_password, "field 'etPassword'", EditText.class);
    // Found and cast in two steps because the same view needs both the field assignment and a
    // click listener.
    view = Utils.findRequiredView(source, com.talnodex.mgm.R.id.iv_show_or_hide_password, "field 'ivShowOrHidePassword' and method 'onClick'");
    target.ivShowOrHidePassword = Utils.castView(view, com.talnodex.mgm.R.id.iv_show_or_hide_password, "field 'ivShowOrHidePassword'", ImageView.class);
    viewShowOrHidePassword = view;
    // The debouncing listener drops clicks that follow too quickly, so a double tap reaches
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, com.talnodex.mgm.R.id.tv_request_verify_code, "field 'tvRequestVerifyCode' and method 'onClick'");
    target.tvRequestVerifyCode = Utils.castView(view, com.talnodex.mgm.R.id.tv_request_verify_code, "field 'tvRequestVerifyCode'", TextView.class);
    viewRequestVerifyCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, com.talnodex.mgm.R.id.tv_voice_verify_code, "field 'tvVoiceVerifyCode' and method 'onClick'");
    target.tvVoiceVerifyCode = Utils.castView(view, com.talnodex.mgm.R.id.tv_voice_verify_code, "field 'tvVoiceVerifyCode'", TextView.class);
    viewVoiceVerifyCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Cancel and next have no field in the activity, only a listener, so only the local reference
    // is kept.
    view = Utils.findRequiredView(source, com.talnodex.mgm.R.id.tv_cancel, "method 'onClick'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, com.talnodex.mgm.R.id.bt_next, "method 'onClick'");
    viewNext = view;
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
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etPhoneNumber = null;
    target.etVerifyCode = null;
    target.etPassword = null;
    target.ivShowOrHidePassword = null;
    target.tvRequestVerifyCode = null;
    target.tvVoiceVerifyCode = null;

    // Listeners are removed so these views no longer call into the activity once unbound.
    viewShowOrHidePassword.setOnClickListener(null);
    viewShowOrHidePassword = null;
    viewRequestVerifyCode.setOnClickListener(null);
    viewRequestVerifyCode = null;
    viewVoiceVerifyCode.setOnClickListener(null);
    viewVoiceVerifyCode = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewNext.setOnClickListener(null);
    viewNext = null;

    // Cleared last, so a repeat call hits the guard above.
    this.target = null;
  }
}
