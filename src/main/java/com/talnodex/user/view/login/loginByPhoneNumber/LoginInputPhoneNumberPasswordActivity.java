/*
 * Login screen with both phone-number and password fields; the base class validates the input and
 * sends the login. initData reads any cached phone before the base setup runs, and initView
 * prefills it and moves focus to the password. The cancel button closes the screen, every other
 * bound click goes to the base dispatch, and focus changes recolor the underline of the affected
 * field.
 */
package com.talnodex.user.view.login.loginByPhoneNumber;

import android.content.res.Resources;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.user.utils.CountdownUtils;
import com.talnodex.user.entity.LoginCache;
import com.talnodex.util.DeviceUtils;

import com.talnodex.mgm.R;

public class LoginInputPhoneNumberPasswordActivity extends BaseLoginByPhoneNumberActivity
        implements View.OnFocusChangeListener {

    @BindView(R.id.view_username_line)
    View viewUsernameLine;

    @BindView(R.id.et_phone_number)
    EditText etPhoneNumber;

    @BindView(R.id.et_password)
    EditText etPassword;

    @BindView(R.id.view_password_line)
    View viewPasswordLine;

    @BindView(R.id.iv_wechat)
    ImageView ivWechat;
    @BindView(R.id.iv_qq)
    ImageView ivQq;
    @BindView(R.id.iv_sina)
    ImageView ivSina;

    @BindView(R.id.bt_login)
    Button btLogin;

    private String savedPhoneNumber;
    private int operationType;
    /**
     * Own reference from LoginCache.getInstance(); it is only read, to prefill the phone.
     */
    private LoginCache loginCache2;

    @Override
    public void initData() {
        context = this;
        loginCache2 = LoginCache.getInstance();
        savedPhoneNumber = loginCache2.getTelPhone();

        // The "operation" extra defaults to -1 when the intent does not carry it.
        operationType = getIntent().getIntExtra("operation", -1);

        super.initData();
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_login_account_and_password);
        ButterKnife.bind(this);

        etPhoneNumber.setOnFocusChangeListener(this);
        etPassword.setOnFocusChangeListener(this);

        // The login button's state is driven by the phone field only, checked now and after each
        // change to that field.
        CountdownUtils.updateButtonState(btLogin, etPhoneNumber);
        etPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                CountdownUtils.updateButtonState(btLogin, etPhoneNumber);
            }
        });

        if (!TextUtils.isEmpty(savedPhoneNumber)) {
            // The watcher is added before this setText, so prefilling also refreshes the button
            // state.
            etPhoneNumber.setText(savedPhoneNumber);
            CountdownUtils.requestFocus(etPassword);
        }

        if (DeviceUtils.isThirdPartyLoginHidden()) {
            ivWechat.setVisibility(View.GONE);
            ivSina.setVisibility(View.GONE);
        }
    }

    @Override
    String getInputPhoneNumber() {
        // Trimmed, so a phone number made only of spaces counts as empty and attemptLogin stops
        // with a toast.
        return etPhoneNumber.getText().toString().trim();
    }

    @Override
    String getInputPassword() {
        return etPassword.getText().toString().trim();
    }

    @Override
    @OnClick({R.id.tv_cancel, R.id.iv_wechat, R.id.iv_qq, R.id.iv_sina, R.id.bt_login, R.id.tv_login_by_captcha, R.id.iv_user_header})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        int i = view.getId();
        if (i == R.id.tv_cancel) {
            cancelLogin();
        } else {
            super.onClick(view);
        }
    }

    void cancelLogin() {
        // Cancel only finishes this activity; nothing in the cache is cleared.
        this.finish();
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        int i = view.getId();

        View line = null;
        // Each field maps to its own underline; for any other view, line stays null.
        if (i == R.id.et_phone_number) {
            line = viewUsernameLine;
        } else if (i == R.id.et_password) {
            line = viewPasswordLine;
        }

        Resources resources = getResources();
        CountdownUtils.updateLineColor(line, hasFocus, resources.getColor(R.color.main_red), Color.parseColor("#e6e8ef"));
    }

}
