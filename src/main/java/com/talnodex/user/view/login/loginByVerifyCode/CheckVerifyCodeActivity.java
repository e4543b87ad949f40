/*
 * Collects a phone number and a text or voice verification code, then checks the pair with the
 * server. Both code requests check the typed number before calling SmsCodeApi.send. The text
 * request also starts a countdown driven by uiHandler messages, which handleMessage re-posts once
 * a second until the count reaches zero. The first text request reveals the voice-code link, and
 * voiceCodeRequested keeps that from being set up twice. The phone field is prefilled from the
 * shared LoginCache, and a successful verify hands the phone and code to SessionHelper.
 */
package com.talnodex.user.view.login.loginByVerifyCode;

import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.net.user.api.PhoneVerifyApi;
import com.talnodex.net.user.api.SmsCodeApi;
import com.talnodex.user.helper.SessionHelper;
import com.talnodex.user.utils.AccountValidator;
import com.talnodex.user.utils.CountdownUtils;
import com.talnodex.user.entity.LoginCache;
import com.talnodex.user.view.UserBaseActivity;
import com.talnodex.util.ToastUtil;

import com.talnodex.mgm.R;

/**
 * 请求短信验证码的页面。
 */
public class CheckVerifyCodeActivity extends UserBaseActivity {
    @BindView(R.id.et_phone_number)
    EditText etPhoneNumber;
    @BindView(R.id.et_verify_code)
    EditText etVerifyCode;
    @BindView(R.id.tv_request_verify_code)
    TextView tvRequestVerifyCode;
    @BindView(R.id.tv_voice_verify_code)
    TextView tvVoiceVerifyCode;

    /**
     * Shared LoginCache instance; this screen only reads the phone number from it.
     */
    private LoginCache loginCache;

    private String phoneNumber;

    /**
     * Set true on the first valid text-code request and never cleared, so the voice link's text
     * and visibility are set only once per activity instance.
     */
    private boolean voiceCodeRequested = false;

    @Override
    protected void initData() {
        loginCache = LoginCache.getInstance();
        phoneNumber = loginCache.getPhone();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_login_by_verify_code_verify_phone_number);
        // Binding must come after setContentView, because the generated binding looks the views up
        // in the inflated layout and throws if a required one is missing.
        ButterKnife.bind(this);

