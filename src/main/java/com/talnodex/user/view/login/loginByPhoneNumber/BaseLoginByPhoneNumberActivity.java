/*
 * Drives phone-and-password login and third-party login for the screens that subclass it. Each
 * subclass supplies the entered phone number and password through getInputPhoneNumber and
 * getInputPassword. attemptLogin checks that both are non-empty, encodes the password, records
 * phone and encoded password in the LoginCache, then sends LoginRequest.login. That request's
 * callback either saves the account via AccountValidator and opens the main screen, or shows a
 * dialog or error for each server outcome. Third-party login authorizes a Platform through
 * PlatformUtils, then sends the platform's user id and name to ThirdPartyLoginRequest while a
 * progress dialog covers the wait.
 */
package com.talnodex.user.view.login.loginByPhoneNumber;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import cn.sharesdk.framework.Platform;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.debugsetting.pages.DebugSettingOptionActivity;
import com.talnodex.lib.common.utils.PasswordEncoder;
import com.talnodex.mgm.R;
import com.talnodex.net.user.request.LoginRequest;
import com.talnodex.net.user.request.ThirdPartyLoginRequest;
import com.talnodex.net.user.entity.BindResult;
import com.talnodex.net.user.entity.LoginError;
import com.talnodex.net.user.entity.LoginUser;
import com.talnodex.user.helper.SessionHelper;
import com.talnodex.user.utils.ActivityLauncher;
import com.talnodex.user.utils.AccountValidator;
import com.talnodex.user.utils.ConfirmDialog;
import com.talnodex.user.utils.PlatformUtils;
import com.talnodex.user.entity.LoginCache;
import com.talnodex.user.view.UserBaseActivity;
import com.talnodex.user.view.login.loginByVerifyCode.CheckVerifyCodeActivity;
import com.talnodex.util.ToastUtil;
import com.talnodex.widget.dialog.MessageDialog;
import com.loopj.android.http.RequestHandle;

import org.json.JSONObject;

public abstract class BaseLoginByPhoneNumberActivity extends UserBaseActivity {
    /**
     * Set only by thirdPartyLogin and dismissed by the third-party callbacks and onResume;
     * onResume checks for null because no third-party login may have started yet.
     */
    private Dialog progressDialog;
    /**
     * Set by attemptLogin after validation; the third-party enterprise callbacks also read it, so
     * there it holds whatever the last password attempt stored, or null if none happened.
     */
    private String phoneNumber;
    /**
     * Output of PasswordEncoder.encode, never the raw input; this is the value that gets cached
     * and sent.
     */
    private String encryptedPassword;
    private LoginCache loginCache;
    /**
     * The button passed to the last attemptLogin call; the LoginRequest callbacks disable it while
     * a request runs and re-enable it on cancel or finish, so it must be set before requestLogin,
     * as attemptLogin does.
     */
    Button loginButton;

    @Override
    protected void initData() {
        // PlatformUtils.init here is paired with PlatformUtils.release in onDestroy; both
        // subclasses in this package call this after their own setup.
        PlatformUtils.init();
        loginCache = LoginCache.getInstance();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any third-party progress dialog still showing is closed whenever the activity comes back
        // to the foreground.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases what initData's PlatformUtils.init set up, before the superclass tears the
        // activity down.
        PlatformUtils.release();
        super.onDestroy();
    }

    /**
     * Tap counter for handleDebugEntryClick; lastClickTime starts at -1, so the first tap always
     * falls outside the window and starts a new count.
     */
    private int clickCount = 0;
    private long lastClickTime = -1;

    // Six taps, each within a second of the previous one, open the debug settings.
    protected void handleDebugEntryClick() {
        // lastClickTime only moves when a new series starts, so the one-second window is measured
        // from the first tap of a series: taps at 0, 300, 600, 900 and 1100 ms count up to 4, then
        // the fifth gives 1100 - 0 > 1000 and restarts the count at 1.
        long currentTimeMillis = System.currentTimeMillis();

        if (currentTimeMillis - lastClickTime > 1000) {
            lastClickTime = currentTimeMillis;
            clickCount = 1;
        } else {
            clickCount++;
        }

        if (clickCount >= 6) {
            // Both counters are reset before launching, so a seventh tap starts a fresh series
            // instead of reopening the debug screen.
            clickCount = 0;
            lastClickTime = -1;
            startActivity(new Intent(this, DebugSettingOptionActivity.class));
        }
    }

