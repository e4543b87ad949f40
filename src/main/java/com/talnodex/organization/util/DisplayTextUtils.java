package com.talnodex.organization.util;

import com.talnodex.data.UserInfo;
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

    /**
     * Whether the employee with this code works under the current user: the current user leads a
     * department, and the employee's department is that one or lies below it.
     */
    public static boolean isSubordinate(String code) {
        Employee me = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, UserInfo.getUserInfo().getEmpCode());
        Employee employee = code == null ? null : EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, code);
        if (me == null || employee == null || me.getLeaderFlag() != 1 || me.getOrgCode() == null) {
            return false;
        }
        String orgCode = employee.getOrgCode();
        while (orgCode != null) {
            if (orgCode.equals(me.getOrgCode())) {
                return true;
            }
            CustomerEntity department = EmployeeManager.getContactRepository().findByCode(orgCode);
            orgCode = department == null ? null : department.getParentCode();
        }
        return false;
    }
}
