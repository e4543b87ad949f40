package com.talnodex.net.user.entity;

/**
 * The user a login or an account binding signed in, as the server answers it: the account and
 * its phone, the enterprise and employee, and the session the server opened.
 */
public class BindResult {

    private String uid;
    private String account;
    private String name;
    private String telPhone;
    private String entCode;
    private String entName;
    private String empCode;
    private String orgCode;
    private String orgName;
    private String imLoginId;
    private String sessionId;
    private String isOwner;
    private String isSysAdmin;

    public String getUid() {
        return uid;
    }

    public String getAccount() {
        return account;
    }

    public String getName() {
        return name;
    }

    public String getTelPhone() {
        return telPhone;
    }

    public String getEntCode() {
        return entCode;
    }

    public String getEntName() {
        return entName;
    }

    public String getEmpCode() {
        return empCode;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getImLoginId() {
        return imLoginId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getIsOwner() {
        return isOwner;
    }

    public String getIsSysAdmin() {
        return isSysAdmin;
    }
}