    @Instrumented
    public void onClick(View view) {
        // Reports the click to VdsAgent, then dispatches by view id; subclasses override onClick
        // and fall back to this for ids they do not handle themselves.
        VdsAgent.onClick(this, view);
        int id = view.getId();

        if (id == R.id.bt_login) {
            // The cast relies on bt_login being a Button; that view becomes the one disabled and
            // re-enabled during the request.
            attemptLogin(((Button) view));
        } else if (id == R.id.tv_login_by_captcha) {
            gotoLoginByCaptcha();
        } else if (id == R.id.iv_wechat) {
            loginByWechat();
        } else if (id == R.id.iv_qq) {
            loginByQq();
        } else if (id == R.id.iv_sina) {
            loginBySina();
        } else if (id == R.id.iv_user_header) {
            handleDebugEntryClick();
        }
    }

    /**
     * The shown subclasses return either the phone field's text or the cached account's phone; an
     * empty result makes attemptLogin stop with a toast.
     */
    abstract String getInputPhoneNumber();

    /**
     * Both shown subclasses trim the field, so a password made only of spaces counts as empty.
     */
    abstract String getInputPassword();

    void attemptLogin(Button loginButton) {
        this.loginButton = loginButton;
        phoneNumber = getInputPhoneNumber();
        // Each empty check shows a short toast and returns before anything is cached or sent.
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtil.showShort(BaseLoginByPhoneNumberActivity.this, StringResolver.getString(R.string.qingshurushoujihao));
            return;
        }

