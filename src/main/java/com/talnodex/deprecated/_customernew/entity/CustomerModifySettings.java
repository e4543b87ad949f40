/*
 * Carries one string setting, OrderMode, through a getter and setter with no checks.
 */
package com.talnodex.deprecated._customernew.entity;

public class CustomerModifySettings {

    /**
     * 整个字段意思不明
     */
    private String OrderMode;


    public String getOrderMode() {
        return OrderMode;
    }

    public void setOrderMode(String orderMode) {
        OrderMode = orderMode;
    }
}
