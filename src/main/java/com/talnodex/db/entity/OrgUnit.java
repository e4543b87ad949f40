/*
 * Holds a department's code, name and parent code, either copied from a CustomerEntity or set one
 * by one; parentCode links the units into a tree.
 */
package com.talnodex.db.entity;

import java.io.Serializable;

/**
 * A department of the enterprise's organisation: its code, name and the code of the department
 * above it.
 */
public class OrgUnit implements Serializable {

    private String code;
    private String name;
    private String parentCode;

    public OrgUnit() {
    }

    /**
     * Copies the three values, not the entity's parent object, so later changes to the entity do
     * not reach this unit; a null department throws NullPointerException.
     */
    public OrgUnit(CustomerEntity department) {
        this.code = department.getCode();
        this.name = department.getName();
        this.parentCode = department.getParentCode();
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

    public String getParentCode() {
        return parentCode;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }
}