        // TextUtils.isEmpty treats null and "" alike, so with no cached number the field keeps
        // whatever the layout gives it.
        if (!TextUtils.isEmpty(phoneNumber)) {
            etPhoneNumber.setText(phoneNumber);
        }
    }

    /**
     * Both getters trim, so spaces typed before or after the number or code are neither validated
     * nor sent.
     */
    String getPhoneNumber() {
        return etPhoneNumber.getText().toString().trim();
    }

    String getVerifyCode() {
        return etVerifyCode.getText().toString().trim();
    }

    /**
     * One handler serves the four views wired in the ViewBinding and dispatches on the view id;
     * any other id does nothing.
     */
    @OnClick({R.id.tv_back, R.id.tv_request_verify_code, R.id.bt_next, R.id.tv_voice_verify_code})
    @Instrumented
    public void onClick(View view) {
        // The click is reported to VdsAgent before it is dispatched.
        VdsAgent.onClick(this, view);
        int id = view.getId();
        if (id == R.id.tv_back) {
            goBack();
        } else if (id == R.id.tv_request_verify_code) {
            requestVerifyCode();
        } else if (id == R.id.bt_next) {
            submitVerifyCode();
        } else if (id == R.id.tv_voice_verify_code) {
            requestVoiceVerifyCode();
        }
    }

    /**
     * Voice request: it runs the same empty and format checks as requestVerifyCode, then sends
     * with "1" where the text request passes "0", and it starts no countdown.
     */
    private void requestVoiceVerifyCode() {
        final String phone = getPhoneNumber();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(this.activityContext, StringResolver.resolve(R.string.qingshurushoujihao));
        } else if (!AccountValidator.isPhoneValid(phone)) {
            ToastUtil.showToast(this.activityContext, StringResolver.resolve(R.string.qingshuruzhengquedeshoujihao));
        } else {
            // The link text is replaced and made unclickable before the request goes out, so a
            // second tap cannot send another voice request; nothing in this class makes it
            // clickable again.
            showVoiceCodeDisabled();
            // Every callback only shows a message; the same string resource is shown as an alert
            // for onRegisteredElsewhere and as a toast for onAccountRegistered.
            SmsCodeApi.send(this, phone, "resetpw", "1", new SmsCodeApi.SmsCodeCallback() {
                @Override
                public void onRequireCall() {
                    showToast(StringResolver.resolve(R.string.qingjietingshoujilaidian));
                }

                @Override
                public void onRegisteredElsewhere() {
                    showAlert(StringResolver.resolve(R.string.zhanghaoyizaihongquantongzhuce_));
                }

                @Override
                public void onAccountRegistered() {
                    showToast(StringResolver.resolve(R.string.zhanghaoyizaihongquantongzhuce_));
                }

                @Override
                public void onNotAllowed() {
                    showToast(StringResolver.resolve(R.string.shoujihaomaweizhuce_qingzhong));
                }
            });
        }
    }

    private void goBack() {
        finish();
    }

    /**
     * An empty field and an invalid number each get their own toast and stop here; only a valid
     * number starts the countdown and the send.
     */
    private void requestVerifyCode() {
        final String phone = getPhoneNumber();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(this.activityContext, StringResolver.resolve(R.string.qingshurushoujihao));
        } else if (!AccountValidator.isPhoneValid(phone)) {
            ToastUtil.showToast(this.activityContext, StringResolver.resolve(R.string.qingshuruzhengquedeshoujihao));
        } else {
            // On the first valid request this reveals the voice-code link; later calls change
            // nothing there.
            startVoiceCodeCountdown();
            // 启动 60 秒倒计时，每秒发送一次消息
            Message message = uiHandler.obtainMessage();
            // 32 is the code handleMessage switches on, and arg1 carries the seconds left.
            message.what = 32;
            message.arg1 = 60;
            uiHandler.sendMessage(message);

            // The countdown is already running when this request is sent, so it runs its full
            // length whichever callback comes back.
            SmsCodeApi.send(this, phone, "resetpw", "0", new SmsCodeApi.SmsCodeCallback() {
                @Override
                public void onRequireCall() {
                    showToast(StringResolver.resolve(R.string.yanzhengmayifasong_qingchashou));
                }

                @Override
                public void onRegisteredElsewhere() {
                    showAlert(StringResolver.resolve(R.string.zhanghaoyizaihongquantongzhuce_));
                }

                @Override
                public void onAccountRegistered() {
                    showToast(StringResolver.resolve(R.string.zhanghaoyizaihongquantongzhuce_));
                }

                @Override
                public void onNotAllowed() {
                    showToast(StringResolver.resolve(R.string.shoujihaomaweizhuce_qingzhong));
                }
            });
        }
    }

    /**
     * No timer starts here despite the name: the method only shows the voice-code link once, with
     * text parsed from an HTML string resource.
     */
    private void startVoiceCodeCountdown() {
        if (!voiceCodeRequested) {
            voiceCodeRequested = true;
            tvVoiceVerifyCode.setText(Html.fromHtml(getString(R.string.shoubudaoyanzhengmashishiyuyinyanzhengma)));
            tvVoiceVerifyCode.setVisibility(View.VISIBLE);
        }
    }

    private void showVoiceCodeDisabled() {
        tvVoiceVerifyCode.setText(R.string.qingjietinglaidian);
        tvVoiceVerifyCode.setClickable(false);
    }

    /**
     * Each message with what 32 shows arg1 on the request view and re-posts itself one second
     * later with arg1 minus one. Starting from 60 the view shows 60, 59 … 1, and the message
     * carrying 0 resets it about 60 seconds after the first tick. Other message codes are ignored.
     */
    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 32:
                int time = message.arg1;
                if (time > 0) {
                    CountdownUtils.startCountdown(tvRequestVerifyCode, time);
                    Message m = uiHandler.obtainMessage();
                    m.what = message.what;
                    // A new Message is obtained instead of resending the one being handled,
                    // because the Looper recycles a message once its dispatch returns.
                    m.arg1 = message.arg1 - 1;

                    uiHandler.sendMessageDelayed(m, 1000);
                } else {
                    CountdownUtils.reset(tvRequestVerifyCode);
                }
                break;
        }
    }

    /**
     * Checks the number and the code, then sends both to PhoneVerifyApi.verify.
     */
    private void submitVerifyCode() {
        final String phone = getPhoneNumber();
        // Unlike the two request methods there is no separate empty-number toast here;
        // isPhoneValid alone decides.
        if (!AccountValidator.isPhoneValid(phone)) {
            ToastUtil.showToast(this.activityContext, StringResolver.resolve(R.string.qingshuruzhengquedeshoujihao));
            return;
        }

        final String verifyCode = getVerifyCode();

        // The code is only checked for presence; its length and content are left for the server to
        // judge.
        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtil.showToast(this.activityContext, StringResolver.resolve(R.string.qingshuruyanzhengma));
            return;
        }

        PhoneVerifyApi.verify(this, phone, verifyCode, new PhoneVerifyApi.PhoneVerifyCallback() {
            @Override
            public void onSuccess() {
                // On success the phone and code go to SessionHelper.saveVerifySession; this method
                // itself neither navigates nor finishes.
                SessionHelper.saveVerifySession(activity, phone, verifyCode);
            }

            @Override
            public void onFailure() {
                showToast(StringResolver.resolve(R.string.yanzhengmacuowu));
            }
        });
    }
}
