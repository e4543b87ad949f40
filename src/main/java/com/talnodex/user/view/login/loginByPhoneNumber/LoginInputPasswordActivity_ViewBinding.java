/*
 * Binds the password-login screen. The constructor stores eight views in the activity's fields and
 * gives each of seven clickable ids a listener that forwards to the activity's onClick. unbind
 * nulls those fields, detaches the listeners and may run only once.
 */
package com.talnodex.user.view.login.loginByPhoneNumber;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

/**
 * Assigns the screen's views to the target's fields and routes clicks on the more menu, the
 * sign-in platforms, login, the verify-code login and the header to target.onClick.
 */
public class LoginInputPasswordActivity_ViewBinding<T extends LoginInputPasswordActivity> implements Unbinder {
  protected T target;

  private View[] clickViews;

  @UiThread
  public LoginInputPasswordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.ivUserHeader = Utils.findRequiredViewAsType(source, R.id.iv_user_header, "field 'ivUserHeader' and method 'onClick'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    // The password underline is kept as a plain View, so no type check is made for it.
    target.viewPasswordLine = Utils.findRequiredView(source, R.id.view_password_line, "field 'viewPasswordLine'");
    target.ivWechat = Utils.findRequiredViewAsType(source, R.id.iv_wechat, "field 'ivWechat' and method 'onClick'", ImageView.class);
    target.ivQq = Utils.findRequiredViewAsType(source, R.id.iv_qq, "field 'ivQq' and method 'onClick'", ImageView.class);
    target.ivSina = Utils.findRequiredViewAsType(source, R.id.iv_sina, "field 'ivSina' and method 'onClick'", ImageView.class);
    target.btLogin = Utils.findRequiredViewAsType(source, R.id.bt_login, "field 'btLogin' and method 'onClick'", Button.class);

    // The three platform icons, login and the header are both fields and click targets. The more
    // menu and the verify-code link are click targets only and are looked up just here.
    int[] clickIds = {R.id.tv_more, R.id.iv_wechat, R.id.iv_qq, R.id.iv_sina,
        R.id.bt_login, R.id.tv_login_by_captcha, R.id.iv_user_header};
    clickViews = new View[clickIds.length];
    for (int i = 0; i < clickIds.length; i++) {
      View view = Utils.findRequiredView(source, clickIds[i], "method 'onClick'");
      clickViews[i] = view;
      // Debounced, so a fast second tap on login doesn't call onClick twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, and throwing here keeps the clearing from
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivUserHeader = null;
    target.tvUserName = null;
    target.etPassword = null;
    target.viewPasswordLine = null;
    target.ivWechat = null;
    target.ivQq = null;
    target.ivSina = null;
    target.btLogin = null;

    // Only the views in clickViews lose a listener, because the field-only views never had one.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;

    this.target = null;
  }
}
