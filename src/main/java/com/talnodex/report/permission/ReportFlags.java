package com.talnodex.report.permission;

import com.talnodex.authority.AuthorityManager;

/**
 * Switches of the report list.
 */
public class ReportFlags {

    /**
     * The location overview report (type 0) is offered only to an enterprise with the employee
     * location module.
     */
    public static boolean isOverviewEnabled() {
        return AuthorityManager.getInstance().hasModule("M_EMPLOYEE_LOCATION");
    }
}
