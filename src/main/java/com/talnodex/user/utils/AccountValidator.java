package com.talnodex.user.utils;

import android.content.Context;

import com.talnodex.data.UserInfo;
import com.talnodex.net.user.entity.BindResult;
import com.talnodex.net.user.entity.LoginError;
import com.talnodex.net.user.entity.RegisterResult;
import com.talnodex.template.Config;

import java.util.regex.Pattern;

/**
 * Checks what the user typed on the login screens and keeps what a login brought back.
 */
public class AccountValidator {

    /** A mainland mobile number: 11 digits that start with 1. */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    /** 6 to 16 characters without spaces. */
    private static final Pattern PASSWORD = Pattern.compile("^\\S{6,16}$");
    /** A password of 6 to 16 characters without spaces that mixes letters and digits. */
    private static final Pattern STRONG_PASSWORD = Pattern.compile("^(?=.*[A-Za-z])(?=.*\\d)\\S{6,16}$");

    public static boolean isPhoneValid(String phoneNumber) {
        return phoneNumber != null && PHONE.matcher(phoneNumber).matches();
    }

    public static boolean isPhoneNumber(String phoneNumber) {
        return isPhoneValid(phoneNumber);
    }

    public static boolean isPasswordValid(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }

    public static boolean isStrongPassword(String password) {
        return password != null && STRONG_PASSWORD.matcher(password).matches();
    }

    /**
     * Keeps the user a login signed in; the session the server opened makes the user logged in.
     * The password is the encoded one and is not stored.
     */
    public static void saveLoginInfo(Context context, String phoneNumber, String password, BindResult bindResult) {
        UserInfo userInfo = UserInfo.getUserInfo();
        userInfo.setUid(bindResult.getUid());
        userInfo.setAccount(bindResult.getAccount());
        userInfo.setName(bindResult.getName());
        userInfo.setTelPhone(phoneNumber != null ? phoneNumber : bindResult.getTelPhone());
        userInfo.setEntCode(bindResult.getEntCode());
        userInfo.setEntName(bindResult.getEntName());
        userInfo.setEmpCode(bindResult.getEmpCode());
        userInfo.setOrgCode(bindResult.getOrgCode());
        userInfo.setOrgName(bindResult.getOrgName());
        userInfo.setImLoginId(bindResult.getImLoginId());
        userInfo.setSessionId(bindResult.getSessionId());
        userInfo.setIsOwner(bindResult.getIsOwner());
        userInfo.setIsSysAdmin(bindResult.getIsSysAdmin());
        userInfo.setEntAdmin(Config.isSysAdmin());
    }

    /**
     * Keeps the phone and the enterprise of a login that must first pick or join an enterprise;
     * no session is opened.
     */
    public static void saveLoginInfo(Context context, String phoneNumber, String entName, LoginError loginError) {
        UserInfo userInfo = UserInfo.getUserInfo();
        userInfo.setTelPhone(phoneNumber != null ? phoneNumber : loginError.getTelPhone());
        userInfo.setEntCode(loginError.getEntCode());
        userInfo.setEntName(entName);
    }

    /**
     * Keeps the account a registration made, so the login screen offers its phone; no session is
     * opened. The password is the encoded one and is not stored.
     */
    public static void saveAccount(Context context, String phoneNumber, String password, RegisterResult registerResult) {
        UserInfo userInfo = UserInfo.getUserInfo();
        userInfo.setUid(registerResult.getUserId());
        userInfo.setTelPhone(phoneNumber);
    }

    public static void saveLoginResult(Context context, String phoneNumber, String password, BindResult loginResult) {
        saveLoginInfo(context, phoneNumber, password, loginResult);
    }

    public static void saveLoginError(Context context, String phoneNumber, String corpName, LoginError loginError) {
        saveLoginInfo(context, phoneNumber, corpName, loginError);
    }
}
