package com.talnodex.user.request.entity;

/**
 * The answer of the login check: the status and the account it is about.
 */
public class VerifyResult {

    public String status;
    public VerifyEntity entity;
}
