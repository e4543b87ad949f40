package com.talnodex.net.user.entity;

/**
 * What the server tells about the account's enterprise when a login can't go straight in: the
 * enterprise to pick or join and the phone the account belongs to.
 */
public class LoginError {

    private String telPhone;
    private String entCode;
    private String entName;

    public String getTelPhone() {
        return telPhone;
    }

    public String getEntCode() {
        return entCode;
    }

    public String getEntName() {
        return entName;
    }

    /** The enterprise under the name the verify-code login uses. */
    public String getCorpId() {
        return entCode;
    }

    public String getCorpName() {
        return entName;
    }
}
