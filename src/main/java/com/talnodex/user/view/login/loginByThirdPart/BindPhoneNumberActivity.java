/*
 * Runs the screen where a user who signed in through a third-party platform links a phone number
 * to that identity. initData reads the platform's user name, user id and platform type from the
 * shared LoginCache, and closes the screen if any of them is missing. onClick sends each tap to
 * cancel, to a text or voice code request, or to submission. Submission first checks the code with
 * PhoneVerifyApi and calls BindAccountApi only when that succeeds; a successful bind stores the
 * phone in LoginCache, saves the login data and opens the main screen. A text-code request also
 * starts a per-second countdown, driven by uiHandler messages that handleMessage processes.
 */
package com.talnodex.user.view.login.loginByThirdPart;

import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.net.user.api.BindAccountApi;
import com.talnodex.net.user.api.PhoneVerifyApi;
import com.talnodex.net.user.api.SmsCodeApi;
import com.talnodex.net.user.entity.BindResult;
import com.talnodex.user.helper.SessionHelper;
import com.talnodex.user.utils.AccountValidator;
import com.talnodex.user.utils.ConfirmDialog;
import com.talnodex.user.utils.CountdownUtils;
import com.talnodex.user.utils.PlatformUtils;
import com.talnodex.user.entity.LoginCache;
import com.talnodex.user.view.UserBaseActivity;
import com.talnodex.util.ToastUtil;

import com.talnodex.mgm.R;

/**
 * 第三方账号登陆绑定时手机号码绑定页面
 */

public class BindPhoneNumberActivity extends UserBaseActivity {

    /**
     * Shared cache from LoginCache.get(). It supplies the signed-in platform and receives the
     * bound phone number after a successful bind.
     */
    private LoginCache thirdPartManager;

    @BindView(R.id.et_phone_number) EditText etPhoneNumber;
    @BindView(R.id.et_verify_code) EditText etVerifyCode;
    @BindView(R.id.tv_request_verify_code) TextView tvRequestVerifyCode;
    @BindView(R.id.bt_complete) Button btComplete;
    @BindView(R.id.tv_voice_verify_code) TextView tvVoiceVerifyCode;

    /**
     * Set by the first text-code request, so the voice-code hint is filled in and made visible
     * only once per screen instance.
     */
    private boolean voiceCodeRequested;
    private String userName;
    private String userId;
    /**
     * Value from PlatformUtils.getPlatformName, sent to BindAccountApi with the bind request.
     */
    private String platformType;
    /**
     * Filled in submitBind. The verification callback reads phoneNumber and verifyCode from these
     * fields when it starts the bind.
     */
    private String phoneNumber;
    private String verifyCode;


    /**
     * Both getters trim the field text, so input made only of spaces counts as empty.
     */
    String getPhoneNumber() {
        return etPhoneNumber.getText().toString().trim();
    }

    String getVerifyCode() {
        return etVerifyCode.getText().toString().trim();
    }

