/*
 * Second step of joining an enterprise: the user registers a name, description and password and
 * applies to the enterprise. initData reads the phone, enterprise code and invite code from the
 * shared LoginCache instance. initView shows the phone and queries the enterprise details, which
 * are displayed and stored back into LoginCache. Cancel, failure, unknown code and dissolved
 * enterprise each close the screen. applyToJoin validates the form and calls JoinRequestApi.
 * Registration success saves the account and hands over to SessionHelper with the phone and
 * enterprise code. Bind success saves login info and opens the main screen.
 */
package com.talnodex.user.view.guide;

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
import com.talnodex.config.AppEditionChecker;
import com.talnodex.lib.common.utils.PasswordEncoder;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.net.user.entity.BindResult;
import com.talnodex.net.user.entity.GetEntCodeInfoResultData;
import com.talnodex.net.user.entity.RegisterResult;
import com.talnodex.net.user.request.EntCodeApi;
import com.talnodex.net.user.request.JoinRequestApi;
import com.talnodex.user.entity.LoginCache;
import com.talnodex.user.helper.SessionHelper;
import com.talnodex.user.utils.AccountValidator;
import com.talnodex.user.utils.ConfirmDialog;
import com.talnodex.user.utils.CountdownUtils;
import com.talnodex.user.view.UserBaseActivity;
import com.talnodex.util.ToastUtil;
import com.loopj.android.http.RequestHandle;

import com.talnodex.mgm.R;

public class RegisterAndApplyJoinEntActivity extends UserBaseActivity {

    @BindView(R.id.still_imageview_common)
    EditText etName;
    @BindView(R.id.tv_employee_count)
    ImageView ivShowOrHidePassword;
    @BindView(R.id.iv_header)
    TextView tvEstablishDate;
    @BindView(R.id.iv_salestage)
    TextView tvEntName;
    @BindView(R.id.salestage_value)
    TextView tvManagerName;
    @BindView(R.id.agenda_fragment)
    TextView tvEmployeeCount;
    @BindView(R.id.tv_manager_name)
    TextView tvPhoneNumber;
    @BindView(R.id.tv_employee_count_title)
    EditText etPassword;
    @BindView(R.id.tv_manager_name_title)
    ImageView ciEnterpriseIcon;
    @BindView(R.id.tv_time)
    EditText etUserRemark;
    /**
     * Shared LoginCache instance, read in initData and updated after the enterprise lookup and
     * after registration.
     */
    private LoginCache entInfoHolder;

    private String phoneNumber;
    private String entCode;
    private String userName;
    private String inviteCode;
    private String userRemark;
    private String password;
    /**
     * Starts true; when it is true, the next toggle reveals the password and flips it to false.
     */
    private boolean passwordVisible;

    @Override
    protected void initData() {
        entInfoHolder = LoginCache.getInstance();
        phoneNumber = entInfoHolder.getPhoneNumber();
        if (TextUtils.isEmpty(phoneNumber)) {
            showMessage(StringResolver.resolve(
                R.string.wufahuoquyonghushoujihaoma));
            // finish only schedules closing; the rest of initData still runs, and so does the same
            // check on entCode below.
            finish();
        }
        entCode = entInfoHolder.getEntCode();
        if (TextUtils.isEmpty(entCode)) {
            showMessage(StringResolver.resolve(
                R.string.qiyemaweikong_wufachaxun));
            finish();
        }
        // Not validated anywhere on this screen, so it is passed to the join request as read,
        // possibly empty.
        inviteCode = entInfoHolder.getInviteCode();
        passwordVisible = true;
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_join_ent_input_name_password_remark);
        ButterKnife.bind(this);

