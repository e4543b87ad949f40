package com.talnodex.bizphone.entity;

import com.talnodex.mgm.R;

import java.io.Serializable;

/**
 * A person in a business phone call: who (name, phone, employee or customer code, avatar), what
 * kind of person ("2" a colleague, "1" a customer contact, else a plain number) and the state of
 * their line in the call.
 */
public class BizPhoneMember implements Serializable {

    private String name;
    private String phone;
    private String code;
    private String type;
    private String avatarUrl;
    private String state;
    private boolean calling;

    public BizPhoneMember() {
    }

    public BizPhoneMember(String name, String phone, String code, String type, String avatarUrl) {
        this.name = name;
        this.phone = phone;
        this.code = code;
        this.type = type;
        this.avatarUrl = avatarUrl;
    }

    public String getName() {
        return name;
    }

    /** The name the call shows for this member. */
    public void setMemberName(String name) {
        this.name = name;
    }

    /** The name of a single call is the other person's name. */
    public void setCallName(String callName) {
        this.name = callName;
    }

    public String getPhone() {
        return phone;
    }

    public String getCode() {
        return code;
    }

    public String getType() {
        return type;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getDefaultAvatar() {
        return R.drawable.empty_photo;
    }

    public String getState() {
        return state;
    }

    public boolean isCalling() {
        return calling;
    }
}
