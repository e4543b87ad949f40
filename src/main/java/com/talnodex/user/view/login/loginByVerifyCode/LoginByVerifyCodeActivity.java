/*
 * Final step of the verification-code login. It reads the phone number and code that earlier
 * screens left in LoginCache, takes a new password, and logs in with all three through
 * PasswordLoginApi. If either cached value is missing, the screen shows a toast and finishes. On
 * success the result is stored with the encoded password and SessionHelper enters the app; most
 * failure callbacks show an alert or dialog, while onNeedRedirect saves the error and account
 * details instead. A toggle switches the password field between shown and hidden text.
 */
package com.talnodex.user.view.login.loginByVerifyCode;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.lib.common.utils.PasswordEncoder;
import com.talnodex.net.user.api.PasswordLoginApi;
import com.talnodex.net.user.entity.LoginError;
import com.talnodex.net.user.entity.LoginResult;
import com.talnodex.user.helper.SessionHelper;
import com.talnodex.user.utils.AccountValidator;
import com.talnodex.user.utils.CountdownUtils;
import com.talnodex.user.utils.DialogUtils;
import com.talnodex.user.entity.LoginCache;
import com.talnodex.user.view.UserBaseActivity;
import com.talnodex.widget.dialog.MessageDialog;

import com.talnodex.mgm.R;

/**
 * 通过短信验证码登录的页面。
 * 用户通过该页面进入系统输入新的密码。
 */
public class LoginByVerifyCodeActivity extends UserBaseActivity {
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.iv_show_or_hide_password)
    ImageView ivShowOrHidePassword;
    /**
     * Set to this in initData, so the anonymous login callback can pass it to saveLoginResult.
     */
    private Context context;
    private LoginCache loginCache;

    private String phoneNumber;
    private String verifyCode;
    private String password;

    /**
     * Starts true, matching the hide_password state; each toggle flips it so the next tap does the
     * opposite.
     */
    private boolean passwordVisible = true;

    @Override
    protected void initData() {
        context = this;
        loginCache = LoginCache.getInstance();

        phoneNumber = loginCache.getPhone();
        // finish() only schedules the close and execution continues, so the code is still read and
        // checked; if both values are missing, both toasts appear.
        if (TextUtils.isEmpty(phoneNumber)) {
            showToast(StringResolver.resolve(R.string.wufahuoqushoujihao));
            finish();
        }

        verifyCode = loginCache.getVerifyCode();
        if (TextUtils.isEmpty(verifyCode)) {
            showToast(StringResolver.resolve(R.string.wufahuoquyanzhengma));
            finish();
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_login_by_verify_code_set_new_password);
        ButterKnife.bind(this);
    }

    /**
     * Trimmed, so spaces typed before or after the password are neither validated nor sent.
     */
    String getPassword() {
        return etPassword.getText().toString().trim();
    }

    @OnClick({R.id.tv_back, R.id.iv_show_or_hide_password, R.id.bt_complete})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        int id = view.getId();
        if (id == R.id.tv_back) {
            goBack();
        } else if (id == R.id.iv_show_or_hide_password) {
            togglePasswordVisibility();
        } else if (id == R.id.bt_complete) {
            submitLogin();
        }
    }

    private void goBack() {
        finish();
    }

    /**
     * While passwordVisible is true, a tap sets the show_password icon, calls
     * CountdownUtils.showText and clears the flag; the next tap reverses all three.
     * moveCursorToEnd runs on both paths, so the caret returns to the end after each switch.
     */
    private void togglePasswordVisibility() {
        if (passwordVisible) {
            ivShowOrHidePassword.setImageResource(R.drawable.show_password);
            CountdownUtils.showText(etPassword);
            passwordVisible = false;
        } else {
            ivShowOrHidePassword.setImageResource(R.drawable.hide_password);
            CountdownUtils.hideText(etPassword);
            passwordVisible = true;
        }
        CountdownUtils.moveCursorToEnd(etPassword);
    }

    /**
     * The password is kept in a field because the success callback reads it to encode the same
     * value; an invalid password gets an alert and no request is sent.
     */
    void submitLogin() {
        password = getPassword();
        if (!AccountValidator.isPasswordValid(password)) {
            showAlert(StringResolver.resolve(R.string.mimageshibuzhengque_qingzhong));
        } else {
            // The cached code is sent with the phone and password; the callbacks below handle the
            // server's possible outcomes.
            PasswordLoginApi.login(this, phoneNumber, password, verifyCode, new PasswordLoginApi.LoginCallback() {
                @Override
                public void onLoginSuccess(String browserUrl, LoginResult loginResult) {
                    // Only the encoded form of the password is handed on for storage, not the
                    // typed text.
                    AccountValidator.saveLoginResult(context, phoneNumber, PasswordEncoder.encode(password), loginResult);
                    SessionHelper.enterApp(activity);
                }

                @Override
                public void onAccountNotFound() {
                    showAlert(StringResolver.resolve(R.string.zhanghaobucunzai));
                }

                @Override
                public void onAccountNotAllowed() {
                    showAlert(StringResolver.resolve(R.string.cizhanghuweihongquanyingxiaozhanghao));
                }

                @Override
                public void onNoEnterprise(LoginError loginError) {
                    // The dialog is built and shown inside runOnUiThread, so it is created on the
                    // UI thread whichever thread delivers the callback. Expired and disabled
                    // enterprises show the same title and text as this case.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new MessageDialog(activity, StringResolver.resolve(R.string.dangqianzhanghuwuqiye), StringResolver.resolve(R.string.qingjiaruhuochuangjianqiye), StringResolver.resolve(R.string.queding)).show();
                        }
                    });
                }

                @Override
                public void onNeedRedirect(LoginError loginError) {
                    // corpName goes with the error to AccountValidator.saveLoginError and corpId
                    // goes to SessionHelper.saveAccount; this case shows no alert.
                    final String corpId = loginError.getCorpId();
                    String corpName = loginError.getCorpName();
                    AccountValidator.saveLoginError(activity, phoneNumber, corpName, loginError);
                    SessionHelper.saveAccount(activity, phoneNumber, corpId);
                }

                @Override
                public void onEnterpriseExpired(LoginError loginError) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new MessageDialog(activity, StringResolver.resolve(R.string.dangqianzhanghuwuqiye), StringResolver.resolve(R.string.qingjiaruhuochuangjianqiye), StringResolver.resolve(R.string.queding)).show();
                        }
                    });
                }

                @Override
                public void onEnterpriseDisabled(LoginError loginError) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new MessageDialog(activity, StringResolver.resolve(R.string.dangqianzhanghuwuqiye), StringResolver.resolve(R.string.qingjiaruhuochuangjianqiye), StringResolver.resolve(R.string.queding)).show();
                        }
                    });
                }

                @Override
                public void onCodeError() {
                    showAlert(StringResolver.resolve(R.string.yanzhengmacuowu));
                }

                // onMessage, onWarning and onFailure all show the server's message unchanged, and
                // onDialog shows its title and content with one confirm button and no click
                // listener.
                @Override
                public void onMessage(String message) {
                    showAlert(message);
                }

                @Override
                public void onDialog(String title, String content) {
                    showAlertDialog(title, content, StringResolver.resolve(R.string.queding), (DialogUtils.OnButtonClickListener) null);
                }

                @Override
                public void onWarning(String message) {
                    showAlert(message);
                }

                @Override
                public void onFailure(String message) {
                    showAlert(message);
                }
            });
        }
    }
}
