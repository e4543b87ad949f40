package com.talnodex.user.request.entity;

/**
 * The user's account as the login check sees it: the account, its enterprise and status.
 */
public class VerifyEntity {

    public String account;
    public String entName;
    public String status;
}
