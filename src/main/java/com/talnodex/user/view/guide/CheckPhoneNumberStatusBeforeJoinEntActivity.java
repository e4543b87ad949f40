/*
 * Lets a user prove ownership of a phone number before joining an enterprise, then decides where
 * to send them. The user types a number, asks for an SMS code (or a voice call), and submits the
 * code. The code is checked by VerifyCodeApi and, when verified, the account status is checked by
 * AccountStatusApi. Depending on the outcomes, the screen fills the shared LoginCache instance and
 * opens RegisterAndApplyJoinEntActivity, offers a login dialog, or shows an alert. An SMS request
 * also starts a 60-second countdown on the request button, driven by self-reposting uiHandler
 * messages with what 16.
 */
package com.talnodex.user.view.guide;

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
import com.talnodex.net.user.request.AccountStatusApi;
import com.talnodex.net.user.api.SmsCodeApi;
import com.talnodex.net.user.request.VerifyCodeApi;
import com.talnodex.user.entity.LoginCache;
import com.talnodex.user.helper.SessionHelper;
import com.talnodex.user.utils.AccountValidator;
import com.talnodex.user.utils.ActivityLauncher;
import com.talnodex.user.utils.ConfirmDialog;
import com.talnodex.user.utils.CountdownUtils;
import com.talnodex.user.view.UserBaseActivity;
import com.talnodex.util.ToastUtil;

import com.talnodex.mgm.R;

public class CheckPhoneNumberStatusBeforeJoinEntActivity extends UserBaseActivity {

    @BindView(R.id.tv_crmproject)
    EditText etPhoneNumber;
    @BindView(R.id.tv_recovery)
    EditText etVerifyCode;
    @BindView(R.id.customer_detail_tablayout)
    TextView tvRequestVerifyCode;
    @BindView(R.id.iv_is_need)
    TextView tvVoiceVerifyCode;

    /**
     * LoginCache instance taken in initData; saveLoginState writes the new-user flag, code and
     * phone into it before the next screen starts.
     */
    private LoginCache entityInfo;
    /**
     * Flips to true on the first valid SMS request so the voice-code hint is set up once; nothing
     * in this class sets it back to false.
     */
    private boolean voiceCodeRequested = false;

