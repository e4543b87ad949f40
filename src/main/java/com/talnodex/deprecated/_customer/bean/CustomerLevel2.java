package com.talnodex.deprecated._customer.bean;

import java.io.Serializable;

/**
 * A customer level (or class) as the device stores it in the enterprise dictionary: the row's id,
 * the level's code and name, and its place in the order.
 */
public class CustomerLevel2 implements Serializable {

    private String id;
    private String code;
    private String name;
    private int orderNum;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }
}
