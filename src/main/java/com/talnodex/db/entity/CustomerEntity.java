package com.talnodex.db.entity;

import java.io.Serializable;

/**
 * An organization unit (the enterprise itself or a department) as the organization calls of the
 * server send it and as the local organization store keeps it. The enterprise's own unit has the
 * enterprise code and an empty parent code.
 */
public class CustomerEntity implements Serializable {

    private String id;
    private String code;
    private String name;
    private String pinyin;
    private String parentCode;

    /** The parent unit, filled in by the organization store when the unit is read. */
    private transient CustomerEntity parent;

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

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getParentCode() {
        return parentCode;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    public CustomerEntity getParent() {
        return parent;
    }

    public void setParent(CustomerEntity parent) {
        this.parent = parent;
    }
}
