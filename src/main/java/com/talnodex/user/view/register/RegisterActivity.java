/*
 * Registration screen where the user enters a phone number, a verification code and a password,
 * then submits them to the server. Clicks reach onClick, which dispatches by view id. Requesting
 * an SMS code starts a countdown that handleMessage drives by reposting message 32 to uiHandler
 * once per second, and it reveals the voice-code hint one time. On a successful UserRegisterApi
 * call, the result fills the LoginCache held in userSession and the account is saved. The next
 * screen then starts, and this one finishes.
 */
package com.talnodex.user.view.register;

import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.lib.common.utils.PasswordEncoder;
import com.talnodex.net.user.api.SmsCodeApi;
import com.talnodex.net.user.request.UserRegisterApi;
import com.talnodex.net.user.entity.RegisterResult;
import com.talnodex.user.helper.SessionHelper;
import com.talnodex.user.utils.AccountValidator;
import com.talnodex.user.utils.ConfirmDialog;
import com.talnodex.user.utils.CountdownUtils;
import com.talnodex.user.entity.LoginCache;
import com.talnodex.user.view.UserBaseActivity;
import com.talnodex.util.ToastUtil;

import com.talnodex.mgm.R;

public class RegisterActivity extends UserBaseActivity {

	@BindView(R.id.et_phone_number) EditText etPhoneNumber; // 手机号
	@BindView(R.id.et_verify_code) EditText etVerifyCode; // 验证码
	@BindView(R.id.et_password) EditText etPassword; // 设置密码
	@BindView(R.id.tv_request_verify_code) TextView tvRequestVerifyCode; // 获取验证码
	@BindView(R.id.iv_show_or_hide_password) ImageView ivShowOrHidePassword; // 显示隐藏密码
	@BindView(R.id.tv_voice_verify_code)
	TextView tvVoiceVerifyCode;

	/**
	 * Set by the first SMS code request so the voice-code hint is filled and made visible only
	 * once per activity instance.
	 */
	private boolean voiceCodeShown = false;

	private LoginCache userSession;
	/**
	 * Flipped on each toggle: while true the next tap calls showPassword and sets it false, while
	 * false the next tap calls hidePassword and sets it true.
	 */
	private boolean passwordVisible; // 密码显示与隐藏

