package com.talnodex.common.data.source;

import com.talnodex.employee.data.EmployeeManager;

/**
 * Hands out the common data source the screens share: the colleagues of the enterprise.
 */
public class CommonFactory {

    public static EmployeeManager create() {
        return EmployeeManager.getInstance();
    }
}
