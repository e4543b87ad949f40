package com.talnodex.plugin.entity;

import java.io.Serializable;

/**
 * One picked entry of the organisation picker as it goes back to the caller: its code, its name
 * and its type ("0" a department, "1" anything else).
 */
public class OrgTreeResult implements Serializable {

    private String code;
    private String name;
    private String type;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
