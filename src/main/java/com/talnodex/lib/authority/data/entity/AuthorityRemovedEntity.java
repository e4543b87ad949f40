package com.talnodex.lib.authority.data.entity;

/** An authority the enterprise administrator has removed for the user since the last login. */
public class AuthorityRemovedEntity {

    private String code;
    private String name;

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
}
