/*
 * Binds the verify-code screen's password entry. Its two views go into the activity's fields, and
 * back, the show/hide toggle and complete each get a listener forwarding to the activity's
 * onClick. unbind reverses this once, and a second call throws.
 */
package com.talnodex.user.view.login.loginByVerifyCode;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

/**
 * Assigns the password field and its show/hide toggle to the target's fields and routes clicks on
 * back, the toggle and complete to target.onClick.
 */
public class LoginByVerifyCodeActivity_ViewBinding<T extends LoginByVerifyCodeActivity> implements Unbinder {
  protected T target;

  private View[] clickViews;

  @UiThread
  public LoginByVerifyCodeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.ivShowOrHidePassword = Utils.findRequiredViewAsType(source, R.id.iv_show_or_hide_password, "field 'ivShowOrHidePassword' and method 'onClick'", ImageView.class);

    // The toggle is both a field and a click target, so its lookup runs twice on the same view.
    int[] clickIds = {R.id.tv_back, R.id.iv_show_or_hide_password, R.id.bt_complete};
    clickViews = new View[clickIds.length];
    for (int i = 0; i < clickIds.length; i++) {
      View view = Utils.findRequiredView(source, clickIds[i], "method 'onClick'");
      clickViews[i] = view;
      // Debounced, so a quick double tap on complete reaches onClick once.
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
    // A null target marks that unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etPassword = null;
    target.ivShowOrHidePassword = null;

    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;

    this.target = null;
  }
}
