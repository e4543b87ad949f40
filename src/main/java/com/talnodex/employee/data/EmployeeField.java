package com.talnodex.employee.data;

/**
 * The fields an employee can be looked up by.
 */
public enum EmployeeField {
    /** The employee (user) code. */
    USER_CODE,
    /** The user id. */
    UID,
    /** The chat login id. */
    LOGIN_ID
}
