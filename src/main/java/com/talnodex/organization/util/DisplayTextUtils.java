package com.talnodex.organization.util;

import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.CustomerEntity;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.data.EmployeeField;
import com.talnodex.employee.data.EmployeeManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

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
        Set<String> visited = new HashSet<>();
        while (orgCode != null && visited.add(orgCode)) {
            if (orgCode.equals(me.getOrgCode())) {
                return true;
            }
            CustomerEntity department = EmployeeManager.getContactRepository().findByCode(orgCode);
            orgCode = department == null ? null : department.getParentCode();
        }
        return false;
    }

    /** A code that stands for one person: an employee's code. */
    public static boolean isSingleCode(String code) {
        return isEmpCode(code);
    }

    /** A code that stands for a group of people: a department's code. */
    public static boolean isGroupCode(String code) {
        return isDeptCode(code);
    }

    /** The codes of the employees of the department and of the departments below it. */
    public static List<String> getMemberCodes(String code) {
        List<String> codes = new ArrayList<>();
        List<Employee> employees = code == null ? null : EmployeeManager.getContactRepository().getAllEmployees(code);
        if (employees != null) {
            for (Employee employee : employees) {
                codes.add(employee.getCode());
            }
        }
        return codes;
    }

    /**
     * True when the code lies within the scope code: it is the scope itself, a department below
     * it, or an employee of such a department.
     */
    public static boolean isInRange(String code, String scopeCode) {
        if (code == null || scopeCode == null) {
            return false;
        }
        if (code.equals(scopeCode)) {
            return true;
        }
        String orgCode = code;
        Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, code);
        if (employee != null) {
            orgCode = employee.getOrgCode();
        }
        Set<String> seen = new HashSet<>();
        while (orgCode != null && seen.add(orgCode)) {
            if (orgCode.equals(scopeCode)) {
                return true;
            }
            CustomerEntity department = EmployeeManager.getContactRepository().findByCode(orgCode);
            orgCode = department == null ? null : department.getParentCode();
        }
        return false;
    }

    /** The codes without those that lie within another code of the set. */
    public static Set<String> mergeCodes(Set<String> codes) {
        Set<String> merged = new HashSet<>();
        if (codes == null) {
            return merged;
        }
        for (String code : codes) {
            boolean covered = false;
            for (String other : codes) {
                if (!other.equals(code) && isInRange(code, other)) {
                    covered = true;
                    break;
                }
            }
            if (!covered) {
                merged.add(code);
            }
        }
        return merged;
    }
}