	@Override
	protected void initData() {
		// Read once here; the success callback in doRegister writes the new user's data into this
		// same object.
		userSession = LoginCache.getInstance();
		passwordVisible = true;
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_register_setting_password);
		// Binding has to follow setContentView so the lookups find the views of the inflated
		// layout.
		ButterKnife.bind(this);
	}

	String getPhoneNumber() {
		// Trimmed so spaces around the input neither fail validation nor reach the server.
		return etPhoneNumber.getText().toString().trim();
	}

	String getVerifyCode() {
		return etVerifyCode.getText().toString().trim();
	}

	String getPassword() {
		return etPassword.getText().toString().trim();
	}

	@OnClick({2131493077, 2131493593, 2131493762, 2131493594, 2131493595})
	@Instrumented
	public void onClick(View view) {
		VdsAgent.onClick(this, view);
		// Each id has its own branch; ids not listed are ignored.
		int id = view.getId();
		if (id == R.id.tv_cancel) { // 取消
			exitPage();
		} else if (id == R.id.tv_request_verify_code) { // 获取验证码
			requestVerifyCode();
		} else if (id == R.id.iv_show_or_hide_password) { // 隐藏显示密码
			togglePasswordVisibility();
		} else if (id == R.id.bt_next) {
			submitRegister();
		} else if (id == R.id.tv_voice_verify_code) {
			onVoiceVerifyClick();
		}
	}

	private void showVoiceCodeHint() {
		if (!voiceCodeShown) {
			voiceCodeShown = true;
			tvVoiceVerifyCode.setText(Html.fromHtml(getString(R.string.shoubudaoyanzhengmashishiyuyinyanzhengma)));
			tvVoiceVerifyCode.setVisibility(View.VISIBLE);
		}
	}

	private void disableCodeButton() {
		tvVoiceVerifyCode.setText(StringResolver.getString(R.string.qingjietinglaidian));
		tvVoiceVerifyCode.setClickable(false);
	}

	private void onVoiceVerifyClick() {
		String phoneNumber = getPhoneNumber();
		// An empty number and a malformed one get different toasts; only a valid number disables
		// the voice link and sends the request.
		if (TextUtils.isEmpty(phoneNumber)) {
			ToastUtil.show(context, StringResolver.getString(R.string.qingshurushoujihao));
		} else if (!AccountValidator.isPhoneNumber(phoneNumber)) {
			ToastUtil.show(context, StringResolver.getString(R.string.qingshuruzhengquedeshoujihao));
		} else {
			// Blocks further taps on the voice link once a call has been requested.
			disableCodeButton();
			// Same request as requestVerifyCode but with "1" instead of "0" as the last argument.
			// Outcomes are shown as toasts, except an already registered account, which gets a tip
			// dialog.
			SmsCodeApi.send(this, phoneNumber, "register", "1", new SmsCodeApi.SmsCodeCallback() {
				@Override
				public void onRequireCall() {
					showToast(StringResolver.getString(R.string.qingjietingshoujilaidian));
				}

				@Override
				public void onAccountRegistered() {
					showTipDialog(StringResolver.getString(R.string.zhanghaoyizaihongquantongzhuce_));
				}

				@Override
				public void onRegisteredElsewhere() {
					showToast(StringResolver.getString(R.string.zhanghaoyizaihongquantongzhuce_));
				}

				@Override
				public void onNotAllowed() {
					showToast(StringResolver.getString(R.string.shoujihaomaweizhuce_qingzhong));
				}
			});
		}
	}

	private void exitPage() {
		finish();
	}

	private void requestVerifyCode() {
		String phoneNumber = getPhoneNumber();

		if (TextUtils.isEmpty(phoneNumber)) { // 用户名不能为空
			showTipDialog(StringResolver.getString(R.string.qingtianxieshoujihao));
		} else if (!AccountValidator.isPhoneNumber(phoneNumber)) { // 手机号码格式不对
			showTipDialog(StringResolver.getString(R.string.qingtianxiezhengquedeshoujihao));
		} else {
			// Guarded by voiceCodeShown, so repeated SMS requests do not reset the hint text.
			showVoiceCodeHint();

			// 开始倒计时
			Message message = uiHandler.obtainMessage();
			// 32 must match the case in handleMessage; arg1 = 60 is the first number of seconds
			// displayed.
			message.what = 32;
			message.arg1 = 60;
			// The countdown starts before the request is sent, so it runs whatever the callback
			// later reports.
			uiHandler.sendMessage(message);

			// 请求
			SmsCodeApi.send(this, phoneNumber,  "register", "0", new SmsCodeApi.SmsCodeCallback() {
				@Override
				public void onRequireCall() {
					showToast(StringResolver.getString(R.string.yanzhengmayifasong_qingchashou));
				}

				@Override
				public void onAccountRegistered() {
					showTipDialog(StringResolver.getString(R.string.zhanghaoyizaihongquantongzhu_qing));
				}

				@Override
				public void onRegisteredElsewhere() {
					showTipDialog(StringResolver.getString(R.string.zhanghaoyizaihongquanyingxiaozhuce1));
				}

				@Override
				public void onNotAllowed() {
					showTipDialog(StringResolver.getString(R.string.zhanghaoweizhuce_qingzhongxinshu1));
				}
			});
		}
	}

	private void togglePasswordVisibility() {
		if (passwordVisible) {
			ivShowOrHidePassword.setImageResource(R.drawable.show_password);
			CountdownUtils.showPassword((TextView)etPassword);
			passwordVisible = false;
		} else {
			ivShowOrHidePassword.setImageResource(R.drawable.hide_password);
			CountdownUtils.hidePassword(etPassword);
			passwordVisible = true;
		}
		// Called in both branches so the cursor ends after the last character whichever way the
		// field was switched.
		CountdownUtils.moveCursorToEnd(etPassword);
	}

	private void submitRegister() {
		final String phoneNumber = getPhoneNumber();
		String verifyCode = getVerifyCode();
		final String password = getPassword();

		// Checks run in order: phone format, then code present, then password strength. Only the
		// first failure is shown and no request is sent.
		if (!AccountValidator.isPhoneNumber(phoneNumber)) { // 手机号码格式不对
			showTipDialog(StringResolver.getString(R.string.qingtianxiezhengquedeshoujihao));
		} else if (TextUtils.isEmpty(verifyCode)) { // 验证码不能为空
			showTipDialog(StringResolver.getString(R.string.qingshuruyanzhengma));
		} else if (!AccountValidator.isStrongPassword(password)) { // 密码强度不够
			showTitledMessageDialog(StringResolver.getString(R.string.mimaqiangdubugou),
					StringResolver.getString(R.string.qingshezhi6weiyishangshuzihe),
					StringResolver.getString(R.string.queding),
					(ConfirmDialog.SingleButtonCallback) null);
        } else {
			doRegister(phoneNumber, password, verifyCode);
		}
	}

	private void doRegister(final String phoneNumber, final String password, String verifyCode) {
		// The plain password goes to the server; only its encoded form is stored locally after
		// success.
		UserRegisterApi.register(this, phoneNumber, password, verifyCode, null, null, new UserRegisterApi.RegisterCallback() {
			@Override
			public void onSuccess(RegisterResult registerResult) {
				String token = registerResult.getToken();
				// Encoded once, and the same value goes into both the session cache and the saved
				// account.
				String encodePassword = PasswordEncoder.encode(password);
				String userid = registerResult.getUserId();
				String enterpriseID = registerResult.getEnterpriseId();
				userSession.setUserId(userid);
                userSession.setEnterpriseId(enterpriseID);
				userSession.setPassword(encodePassword);
				AccountValidator.saveAccount(context, phoneNumber, encodePassword, registerResult);
				// The next screen gets the phone number and token before finish removes this one.
				SessionHelper.startAfterRegister(activity, phoneNumber, null, token);
				finish();
			}

			@Override
			public void onAccountExists() {
				// Cancel does nothing; the positive button opens login with the entered phone
				// number.
				showConfirmDialog(StringResolver.getString(R.string.dangqianzhanghaoyicunzai), StringResolver.getString(R.string.quxiao), StringResolver.getString(R.string.lijidenglu), new ConfirmDialog.DialogCallback() {
					@Override
					public void onNegativeClick() {

					}

					@Override
					public void onPositiveClick() {
						SessionHelper.openLogin(activity, phoneNumber);
					}
				});
			}

			@Override
			public void onAccountExistsElsewhere() {
				showToast(StringResolver.getString(R.string.zaihongquanyingxiaozhongcunzaicizhang));
			}

			@Override
			public void onVerifyCodeError() {
				showToast(StringResolver.getString(R.string.yanzhengmacuowu));
			}

			@Override
			public void onDataFormatError() {
				showToast(StringResolver.getString(R.string.tijiaodeshujugeshicuowu));
			}

			@Override
			public void onFailed() {
				showToast(StringResolver.getString(R.string.zhuceguochengchucuo_qingzhongshi));
			}
		});
	}

	@Override
	public void handleMessage(Message msg) {
		// 若干秒后可点
		switch (msg.what) {
			// 某秒显示
			case 32: {
				// Example: arg1 starts at 60, so 60 is shown and 59 is posted 1000 ms later. This
				// repeats down to 1, which posts 0; at 0 the button text is reset, after about 60
				// seconds in total.
				int timeLeft = msg.arg1;
				if (timeLeft > 0) {
					CountdownUtils.showCountdown(tvRequestVerifyCode, timeLeft);
					Message message = uiHandler.obtainMessage();
					// Keeping the same what makes the next tick land in this case again.
					message.what = msg.what;
					message.arg1 = msg.arg1 - 1;
					uiHandler.sendMessageDelayed(message, 1000);
				} else {
					CountdownUtils.resetCountdown(tvRequestVerifyCode);
				}
				break;
			}
		}
	}
}
