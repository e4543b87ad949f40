package com.talnodex.employee.data;

/**
 * The fields an employee can be looked up by, with the column that holds each in the local
 * organization store.
 */
public enum EmployeeField {
    /** The employee (user) code. */
    USER_CODE("code"),
    /** The user id. */
    UID("uid"),
    /** The chat login id. */
    LOGIN_ID("login_id");

    private final String column;

    EmployeeField(String column) {
        this.column = column;
    }

    public String getColumn() {
        return column;
    }
}