    @Override
    protected void initData() {
        thirdPartManager = LoginCache.get();
        Platform platform = thirdPartManager.getPlatform();
        // With no platform in the cache, the screen shows a message and returns at once, so
        // getDb() is never called on a null platform.
        if (platform == null) {
            showToast(StringResolver.getString(R.string.wufahuoqudisanfangpingtaixin1));
            finish();
            return;
        }

        userName = platform.getDb().getUserName();
        userId = platform.getDb().getUserId();
        platformType = PlatformUtils.getPlatformName(platform);
        // The screen also closes on an empty user name or user id, or on a platform type that is
        // empty or equals "platform_unknow" as written. These are the values the bind request is
        // later built from.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(userId) || TextUtils.isEmpty(platformType) || platformType
                .equals("platform_unknow")) {
            showToast(StringResolver.getString(R.string.wufahuoqudisanfangpingtaixin1));
            finish();
        }
    }

    @OnClick({R.id.tv_cancel, R.id.bt_complete, R.id.tv_request_verify_code, R.id.tv_voice_verify_code})
    @Instrumented
    public void onClick(View view) {
        // VdsAgent.onClick receives every tap before the view id is dispatched to a handler.
        VdsAgent.onClick(this, view);
        int i = view.getId();
        if (i == R.id.tv_cancel) {
            cancelBind();

        } else if (i == R.id.tv_request_verify_code) {
            requestVerifyCode();

        } else if (i == R.id.bt_complete) {
            submitBind();

        } else if (i == R.id.tv_voice_verify_code) {
            requestVoiceVerifyCode();

        }
    }

    private void cancelBind() {
        finish();
    }

    /**
     * Checks that the number is non-empty and passes AccountValidator.isPhoneValid. On either
     * failure it shows a toast and returns, without touching the voice-code view.
     */
    private void requestVoiceVerifyCode() {
        String phoneNumber = getPhoneNumber();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtil.show(context, StringResolver.getString(R.string.qingshurushoujihao));
            return;
        }

        if (!AccountValidator.isPhoneValid(phoneNumber)) {
            ToastUtil.show(context, StringResolver.getString(R.string.qingshuruzhengquedeshoujihao));
            return;
        }

        // Replaces the label and makes the view unclickable before sending, so further taps on it
        // do not start another request.
        disableVoiceVerify();
        // Same SmsCodeApi.send call as the text request, except that the fourth argument is "1"
        // instead of "0". Each callback turns one server outcome into a toast or an alert.
        SmsCodeApi.send(this, phoneNumber, "resetpw", "1", new SmsCodeApi.SmsCodeCallback() {
            @Override public void onRequireCall() {
                showToast(StringResolver.getString(R.string.qingjietingshoujilaidian));
            }

            @Override public void onRegisteredElsewhere() {
                showAlert(StringResolver.getString(R.string.zhanghaoyizaihongquantongzhuce_));
            }

            @Override public void onAccountRegistered() {
                showToast(StringResolver.getString(R.string.zhanghaoyizaihongquantongzhuce_));
            }

            @Override public void onNotAllowed() {
                showToast(StringResolver.getString(R.string.shoujihaomaweizhuce_qingzhong));
            }
        });
    }

    /**
     * Only emptiness is checked here. An empty number shows a dialog and returns before the hint
     * or the countdown starts.
     */
    void requestVerifyCode() {
        final String phoneNumber = getPhoneNumber();
        if (TextUtils.isEmpty(phoneNumber)) {
            showMessageDialog(StringResolver.getString(R.string.qingtianxiezhengquedeshoujihao),
                    StringResolver.getString(R.string.queding), (ConfirmDialog.SingleButtonCallback) null);
            return;
        }

        showVoiceVerifyHint();
        // The countdown starts before the network call. A message with what 32 and arg1 60 makes
        // handleMessage show 60 on the request button, then 59 one second later, and so on until 0
        // resets the button.
        Message message = uiHandler.obtainMessage();
        message.what = 32;
        message.arg1 = 60;
        uiHandler.sendMessage(message);

        SmsCodeApi.send(this, phoneNumber, "resetpw", "0", new SmsCodeApi.SmsCodeCallback() {
            @Override public void onRequireCall() {
                showToast(StringResolver.getString(R.string.yanzhengmaqingqiuchenggong_qingcha));
            }

            @Override public void onRegisteredElsewhere() {
                showToast(StringResolver.getString(R.string.zhanghaoyizaihongquantongzhuce_));
            }

            @Override public void onAccountRegistered() {
                showToast(StringResolver.getString(R.string.zhanghaoyizaihongquanyingxiaozhuce1));
            }

            @Override public void onNotAllowed() {
                showMessageDialog(StringResolver.getString(R.string.dangqianshoujihaobushihongquanzhang),
                        StringResolver.getString(R.string.queding), (ConfirmDialog.SingleButtonCallback) null);
            }
        });
    }

    /**
     * The number must pass AccountValidator.isPhoneValid and the code must be non-empty before the
     * code is checked with the server.
     */
    private void submitBind() {
        phoneNumber = getPhoneNumber();
        if (!AccountValidator.isPhoneValid(phoneNumber)) {
            showToast(StringResolver.getString(R.string.qingshuruzhengquedeshoujihao));
            return;
        }

        verifyCode = getVerifyCode();
        if (TextUtils.isEmpty(verifyCode)) {
            showToast(StringResolver.getString(R.string.qingshuruyanzhengma));
            return;
        }

        // BindAccountApi is reached only from onSuccess, so a code the server rejects never leads
        // to a bind attempt.
        PhoneVerifyApi.verify(this, phoneNumber, verifyCode, new PhoneVerifyApi.PhoneVerifyCallback() {
            @Override public void onSuccess() {
                bindAccount(phoneNumber, verifyCode);
            }

            @Override public void onFailure() {
                showMessageDialog(StringResolver.getString(R.string.yanzhengmacuowu),
                        StringResolver.getString(R.string.queding), (ConfirmDialog.SingleButtonCallback) null);
            }
        });
    }

    /**
     * accountId is the phone number entered by the user. It becomes the bound account and is
     * stored in the cache on success.
     */
    private void bindAccount(final String accountId, String verifyCode) {
        // The third-party identity is sent as a single-quoted string built from userId and
        // userName (with backslashes and single quotes escaped), which initData has checked are
        // non-empty.
        BindAccountApi.bind(this, accountId, "{'account':'" + escapeQuoted(userId) + "','name':'"
                + escapeQuoted(userName) + "'}", verifyCode,
                platformType, new BindAccountApi.BindAccountCallback() {
                    @Override
                    public void onSuccess(String platformType, BindResult bindResult) {
                        // On success the phone is recorded in the shared cache first, then the
                        // login data is saved through AccountValidator, and finally SessionHelper
                        // opens the main screen.
                        thirdPartManager.setTelPhone(accountId);
                        AccountValidator.saveLoginInfo(context, accountId, null, bindResult);
                        SessionHelper.gotoMain(activity);
                    }

                    @Override public void onPhoneNotBound() {
                        showMessageDialog(StringResolver.getString(R.string.dangqianshoujihaobushihongquanzhang),
                                StringResolver.getString(R.string.queding),
                                (ConfirmDialog.SingleButtonCallback) null);
                    }

                    @Override public void onAccountBoundElsewhere() {
                        showToast(StringResolver.getString(R.string.cizhanghaozaihongquanyingxiaozhongcun));
                    }

                    @Override public void onWrongCode() {
                        showMessageDialog(StringResolver.getString(R.string.yanzhengmacuowu),
                                StringResolver.getString(R.string.queding), (ConfirmDialog.SingleButtonCallback) null);
                    }

                    @Override public void onDataError() {
                        showToast(StringResolver.getString(R.string.shujugeshicuowu));
                    }

                    @Override public void onAlreadyBound() {
                        showToast(StringResolver.getString(R.string.yijingbangdingguociyingyong));
                    }
                });
    }

    /**
     * Backslashes are doubled before quotes are escaped, so the backslashes added in front of
     * quotes are not doubled again. For example, a'b\ becomes a\'b\\.
     */
    private static String escapeQuoted(String value) {
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    private void showVoiceVerifyHint() {
        // The flag guard keeps repeated text requests from rebuilding the hint.
        if (!voiceCodeRequested) {
            voiceCodeRequested = true;
            tvVoiceVerifyCode.setText(Html.fromHtml(getString(R.string.shoubudaoyanzhengmashishiyuyinyanzhengma)));
            tvVoiceVerifyCode.setVisibility(View.VISIBLE);
        }
    }

    private void disableVoiceVerify() {
        // The label is replaced and the view stops taking clicks.
        tvVoiceVerifyCode.setText(R.string.qingjietinglaidian);
        tvVoiceVerifyCode.setClickable(false);
    }

    /**
     * Each message with what 32 and a positive arg1 updates the button through CountdownUtils,
     * then reposts itself with arg1 one lower after 1000 ms. At 0 the button is reset, and any
     * other what value is ignored. Starting from 60, the button shows 60 down to 1 over about a
     * minute.
     */
    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
            case 32:
                if (msg.arg1 > 0) {
                    CountdownUtils.startCountdown(tvRequestVerifyCode, msg.arg1);
                    Message message = uiHandler.obtainMessage();
                    message.what = msg.what;
                    message.arg1 = msg.arg1 -1;
                    uiHandler.sendMessageDelayed(message, 1000);
                } else {
                    CountdownUtils.reset(tvRequestVerifyCode);
                }
                break;
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_third_part_login_bind_phone_number);
        // ButterKnife.bind fills the @BindView fields and attaches the click listeners, so the
        // getters and onClick need this call to have run.
        ButterKnife.bind(this);
    }

}
