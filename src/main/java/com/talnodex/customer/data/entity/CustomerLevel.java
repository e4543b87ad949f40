package com.talnodex.customer.data.entity;

import java.io.Serializable;

/**
 * A customer level of the enterprise's customer dictionary. A level without a code has not been
 * saved to the server yet.
 */
public class CustomerLevel implements Serializable {

    private String code;
    private String name;
    private int orderNo;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(int orderNo) {
        this.orderNo = orderNo;
    }
}
