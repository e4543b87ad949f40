package com.talnodex.user.entity;

import cn.sharesdk.framework.Platform;

import com.talnodex.net.user.entity.GetEntCodeInfoResultData;

/**
 * What the login screens hand on to each other while a user logs in: the phone number, the
 * encoded password and the verify code the user entered.
 */
public class LoginCache {

    private static LoginCache instance = new LoginCache();

    private String telPhone;
    private String password;
    private String verifyCode;
    private String userId;
    private String enterpriseId;
    private String entCode;
    private String inviteCode;
    private boolean newUser;
    private GetEntCodeInfoResultData entCodeInfo;
    private Platform platform;

    public static LoginCache getInstance() {
        return instance;
    }

    public static LoginCache get() {
        return instance;
    }

    /** Starts over with nothing entered. */
    public static void reset() {
        instance = new LoginCache();
    }

    public String getTelPhone() {
        return telPhone;
    }

    public void setTelPhone(String telPhone) {
        this.telPhone = telPhone;
    }

    /** The phone number under the name the verify-code screens read it. */
    public String getPhone() {
        return telPhone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /** The account a registration made. */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    /** The phone number under the name the join screens read it. */
    public String getPhoneNumber() {
        return telPhone;
    }

    public void setEncodedPassword(String encodedPassword) {
        this.password = encodedPassword;
    }

    /** The code of the enterprise the user joins. */
    public String getEntCode() {
        return entCode;
    }

    public void setEntCode(String entCode) {
        this.entCode = entCode;
    }

    /** The invitation code the user joins with; null when there is none. */
    public String getInviteCode() {
        return inviteCode;
    }

    /** True when the verified phone has no account yet. */
    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }

    public void setEntCodeInfo(GetEntCodeInfoResultData entCodeInfo) {
        this.entCodeInfo = entCodeInfo;
    }

    /** The third-party platform the user signed in with and binds a phone to. */
    public Platform getPlatform() {
        return platform;
    }

    public void setPlatform(Platform platform) {
        this.platform = platform;
    }
}
