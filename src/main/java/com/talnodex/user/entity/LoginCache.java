package com.talnodex.user.entity;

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
}
