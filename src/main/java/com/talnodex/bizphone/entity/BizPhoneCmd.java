package com.talnodex.bizphone.entity;

/**
 * A command the server pushes about a running call: code 1 the call is connected, 2 it is over.
 */
public class BizPhoneCmd {

    private String sid;
    private int code;
    private int cmdType;

    public BizPhoneCmd() {
    }

    public BizPhoneCmd(String sid, int code) {
        this.sid = sid;
        this.code = code;
    }

    public String getSid() {
        return sid;
    }

    public int getCode() {
        return code;
    }

    public int getCmdType() {
        return cmdType;
    }
}