        // applyToJoin later reads the phone back from this view through getPhone, not from
        // LoginCache.
        tvPhoneNumber.setText(phoneNumber);
        queryEntCode(phoneNumber, entCode);
    }

    String getUserName() {
        return etName.getText().toString().trim();
    }

    String getPhone() {
        return tvPhoneNumber.getText().toString().trim();
    }

    String getPassword() {
        return etPassword.getText().toString().trim();
    }

    String getUserRemark() {
        return etUserRemark.getText().toString().trim();
    }

    private void showEntInfo(final GetEntCodeInfoResultData resultData) {
        // Updates go through runOnUiThread, so the views change on the main thread whichever
        // thread delivers the result.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvEntName.setText(resultData.getEntName());
                tvManagerName.setText(resultData.getCreateEmpName());
                tvEmployeeCount
                    .setText(
                        resultData.getEmpNumber() + StringResolver.resolve(
                            R.string.ren));
                tvEstablishDate.setText(resultData.getCreateDate());
                // The logo path is turned into a full URL first; the placeholder shows until the
                // image loads or if it fails.
                ImageLoader.with(RegisterAndApplyJoinEntActivity.this).load(AppEditionChecker.getFullImageUrl(resultData.getEntLogo()))
                    .placeholder(R.drawable.headpic_customer4)
                    .into(ciEnterpriseIcon);
            }
        });
    }

    @OnClick({2131493368, 2131493762, 2131493553})
    @Instrumented
    public void onClick(View v) {
        // Reports the click to VdsAgent first, then dispatches by id; unmatched ids do nothing.
        VdsAgent.onClick(this, v);
        int i = v.getId();
        if (i == R.id.tv_back) {
            finish();

        } else if (i == R.id.iv_show_or_hide_password) {
            togglePasswordVisibility();
        } else if (i == R.id.bt_apply_to_join) {
            applyToJoin();
        }
    }

    /**
     * Each tap swaps the icon, changes how etPassword displays its text through CountdownUtils,
     * and flips passwordVisible.
     */
    private void togglePasswordVisibility() {
        if (passwordVisible) {
            ivShowOrHidePassword.setImageResource(
                R.drawable.show_password);
            CountdownUtils.showPassword(etPassword);
            passwordVisible = false;
        } else {
            ivShowOrHidePassword
                .setImageResource(R.drawable.hide_password);
            CountdownUtils.hidePassword(etPassword);
            passwordVisible = true;
        }
    }

    /**
     * On cancel and failure, super runs first so the base callback's handling still happens, then
     * the screen closes. The two error results close it only after the user taps the dialog
     * button.
     */
    private void queryEntCode(String mobile, String entCode) {
        EntCodeApi.queryEntCodeInfo(this, mobile, entCode, new EntCodeApi.EntCodeCallback() {
            @Override
            public void onCancel(String reqKey, RequestHandle requestHandle) {
                super.onCancel(reqKey, requestHandle);
                RegisterAndApplyJoinEntActivity.this.finish();
            }

            @Override
            public void onFailure(int reqKey, boolean isSupressErrorMsg, String errorMsg) {
                super.onFailure(reqKey, isSupressErrorMsg, errorMsg);
                RegisterAndApplyJoinEntActivity.this.finish();
            }

            @Override
            public void onSuccess(GetEntCodeInfoResultData resultData) {
                showEntInfo(resultData);
                // Stored after the display is scheduled, so LoginCache holds the looked-up data
                // for later screens.
                entInfoHolder.setEntCodeInfo(resultData);
            }

            @Override
            public void onEntCodeNotExist() {
                showMessageDialog(
                    StringResolver
                        .resolve(R.string.qiyecodebucunzai),
                    StringResolver.resolve(R.string.queding),
                    new ConfirmDialog.SingleButtonCallback() {
                        @Override
                        public void onButtonClick() {
                            RegisterAndApplyJoinEntActivity.this.finish();
                        }
                    });
            }

            @Override
            public void onEntDissolved() {
                showMessageDialog(StringResolver.resolve(
                    R.string.gaiqiyeyibeijiesan),
                    StringResolver.resolve(R.string.queding),
                    new ConfirmDialog.SingleButtonCallback() {
                        @Override
                        public void onButtonClick() {
                            RegisterAndApplyJoinEntActivity.this.finish();
                        }
                    });
            }
        }, null);
    }

    /**
     * Checks run in order: phone, name, enterprise code, description, password strength. The first
     * failure shows its message and stops, so only one problem is reported per tap.
     */
    void applyToJoin() {
        phoneNumber = getPhone();
        if (TextUtils.isEmpty(phoneNumber)) {
            showMessage(StringResolver.resolve(R.string.wufahuoquyonghushoujihao));
            return;
        }

        userName = getUserName();
        if (TextUtils.isEmpty(userName)) {
            ToastUtil.show(context, StringResolver.resolve(R.string.qingshuruxingming));
            return;
        }

        if (TextUtils.isEmpty(entCode)) {
            ToastUtil.show(context, StringResolver.resolve(R.string.wufahuoquqiyema_qingfan));
            return;
        }

        userRemark = getUserRemark();
        if (TextUtils.isEmpty(userRemark)) {
            ToastUtil.show(context, StringResolver.resolve(R.string.qingshurushenfenmiaoshu));
            return;
        }

        // getPassword trims, so leading and trailing spaces are never part of the password that is
        // checked and submitted.
        password = getPassword();
        boolean isPasswordValid = AccountValidator.isStrongPassword(password);
        if (!isPasswordValid) {
            showTitledMessageDialog(StringResolver.resolve(R.string.mimaqiangdubugou),
                StringResolver.resolve(R.string.qingshezhi6weiyishangshuzihe),
                StringResolver.resolve(R.string.queding),
                (ConfirmDialog.SingleButtonCallback) null);
            return;
        }

        submitJoinRequest(phoneNumber, userName, entCode, inviteCode, userRemark, password);
    }

    /**
     * The parameters the callbacks use are final so the anonymous callback can capture them. The
     * plain password is encoded only after the server reports success.
     */
    private void submitJoinRequest(final String phoneNumber, String userName, final String entCode, String inviteCode, String userRemark, final String _password) {
        JoinRequestApi.registerAndApply(this, phoneNumber, userName, entCode, inviteCode, userRemark, _password, new JoinRequestApi.JoinRequestCallback() {
            @Override
            public void onRegisterSuccess(RegisterResult resultData) {
                final String encodedPassword = PasswordEncoder.encode(_password);
                // The enterprise code in LoginCache is replaced by the enterprise id from the
                // registration result.
                RegisterAndApplyJoinEntActivity.this.entInfoHolder.setEntCode(resultData.getEnterpriseId());
                RegisterAndApplyJoinEntActivity.this.entInfoHolder.setEncodedPassword(encodedPassword);

                AccountValidator.saveAccount(RegisterAndApplyJoinEntActivity.this.context, phoneNumber, PasswordEncoder.encode(_password), resultData);

                // Registration succeeded but the application still needs approval, so the login
                // screen opens with this phone number and enterprise code.
                SessionHelper.saveAccount(RegisterAndApplyJoinEntActivity.this.activity, phoneNumber, entCode);
            }

            @Override
            public void onBindSuccess(String msg, BindResult bindResult) {
                // The user joined directly, so login info is saved with the encoded password and
                // the main screen opens.
                AccountValidator.saveLoginInfo(RegisterAndApplyJoinEntActivity.this.context, phoneNumber, PasswordEncoder.encode(_password), bindResult);
                SessionHelper.gotoMain(RegisterAndApplyJoinEntActivity.this.activity);
            }

            @Override
            public void onAccountExists() {
                // Offers to log in with this number; cancelling keeps the filled form on screen.
                showConfirmDialog(StringResolver.resolve(R.string.dangqianshoujihaoyizhuce_qing),
                    StringResolver.resolve(R.string.quxiao),
                    StringResolver.resolve(R.string.lijidenglu),
                    new ConfirmDialog.DialogCallback() {
                        @Override
                        public void onNegativeClick() {

                        }

                        @Override
                        public void onPositiveClick() {
                            SessionHelper.openLogin(RegisterAndApplyJoinEntActivity.this.activity,
                                phoneNumber);
                        }
                    });
            }

            @Override
            public void onAlreadyInEnt() {
                // This and the next two outcomes only show a message and leave the screen open.
                showMessage(StringResolver.resolve(R.string.yonghuyijingzaihongquanyingxiaoyi));
            }

            @Override
            public void onEntCodeNotExist() {
                showMessage(StringResolver.resolve(R.string.qiyecodebucunzai));
            }

            @Override
            public void onDeptUnavailable() {
                showMessage(StringResolver
                    .resolve(R.string.ninsuoshenqingjiarudebumenyi));
            }
        });
    }

}
