package com.talnodex.user.data.entity;

/**
 * The pushed notice that someone applied to join the enterprise: who applied.
 */
public class ApplyNotice {

    public String userName;
}
