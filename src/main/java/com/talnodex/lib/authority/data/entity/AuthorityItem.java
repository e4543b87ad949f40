package com.talnodex.lib.authority.data.entity;

import java.io.Serializable;

/**
 * One scope of a function authority: a department or an employee whose data the user may act on,
 * and for a department whether its sub-departments are included.
 */
public class AuthorityItem implements Serializable {

    public static final String TYPE_DEPARTMENT = "DEPT";
    public static final String TYPE_EMPLOYEE = "EMP";

    /** The department or employee code. */
    private String code;
    /** {@link #TYPE_DEPARTMENT} or {@link #TYPE_EMPLOYEE}. */
    private String type;
    private boolean includeChildren;

    public AuthorityItem() {
    }

    public AuthorityItem(String code, String type, boolean includeChildren) {
        this.code = code;
        this.type = type;
        this.includeChildren = includeChildren;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isIncludeChildren() {
        return includeChildren;
    }

    public void setIncludeChildren(boolean includeChildren) {
        this.includeChildren = includeChildren;
    }

    @Override
    public String toString() {
        return "AuthorityItem{code=" + code + ", type=" + type + ", includeChildren=" + includeChildren + "}";
    }
}
