package com.talnodex.user.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;

import com.talnodex.activity.MainFragmentActivity;
import com.talnodex.data.SessionManager;
import com.talnodex.data.UserInfo;
import com.talnodex.sync.model.SyncModel;
import com.talnodex.user.entity.LoginCache;
import com.talnodex.user.view.login.loginByPhoneNumber.LoginInputPhoneNumberPasswordActivity;
import com.talnodex.user.view.login.loginByVerifyCode.LoginByVerifyCodeActivity;

/**
 * Where the app goes as the user's session begins and ends: the main screen once a login opened
 * a session, the login screen when there is none or it ended.
 */
public class SessionHelper {

    private static final String JOIN_ENTERPRISE_SCREEN = "com.talnodex.user.view.guide.CheckPhoneNumberStatusBeforeJoinEntActivity";
    private static final String BIND_PHONE_SCREEN = "com.talnodex.user.view.login.loginByThirdPart.BindPhoneNumberActivity";

    /** Starts the data sync of the new session and, once it stored the user's authorities (which the
     * main screen's tabs read), opens the main screen as the only screen of the app. */
    public static void gotoMain(final Activity activity) {
        SyncModel.getInstance().syncAll(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, MainFragmentActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
                activity.finish();
            }
        });
    }

    /** Enters the app after a verify-code login. */
    public static void enterApp(Activity activity) {
        gotoMain(activity);
    }

    /** Opens the login screen, filled in with the remembered phone number. */
    public static void gotoLoginEntry(Activity activity) {
        gotoLoginByPhoneNumber(activity, UserInfo.getUserInfo().getTelPhone());
    }

    public static void gotoLoginByPhoneNumber(Context context, String phoneNumber) {
        if (!TextUtils.isEmpty(phoneNumber)) {
            LoginCache.getInstance().setTelPhone(phoneNumber);
        }
        Intent intent = new Intent(context, LoginInputPhoneNumberPasswordActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens the login screen, filled in with the given phone number when there is one. */
    public static void openLogin(Activity activity, String phoneNumber) {
        gotoLoginByPhoneNumber(activity, phoneNumber);
    }

    /** A new account logs in with its phone number and the password it was registered with. */
    public static void startAfterRegister(Activity activity, String phoneNumber, String enterpriseCode, String token) {
        gotoLoginByPhoneNumber(activity, phoneNumber);
    }

    /** Keeps the verified phone and code and asks for the new password they log in with. */
    public static void saveVerifySession(Activity activity, String phoneNumber, String verifyCode) {
        LoginCache loginCache = LoginCache.getInstance();
        loginCache.setTelPhone(phoneNumber);
        loginCache.setVerifyCode(verifyCode);
        activity.startActivity(new Intent(activity, LoginByVerifyCodeActivity.class));
        activity.finish();
    }

    /** The account belongs to an enterprise it must pick: the user logs in to it by password. */
    public static void saveAccount(Activity activity, String phoneNumber, String enterpriseCode) {
        UserInfo.getUserInfo().setEntCode(enterpriseCode);
        gotoLoginByPhoneNumber(activity, phoneNumber);
        activity.finish();
    }

    /** The account is in more than one enterprise: the user logs in to the one kept at login. */
    public static void gotoEnterpriseList(Activity activity, String phoneNumber, String enterpriseCode) {
        saveAccount(activity, phoneNumber, enterpriseCode);
    }

    /** The account has no enterprise yet: the user joins one. */
    public static void gotoJoinEnterprise(Activity activity, String phoneNumber) {
        LoginCache.getInstance().setTelPhone(phoneNumber);
        activity.startActivity(new Intent().setClassName(activity, JOIN_ENTERPRISE_SCREEN));
    }

    /** The user joins an existing enterprise with its code. */
    public static void openJoinEnterprise(Activity activity) {
        activity.startActivity(new Intent().setClassName(activity, JOIN_ENTERPRISE_SCREEN));
    }

    /** The platform account has no phone yet: the user binds one. */
    public static void gotoBindPhone(Activity activity, Platform platform) {
        LoginCache.getInstance().setPlatform(platform);
        activity.startActivity(new Intent().setClassName(activity, BIND_PHONE_SCREEN));
    }

    /**
     * Ends the session (the remembered account stays) and shows the login screen, telling the
     * user why when a message is given.
     */
    public static void logOut(Context context, String message) {
        SessionManager.getInstance().logout();
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
        String phoneNumber = UserInfo.getUserInfo().getTelPhone();
        if (!TextUtils.isEmpty(phoneNumber)) {
            LoginCache.getInstance().setTelPhone(phoneNumber);
        }
        Intent intent = new Intent(context, LoginInputPhoneNumberPasswordActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