        String password = getInputPassword();
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showShort(BaseLoginByPhoneNumberActivity.this, StringResolver.getString(R.string.qingshurumima));
            return;
        }

        // The encoded value, not the typed password, is stored in the cache and passed on, so
        // saveLoginInfo on success also receives the encoded form.
        encryptedPassword = PasswordEncoder.encode(password);
        loginCache.setTelPhone(phoneNumber);
        loginCache.setPassword(encryptedPassword);

        requestLogin(phoneNumber, encryptedPassword);
    }

    /**
     * The password arriving here is already encoded. On success the login is saved and the main
     * screen opens; enterprise-related outcomes show a dialog or move to an enterprise screen;
     * plain errors go to showError.
     */
    private void requestLogin(final String phoneNumber, final String password) {
        LoginRequest.login(this, phoneNumber, password, new LoginRequest.LoginCallback() {
            @Override
            public void onRequestStart(String enterprise, JSONObject more, RequestHandle requestHandle, boolean newSignUp) {
                super.onRequestStart(enterprise, more, requestHandle, newSignUp);
                // Disabling the button blocks a second login while this one is in flight; onCancel
                // and onRequestFinish turn it back on.
                loginButton.setEnabled(false);
            }

            @Override
            public void onCancel(String enterprise, RequestHandle requestHandle) {
                super.onCancel(enterprise, requestHandle);
                loginButton.setEnabled(true);
            }

            @Override
            public void onRequestFinish(String enterprise) {
                super.onRequestFinish(enterprise);
                loginButton.setEnabled(true);
            }

            @Override
            public void onLoginSuccess(String enterprise, BindResult bindResult) {
                AccountValidator.saveLoginInfo(BaseLoginByPhoneNumberActivity.this.context, phoneNumber, password, bindResult);
                SessionHelper.gotoMain(BaseLoginByPhoneNumberActivity.this.activity);
            }

            @Override
            public void onLoginFailed(String message) {
                showError(message);
            }

            @Override
            public void onAccountNotExist() {
                showError(StringResolver.getString(R.string.zhanghaobucunzai));
            }

            @Override
            public void onAccountConflict() {
                showError(StringResolver.getString(R.string.zhanghaoyijingcunzaiyuhongquanying));
            }

            @Override
            public void onNoEnterprise(LoginError loginError) {
                // The dialog is posted with runOnUiThread so it is built on the main thread
                // whichever thread delivers the callback; onEnterpriseNotFound and
                // onEnterpriseUnavailable show the same dialog.
                BaseLoginByPhoneNumberActivity.this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new MessageDialog(BaseLoginByPhoneNumberActivity.this.activity,
                                StringResolver.getString(R.string.dangqianzhanghuwuqiye),
                                StringResolver.getString(R.string.qingjiaruhuochuangjianqiye),
                                StringResolver.getString(R.string.queding)).show();
                    }
                });
            }

            @Override
            public void onSelectEnterprise(LoginError loginError) {
                String entName = loginError.getEntName();
                String entCode = loginError.getEntCode();

                // Saves the login with the enterprise name from the error, then opens the
                // enterprise list for this phone and the error's enterprise code.
                AccountValidator.saveLoginInfo(BaseLoginByPhoneNumberActivity.this.activity, phoneNumber, entName, loginError);

                SessionHelper.gotoEnterpriseList(BaseLoginByPhoneNumberActivity.this.activity, phoneNumber, entCode);
            }

            @Override
            public void onInvited(LoginError loginError) {
                String entName = loginError.getEntName();

                AccountValidator.saveLoginInfo(BaseLoginByPhoneNumberActivity.this.activity, phoneNumber, entName, loginError);

                // The join screen opens only after confirmation: the negative button does nothing
                // and leaves the user here, while the positive one opens the join-enterprise
                // screen for this phone.
                String message = StringResolver.getString(R.string.ninyijingbeiguanliyuanyaoqing_1);
                ConfirmDialog.DialogCallback callback = new ConfirmDialog.DialogCallback() {
                    @Override
                    public void onNegativeClick() {

                    }

                    @Override
                    public void onPositiveClick() {
                        SessionHelper.gotoJoinEnterprise(BaseLoginByPhoneNumberActivity.this.activity, phoneNumber);
                    }
                };
                showConfirmDialog(message, StringResolver.getString(R.string.quxiao), StringResolver.getString(R.string.denglu1), callback);
            }

            @Override
            public void onEnterpriseNotFound(LoginError loginError) {
                BaseLoginByPhoneNumberActivity.this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new MessageDialog(BaseLoginByPhoneNumberActivity.this.activity,
                                StringResolver.getString(R.string.dangqianzhanghuwuqiye),
                                StringResolver.getString(R.string.qingjiaruhuochuangjianqiye),
                                StringResolver.getString(R.string.queding)).show();
                    }
                });
            }

            @Override
            public void onEnterpriseUnavailable(LoginError loginError) {
                BaseLoginByPhoneNumberActivity.this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new MessageDialog(BaseLoginByPhoneNumberActivity.this.activity,
                                StringResolver.getString(R.string.dangqianzhanghuwuqiye),
                                StringResolver.getString(R.string.qingjiaruhuochuangjianqiye),
                                StringResolver.getString(R.string.queding)).show();
                    }
                });
            }

            @Override
            public void onAccountError(String message) {
                showError(message);
            }

            @Override
            public void onPrompt(String message, String changePasswordUrl) {
                // The change-password URL is handed to showAlertDialog together with a single
                // confirm label and a null final argument.
                showAlertDialog(message, changePasswordUrl, StringResolver.getString(R.string.queding), null);
            }

            @Override
            public void onOtherError(String message) {
                showError(message);
            }
        });
    }

    void gotoLoginByCaptcha() {
        // Whatever is in the input, even an empty string, is written to the shared cache before
        // CheckVerifyCodeActivity starts.
        loginCache.setTelPhone(getInputPhoneNumber());
        ActivityLauncher.start(this, CheckVerifyCodeActivity.class);
    }

    public void loginByWechat() {
        thirdPartyLogin(PlatformUtils.getWechat());
    }

    public void loginByQq() {
        thirdPartyLogin(PlatformUtils.getQq());
    }

    public void loginBySina() {
        thirdPartyLogin(PlatformUtils.getSina());
    }

    protected void thirdPartyLogin(Platform platform) {
        // The loading dialog is shown before authorization and kept in progressDialog, so the
        // callbacks below and loginWithPlatform can dismiss it.
        progressDialog = showLoadingDialog(true);
        PlatformUtils.authorize(platform, new PlatformUtils.AuthCallback() {
            @Override
            public void onAuthorized(Platform platform) {
                // An existing authorization and freshly fetched user info both continue to the
                // server login in the same way.
                loginWithPlatform(platform);
            }

            @Override
            public void onAuthorizeExpired(Platform platform) {
                // An expired authorization removes the platform's stored account.
                platform.removeAccount(true);
            }

            @Override
            public void onUserInfoReady(Platform platform) {
                loginWithPlatform(platform);
            }

            @Override
            public void onError(Platform platform, Throwable throwable) {
                // Generic errors and cancellation close the loading dialog, while the three
                // platform-specific error callbacks only show a message.
                progressDialog.dismiss();
            }

            @Override
            public void onWechatError(Platform platform, Throwable throwable) {
                showMessage(StringResolver.getString(R.string.weixindenglushibai__xuyao));
            }

            @Override
            public void onQqError(Platform platform, Throwable throwable) {
                showMessage("QQ登录失败");
            }

            @Override
            public void onWeiboError(Platform platform, Throwable throwable) {
                showMessage(StringResolver.getString(R.string.weibodenglushibai));
            }

            @Override
            public void onCancel(Platform platform) {
                progressDialog.dismiss();
            }
        });
    }

    private void loginWithPlatform(final Platform platform) {
        // A platform that PlatformUtils names as empty or as "platform_unknow" stops here with the
        // dialog dismissed and a message, because this type is sent with the request.
        String type = PlatformUtils.getPlatformName(platform);
        if (TextUtils.isEmpty(type) || type.equals("platform_unknow")) {
            progressDialog.dismiss();
            showMessage(StringResolver.getString(R.string.wufahuoqudisanfangpingtaixin));
            return;
        }

        // The account sent to the server is the user id stored in the platform's local database;
        // if it is empty, nothing is sent.
        String account = platform.getDb().getUserId();
        if (TextUtils.isEmpty(account)) {
            progressDialog.dismiss();
            showMessage(StringResolver.getString(R.string.wufahuoquyonghudedisanfang));
            return;
        }

        // The callback mirrors the password login, but the progress dialog rather than the login
        // button is closed when the request finishes, and an unknown account leads to phone
        // binding with this Platform instead of an error.
        ThirdPartyLoginRequest.login(this, account, type, new ThirdPartyLoginRequest.ThirdPartyLoginCallback() {
            @Override
            public void onRequestFinish(String enterprise) {
                super.onRequestFinish(enterprise);
                progressDialog.dismiss();
            }

            @Override
            public void onAccountNotExist() {
                SessionHelper.gotoBindPhone(BaseLoginByPhoneNumberActivity.this.activity, platform);
            }

            @Override
            public void onLoginSuccess(String message, LoginUser loginUser) {
                // No password exists on this path, so the login is saved with the phone from the
                // returned LoginUser and a null password.
                AccountValidator.saveLoginInfo(BaseLoginByPhoneNumberActivity.this.context, loginUser.getTelPhone(), null, loginUser);
                SessionHelper.gotoMain(BaseLoginByPhoneNumberActivity.this.activity);
            }

            @Override
            public void onAccountConflict() {
                showError(StringResolver.getString(R.string.gaizhanghaoweihongquanyingxiaozhanghao));
            }

            @Override
            public void onNoEnterprise(LoginError loginError) {
                BaseLoginByPhoneNumberActivity.this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new MessageDialog(BaseLoginByPhoneNumberActivity.this.activity,
                                StringResolver.getString(R.string.dangqianzhanghuwuqiye),
                                StringResolver.getString(R.string.qingjiaruhuochuangjianqiye),
                                StringResolver.getString(R.string.queding)).show();
                    }
                });
            }

            @Override
            public void onSelectEnterprise(LoginError loginError) {
                String entPhone = loginError.getTelPhone();
                String entCode = loginError.getEntCode();
                String entName = loginError.getEntName();
                // The saved record uses the phoneNumber field from the last attemptLogin, while
                // the enterprise list opens for the phone carried in loginError.
                AccountValidator.saveLoginInfo(BaseLoginByPhoneNumberActivity.this.activity, BaseLoginByPhoneNumberActivity.this.phoneNumber, entName, loginError);
                SessionHelper.gotoEnterpriseList(BaseLoginByPhoneNumberActivity.this.activity, entPhone, entCode);
            }

            @Override
            public void onInvited(LoginError loginError) {
                // Unlike the password login, an invitation here opens the join-enterprise screen
                // at once, with no confirm dialog, using the phone from loginError.
                String userName = loginError.getTelPhone();
                String enterpriseName = loginError.getEntName();

                AccountValidator.saveLoginInfo(BaseLoginByPhoneNumberActivity.this.activity, BaseLoginByPhoneNumberActivity.this.phoneNumber, enterpriseName, loginError);

                SessionHelper.gotoJoinEnterprise(BaseLoginByPhoneNumberActivity.this.activity, userName);
            }

            @Override
            public void onEnterpriseNotFound(LoginError loginError) {
                BaseLoginByPhoneNumberActivity.this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new MessageDialog(BaseLoginByPhoneNumberActivity.this.activity,
                                StringResolver.getString(R.string.dangqianzhanghuwuqiye),
                                StringResolver.getString(R.string.qingjiaruhuochuangjianqiye),
                                StringResolver.getString(R.string.queding)).show();
                    }
                });
            }

            @Override
            public void onEnterpriseUnavailable(LoginError loginError) {
                BaseLoginByPhoneNumberActivity.this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new MessageDialog(BaseLoginByPhoneNumberActivity.this.activity,
                                StringResolver.getString(R.string.dangqianzhanghuwuqiye),
                                StringResolver.getString(R.string.qingjiaruhuochuangjianqiye),
                                StringResolver.getString(R.string.queding)).show();
                    }
                });
            }

            @Override
            public void onAccountError(String message) {
                showError(message);
            }

            @Override
            public void onPrompt(String message, String changePasswordUrl) {
                showAlertDialog(message, changePasswordUrl, StringResolver.getString(R.string.queding), null);
            }

            @Override
            public void onLoginFailed(String message) {
                showError(message);
            }
        });
    }

}
