package com.talnodex.work.entity;

import java.io.Serializable;

/**
 * One entry of the enterprise's dictionary (a customer level, say) as the server sends it: its
 * id, code, text and place in the order.
 */
public class DictionaryItem implements Serializable {

    private String id;
    private String code;
    private String text;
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

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }
}
