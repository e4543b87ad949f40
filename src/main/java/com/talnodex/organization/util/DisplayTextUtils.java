package com.talnodex.organization.util;

import com.talnodex.db.entity.CustomerEntity;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.data.EmployeeField;
import com.talnodex.employee.data.EmployeeManager;

/**
 * Names and kinds of organization codes as the app keeps the organization locally: a code is an
 * employee's code or a department's code.
 */
public class DisplayTextUtils {

    public static boolean isEmpCode(String code) {
        return code != null && EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, code) != null;
    }

    public static boolean isDeptCode(String code) {
        return code != null && EmployeeManager.getContactRepository().findByCode(code) != null;
    }

    /** The name of the employee, else of the department, with the code; "" when neither is known. */
    public static String getDisplayName(String code) {
        if (code == null) {
            return "";
        }
        Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, code);
        if (employee != null && employee.getName() != null) {
            return employee.getName();
        }
        CustomerEntity department = EmployeeManager.getContactRepository().findByCode(code);
        return department == null || department.getName() == null ? "" : department.getName();
    }

    public static String getNameByCode(String code) {
        return getDisplayName(code);
    }
}
