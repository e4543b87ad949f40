/*
 * Carries follow-limit figures. canFollowCustomer is true only when isAllowed is exactly 0, so any
 * other value forbids following.
 */
package com.talnodex.hqcrm.customer.model;

public class CustomerFollowLimit {

    /**
     * 是否允许跟进；值:0-允许跟进,1-不允许跟进
     */
    private int isAllowed;
    /**
     * 限制数
     */
    private int limit;
    /**
     * 已跟进数目
     */
    private int followCusNum;

    public boolean canFollowCustomer() {
        return isAllowed == 0;
    }

}
