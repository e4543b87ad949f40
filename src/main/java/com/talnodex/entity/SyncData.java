package com.talnodex.entity;

/**
 * One block of user settings sent to the server: the code names the block (500 is the CRM
 * report subscriptions) and data holds its JSON.
 */
public class SyncData {

    private String code;
    private String data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
