package com.talnodex.lib.authority.data.entity;

/** A module (M_...) the enterprise has turned on for the user, as the server sends it. */
public class ModuleAuthority {

    private String code;
    private String name;

    public ModuleAuthority() {
    }

    public ModuleAuthority(String code, String name) {
        this.code = code;
        this.name = name;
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
}