    @Override
    protected void initData() {
        // The reset comes before getInstance, so the instance this screen fills is the one that
        // exists after the reset.
        LoginCache.reset();
        entityInfo = LoginCache.getInstance();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_fast_join_ent_register);
        ButterKnife.bind(this);
    }

    String getPhoneNumber() {
        // Trimmed, so input of only spaces counts as empty in the TextUtils.isEmpty checks.
        return etPhoneNumber.getText().toString().trim();
    }

    String getVerifyCode() {
        return etVerifyCode.getText().toString().trim();
    }

    @OnClick({2131493368, 2131493593, 2131493594, 2131493595})
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the GrowingIO VdsAgent before dispatching; ids that match none of
        // the four branches do nothing.
        VdsAgent.onClick(this, v);
        int i = v.getId();
        if (i == R.id.tv_back) {
            goBack();

        } else if (i == R.id.tv_request_verify_code) {
            requestVerifyCode();

        } else if (i == R.id.bt_next) {
            submitVerifyCode();

        } else if (i == R.id.tv_voice_verify_code) {
            requestVoiceVerifyCode();

        }
    }

    /**
     * Validates in two steps, empty and then format, with toasts rather than showMessage. Unlike
     * the SMS path, it starts no countdown. onRegisteredElsewhere uses an alert, while the other
     * outcomes use a plain message.
     */
    private void requestVoiceVerifyCode() {
        String phoneNumber = getPhoneNumber();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtil.show(context, StringResolver.resolve(
                R.string.qingshurushoujihao));
        } else if (!AccountValidator.isPhoneValid(phoneNumber)) {
            ToastUtil.show(context, StringResolver.resolve(
                R.string.qingshuruzhengquedeshoujihao));
        } else {
            // Runs before the request is sent, so the voice link turns non-clickable even if the
            // request then fails; nothing in this class makes it clickable again.
            disableVoiceVerify();
            // Same call as the SMS path in requestVerifyCode, except that the fourth argument is
            // "1" instead of "0".
            SmsCodeApi.send(this, phoneNumber, "register", "1", new SmsCodeApi.SmsCodeCallback() {
                @Override
                public void onRequireCall() {
                    showMessage(StringResolver.resolve(
                        R.string.qingjietingshoujilaidian));
                }

                @Override
                public void onRegisteredElsewhere() {
                    showAlert(StringResolver.resolve(
                        R.string.zhanghaoyizaihongquantongzhuce_));
                }

                @Override
                public void onAccountRegistered() {
                    showMessage(StringResolver.resolve(
                        R.string.zhanghaoyizaihongquantongzhuce_));
                }

                @Override
                public void onNotAllowed() {
                    showMessage(StringResolver.resolve(
                        R.string.shoujihaomaweizhuce_qingzhong));
                }
            });
        }
    }

    private void goBack() {
        finish();
    }

    /**
     * Requests an SMS code after the same empty and format checks as the voice path, but reports
     * problems through showMessage.
     */
    private void requestVerifyCode() {
        String phoneNumber = getPhoneNumber();
        if (TextUtils.isEmpty(phoneNumber)) {
            showMessage(StringResolver.resolve(R.string.qingshurushoujihao));
        } else if (!AccountValidator.isPhoneValid(phoneNumber)) {
            showMessage(StringResolver.resolve(R.string.qingshuruzhengquedeshoujihao));
        } else {
            // Set up before the request is sent, so the voice option appears as soon as a valid
            // number is submitted, whatever the server answers.
            showVoiceVerifyHint();
            // The countdown starts before and independently of the request, so it runs its full
            // length even when the request fails. For example, arg1 = 60 makes handleMessage show
            // 60, 59, … 1 one second apart and reset the button when the value reaches 0.
            Message msg = uiHandler.obtainMessage();
            msg.what = 16;
            msg.arg1 = 60;
            uiHandler.sendMessage(msg);
            SmsCodeApi.send(this, phoneNumber, "register", "0",
                new SmsCodeApi.SmsCodeCallback() {
                    @Override
                    public void onRequireCall() {
                        showMessage(StringResolver.resolve(
                            R.string.yanzhengmaqingqiuchenggong_qingcha));
                    }

                    @Override
                    public void onRegisteredElsewhere() {
                        showMessage(StringResolver.resolve(
                            R.string.yanzhengmaqingqiuchenggong_qingcha));
                    }

                    @Override
                    public void onAccountRegistered() {
                        showMessage(StringResolver.resolve(
                            R.string.zhanghaoyizaihongquanyingxiaozhuce));
                    }

                    @Override
                    public void onNotAllowed() {
                        showMessage(StringResolver.resolve(
                            R.string.zhanghaoweizhuce_qingzhongxinshu));
                    }
                });
        }
    }

    /**
     * Guarded by voiceCodeRequested, so the text is parsed from HTML and the view made visible
     * only on the first SMS request.
     */
    private void showVoiceVerifyHint() {
        if (!voiceCodeRequested) {
            voiceCodeRequested = true;

            tvVoiceVerifyCode.setText(Html.fromHtml(getString(
                R.string.shoubudaoyanzhengmashishiyuyinyanzhengma)));

            tvVoiceVerifyCode.setVisibility(View.VISIBLE);
        }
    }

    private void disableVoiceVerify() {
        tvVoiceVerifyCode.setText(R.string.qingjietinglaidian);
        tvVoiceVerifyCode.setClickable(false);
    }

    /**
     * Only the format check runs on the phone here, with no separate empty check. The code must be
     * non-empty. A verified code still goes through checkAccountStatus. onNotRegistered skips that
     * second lookup and goes straight to registration as a new user.
     */
    private void submitVerifyCode() {
        final String phoneNumber = getPhoneNumber();
        if (!AccountValidator.isPhoneValid(phoneNumber)) {
            showMessage(StringResolver.resolve(R.string.qingshuruzhengquedeshoujihao));
            return;
        }
        final String code = getVerifyCode();
        if (TextUtils.isEmpty(code)) {
            showMessage(StringResolver.resolve(R.string.qingshuruyanzhengma));
            return;
        }

        VerifyCodeApi.verifyCode(this, phoneNumber, code, new VerifyCodeApi.VerifyCodeCallback() {
            @Override
            public void onCodeVerified() {
                // A verified code is not enough to continue; the account status decides between
                // registration, login or an alert.
                checkAccountStatus(phoneNumber, code);
            }

            @Override
            public void onNotRegistered() {
                saveLoginState(true, code, phoneNumber);
            }

            @Override
            public void onAccountExists() {
                showAlert(StringResolver.resolve(
                    R.string.cizhanghuyicunzaihongquanyingxiao));
            }

            @Override
            public void onCodeWrong() {
                showMessageDialog(StringResolver.resolve(R.string.yanzhengmacuowu),
                    StringResolver.resolve(R.string.queding),
                    (ConfirmDialog.SingleButtonCallback) null);
            }

            @Override
            public void onInvitedByAdmin() {
                showConfirmDialog(StringResolver.resolve(
                    R.string.ninyijingbeiguanliyuanyaoqing_),
                    StringResolver.resolve(R.string.quxiao),
                    StringResolver.resolve(R.string.denglu1),
                    new ConfirmDialog.DialogCallback() {
                        @Override
                        public void onNegativeClick() {

                        }

                        @Override
                        public void onPositiveClick() {
                            // Runs only on the positive button; the negative button does nothing,
                            // so the dialog just closes.
                            SessionHelper.saveVerifySession(
                                CheckPhoneNumberStatusBeforeJoinEntActivity.this.activity, phoneNumber, code);
                        }
                    });
            }

            @Override
            public void onFailure(String msg) {
                showAlert(msg);
            }
        });
    }

    /**
     * Fills the shared LoginCache and opens the registration screen. This activity is not
     * finished, so going back returns here.
     */
    private void saveLoginState(boolean isNewUser, String verifyCode,
        String phoneNumber) {
        entityInfo.setNewUser(isNewUser);
        entityInfo.setVerifyCode(verifyCode);
        entityInfo.setTelPhone(phoneNumber);
        ActivityLauncher.start(activity, RegisterAndApplyJoinEntActivity.class);
    }

    /**
     * Maps account states to actions. onNotRegistered is the only state that passes isNewUser =
     * true. Registered-without-enterprise and enterprise application pending or rejected continue
     * with false. Registered, or registered in another enterprise, lead to the login dialog.
     * onMessage is ignored.
     */
    private void checkAccountStatus(final String phoneNumber, final String code) {
        AccountStatusApi.checkAccountStatus(this, phoneNumber,
            new AccountStatusApi.AccountStatusCallback() {
                @Override
                public void onRegistered() {
                    showAlreadyRegisteredDialog(phoneNumber);
                }

                // Left empty, so a message delivered through this callback is not shown.
                @Override
                public void onMessage(String message) {
                }

                @Override
                public void onNotRegistered() {
                    saveLoginState(true, code, phoneNumber);
                }

                @Override
                public void onAccountExists() {
                    showAlert(StringResolver.resolve(R.string.cizhanghaoyijingzhucehongquanying));
                }

                @Override
                public void onRegisteredWithoutEnt() {
                    saveLoginState(false, code, phoneNumber);
                }

                @Override
                public void onEntApplyPending() {
                    saveLoginState(false, code, phoneNumber);
                }

                @Override
                public void onEntApplyRejected() {
                    saveLoginState(false, code, phoneNumber);
                }

                @Override
                public void onInvitedByAdmin() {
                    showConfirmDialog(StringResolver.resolve(
                        R.string.ninyijingbeiguanliyuanyaoqing_1),
                        StringResolver.resolve(R.string.quxiao),
                        StringResolver.resolve(
                            R.string.denglu1),
                        new ConfirmDialog.DialogCallback() {
                            @Override
                            public void onNegativeClick() {

                            }

                            @Override
                            public void onPositiveClick() {
                                SessionHelper.openLogin(
                                    CheckPhoneNumberStatusBeforeJoinEntActivity.this.activity, phoneNumber);
                            }
                        });
                }

                @Override
                public void onFailure(String msg) {
                    showAlert(msg);
                }

                @Override
                public void onRegisteredInOtherEnt() {
                    showAlreadyRegisteredDialog(phoneNumber);
                }
            }

        );
    }

    /**
     * Offers to log in with the number already typed; cancelling leaves the user on this screen.
     */
    private void showAlreadyRegisteredDialog(final String phoneNumber) {
        showConfirmDialog(StringResolver.resolve(R.string.dangqianshoujihaoyizhuce),
            StringResolver.resolve(R.string.quxiao),
            StringResolver.resolve(R.string.lijidenglu),
            new ConfirmDialog.DialogCallback() {
                @Override
                public void onNegativeClick() {

                }

                @Override
                public void onPositiveClick() {
                    SessionHelper.openLogin(CheckPhoneNumberStatusBeforeJoinEntActivity.this.activity, phoneNumber);
                }
            });
    }

    /**
     * Only what == 16 is handled; other message codes are ignored.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 16:
                // verify code countdown: one tick per second until the button is reset
                int secondsRemained = msg.arg1;
                // Each tick shows the remaining seconds and posts a copy with arg1 - 1 after 1000
                // ms. Starting from 60, that is sixty ticks before the branch below resets the
                // button.
                if (secondsRemained > 0) {
                    CountdownUtils.showCountdown(tvRequestVerifyCode, secondsRemained);

                    Message newMsg = uiHandler.obtainMessage();
                    newMsg.what = msg.what;
                    newMsg.arg1 = msg.arg1 - 1;
                    uiHandler.sendMessageDelayed(newMsg, 1000);
                } else {
                    CountdownUtils.resetCountdown(tvRequestVerifyCode);
                }
                break;
        }
    }

}
