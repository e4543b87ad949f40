package com.talnodex.visit.util;

import com.talnodex.authority.AuthorityManager;
import com.talnodex.employee.data.EmployeeField;
import com.talnodex.employee.data.EmployeeManager;

/**
 * Tells what a code of the schedule screens stands for, and whether schedules are on.
 */
public class ContactTypeChecker {

    /** True when the code is a known employee's code. */
    public static boolean isEmployee(String code) {
        return EmployeeManager.getInstance().hasEmployee(EmployeeField.USER_CODE, code);
    }

    /** True when the code is a colleague's (an employee's) code; the same as isEmployee. */
    public static boolean isContactCode(String code) {
        return isEmployee(code);
    }

    /** True when the schedule module is on for the user. */
    public static boolean isScheduleEnabled() {
        return AuthorityManager.getInstance().hasAuthority("M_SCHEDULE");
    }
}
