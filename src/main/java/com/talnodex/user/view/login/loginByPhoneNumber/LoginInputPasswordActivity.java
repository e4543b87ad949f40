/*
 * Password-only login screen for an account already known on the device: the phone number comes
 * from UserInfo and LoginCache, so the user types only the password. initData sends the user back
 * to the login entry and closes when no stored login account or phone exists; otherwise it caches
 * the phone and keeps the name and avatar URL for display. The base class performs the login
 * itself. This class adds a "more" dialog whose buttons route back through onClick to switch
 * account, return to the splash screen or close the dialog.
 */
package com.talnodex.user.view.login.loginByPhoneNumber;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.data.DataStore;
import com.talnodex.data.UserInfo;
import com.talnodex.user.helper.SessionHelper;
import com.talnodex.user.utils.ActivityLauncher;
import com.talnodex.user.utils.CountdownUtils;
import com.talnodex.user.utils.ViewUtils;
import com.talnodex.user.entity.LoginCache;
import com.talnodex.util.AvatarUtils;
import com.talnodex.util.DeviceUtils;
import com.talnodex.splash.SplashActivity;

import com.talnodex.mgm.R;

public class LoginInputPasswordActivity extends BaseLoginByPhoneNumberActivity
        implements View.OnClickListener, View.OnFocusChangeListener {

    @BindView(R.id.iv_user_header)
    ImageView ivUserHeader;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;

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

    /**
     * Own reference from LoginCache.getInstance(), since the base class's field is private; it
     * supplies the phone for getInputPhoneNumber.
     */
    private LoginCache loginCache;
    private String userName;
    private String userImageUrl;
    private UserInfo userInfo;
    private String telPhone;
    /**
     * Created anew by each showMoreMenu call; the dismiss helpers rely on it existing, which holds
     * because only the dialog's own buttons call them.
     */
    private Dialog moreMenuDialog;
    @Override
    public void initData() {
        loginCache = LoginCache.getInstance();
        DataStore dataCache = DataStore.getInstance();
        context = this;
        // finish() does not return from this method, so each redirect returns right after it.
        if (TextUtils.isEmpty(dataCache.getLoginAccount())){
            SessionHelper.gotoLoginEntry(activity);
            finish();
            return;
        }
        // Reached only when a login account is stored; an empty phone in UserInfo sends the user
        // back to the login entry the same way.
        userInfo = UserInfo.getUserInfo();
        telPhone = userInfo.getTelPhone();
        if (TextUtils.isEmpty(telPhone)){
            SessionHelper.gotoLoginEntry(activity);
            finish();
            return;
        }else{
            loginCache.setTelPhone(telPhone);
            userName = userInfo.getName();
            userImageUrl = userInfo.getUserImageUrl();
        }

        // super.initData runs only on the success path, so PlatformUtils and the base cache are
        // set up only when this screen stays open.
        super.initData();
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_login_only_password);
        ButterKnife.bind(this);

        etPassword.setOnFocusChangeListener(this);

        // The login button's state follows the password field: it is set once now and again after
        // every edit.
        CountdownUtils.updateButtonState(btLogin, etPassword);
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                CountdownUtils.updateButtonState(btLogin, etPassword);
            }
        });

        AvatarUtils.loadUserAvatar(this, ivUserHeader);
        // The name is set only when non-empty; otherwise the layout's own text stays.
        if (!TextUtils.isEmpty(userName)){
            tvUserName.setText(userName);
        }

        // Only ivWechat and ivSina are hidden here; ivQq stays visible.
        if (DeviceUtils.isThirdPartyLoginHidden()) {
            ivWechat.setVisibility(View.GONE);
            ivSina.setVisibility(View.GONE);
        }
    }

    @Override
    String getInputPhoneNumber() {
        // This screen has no phone field; the number stored in initData is read back from the
        // cache.
        return loginCache.getTelPhone();
    }

    @Override
    String getInputPassword() {
        return etPassword.getText().toString().trim();
    }

    @Override
    @OnClick({R.id.tv_more, R.id.iv_wechat, R.id.iv_qq, R.id.iv_sina, R.id.bt_login, R.id.tv_login_by_captcha, R.id.iv_user_header})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        int i = view.getId();
        // tv_more comes from the ButterKnife binding, while the three dialog ids arrive here
        // because showMoreMenu sets this activity as their listener; any other id falls through to
        // the base dispatch.
        if (i == R.id.tv_more) {
            showMoreMenu();
        } else if (i == R.id.tv_back_to_main_page) {
            backToMainPage();
        } else if (i == R.id.tv_alter_account) {
            alterAccount();
        } else if (i == R.id.tv_dialog_cancel) {
            dismissMoreMenu();
        } else {
            super.onClick(view);
        }
    }

    void showMoreMenu() {
        moreMenuDialog = new Dialog(this);
        moreMenuDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        moreMenuDialog.setContentView(R.layout.view_popupwindow_login_more_menu);
        moreMenuDialog.setCancelable(true);
        moreMenuDialog.setCanceledOnTouchOutside(true);
        final Window dialogWindow = moreMenuDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL);
        DisplayMetrics dp = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dp);
        int width = dp.widthPixels;
        int dp40 = ViewUtils.dip2px(context, 40.0F);
        final WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The dialog spans the screen width less 40dp; if dip2px gives 120 px for 40dp, a 1080 px
        // wide screen yields 960 px.
        lp.width = width - dp40;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

        moreMenuDialog.findViewById(R.id.tv_back_to_main_page).setOnClickListener(this);
        moreMenuDialog.findViewById(R.id.tv_alter_account).setOnClickListener(this);
        moreMenuDialog.findViewById(R.id.tv_dialog_cancel).setOnClickListener(this);
        VdsAgent.showDialog(moreMenuDialog);
    }

    private void dismissMoreMenu() {
        moreMenuDialog.dismiss();
    }

    private void alterAccount() {
        // Opens the phone-and-password login with null and closes the menu, without finishing this
        // screen.
        SessionHelper.gotoLoginByPhoneNumber(activity, null);
        moreMenuDialog.dismiss();
    }

    private void backToMainPage() {
        // Unlike alterAccount, this also finishes the screen after starting SplashActivity.
        ActivityLauncher.start(this, SplashActivity.class);
        moreMenuDialog.dismiss();
        this.finish();
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        int i = view.getId();

        View line = null;
        // Only the password field has an underline here; for any other view, line stays null and
        // is still passed to updateLineColor.
        if (i == R.id.et_password) {
            line = viewPasswordLine;
        }

        Resources resources = getResources();
        CountdownUtils.updateLineColor(line, hasFocus, resources.getColor(R.color.main_red), Color.parseColor("#e6e8ef"));
    }
}
