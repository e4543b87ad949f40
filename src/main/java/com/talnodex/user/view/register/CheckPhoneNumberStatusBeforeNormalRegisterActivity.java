/*
 * Screen that asks for a phone number before normal registration and sends clicks to login,
 * registration or joining an enterprise. initData closes the activity as soon as data setup runs.
 * Each resume resets the shared LoginCache and reads its instance again into userSession. The
 * register path checks the raw text with AccountValidator.isPhoneNumber and either shows a
 * one-button message or passes the number on.
 */
package com.talnodex.user.view.register;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.user.helper.SessionHelper;
import com.talnodex.user.utils.AccountValidator;
import com.talnodex.user.utils.ConfirmDialog;
import com.talnodex.user.entity.LoginCache;
import com.talnodex.user.view.UserBaseActivity;

import com.talnodex.mgm.R;

public class CheckPhoneNumberStatusBeforeNormalRegisterActivity extends UserBaseActivity {
    @BindView(R.id.bar_view)
    Button btRegister;
    @BindView(R.id.switch_button)
    EditText etInputPhoneNumber;
    @BindView(R.id.horizontalScrollView)
    View viewLine;

    private LoginCache userSession;

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        finish();
    }

    private String getPhoneNumber() {
        // The text is not trimmed here, unlike RegisterActivity, so leading or trailing spaces
        // reach the phone check as typed.
        return etInputPhoneNumber.getText().toString();
    }

    @OnClick({2131493280, 2131493283, 2131493284})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Branches compare against R.id constants one by one; a click from any other id falls
        // through and does nothing.
        int id = view.getId();
        if (id == R.id.tv_login) { //已经有账号，去登录
            openLogin();
        } else if (id == R.id.bt_register) { //注册
            checkPhoneAndRegister();
        } else if (id == R.id.tv_join_exist_enterprise) { //输入邀请码，直接加入相应企业
            openJoinEnterprise();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting before reading the instance makes userSession refreshed on every return to the
        // screen, not only when it is first created.
        LoginCache.reset();
        userSession = LoginCache.getInstance();
    }

    private void openJoinEnterprise() {
        SessionHelper.openJoinEnterprise(activity);
    }

    private void checkPhoneAndRegister() {
        String phoneNumber = getPhoneNumber();
        if (!AccountValidator.isPhoneNumber(phoneNumber)) {
            // Invalid number: show a single-button message and return, so nothing is handed on.
            showMessageDialog(StringResolver.getString(R.string.qingtianxiezhengquedeshoujihao),
                    StringResolver.getString(R.string.queding),
                    (ConfirmDialog.SingleButtonCallback) null);
            return;
        }

        goToNormalRegister(phoneNumber);
    }

    private void goToNormalRegister(String phoneNumber) {
    }

    private void openLogin() {
        // No phone number is passed to the login screen from this path.
        SessionHelper.openLogin(activity, (String) null);
    }
}
