package com.talnodex.authority;

import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.CustomerEntity;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.data.EmployeeField;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.lib.authority.data.entity.AuthorityItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Where in the organisation tree a list of authority scopes lies. A scope names a department, or
 * an employee, whose department then stands for it.
 */
public class AuthorityUtils {

    /**
     * The top of the organisation tree above the scopes (the department with no parent); the
     * user's enterprise code when no scope names a known department or employee.
     */
    public static String getRootOrgCode(List<AuthorityItem> scopes) {
        if (scopes != null) {
            for (AuthorityItem scope : scopes) {
                List<String> chain = chainOf(scope.getCode());
                if (!chain.isEmpty()) {
                    return chain.get(0);
                }
            }
        }
        return UserInfo.getUserInfo().getEntCode();
    }

    /**
     * The lowest department that holds every scope: the department itself for one department
     * scope, the common parent for several. Without scopes, or when they share no department, the
     * root of the tree.
     */
    public static String getAuthorizedRoot(List<AuthorityItem> scopes) {
        List<String> common = null;
        if (scopes != null) {
            for (AuthorityItem scope : scopes) {
                List<String> chain = chainOf(scope.getCode());
                if (chain.isEmpty()) {
                    continue;
                }
                if (common == null) {
                    common = chain;
                } else {
                    int length = 0;
                    while (length < common.size() && length < chain.size()
                            && common.get(length).equals(chain.get(length))) {
                        length++;
                    }
                    common = new ArrayList<>(common.subList(0, length));
                }
            }
        }
        if (common == null || common.isEmpty()) {
            return getRootOrgCode(scopes);
        }
        return common.get(common.size() - 1);
    }

    /** The department codes from the top of the tree down to the code's department. */
    private static List<String> chainOf(String code) {
        List<String> chain = new ArrayList<>();
        if (code == null) {
            return chain;
        }
        CustomerEntity department = EmployeeManager.getContactRepository().findByCode(code);
        if (department == null) {
            Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, code);
            department = employee == null || employee.getOrgCode() == null ? null
                    : EmployeeManager.getContactRepository().findByCode(employee.getOrgCode());
        }
        while (department != null && !chain.contains(department.getCode())) {
            chain.add(0, department.getCode());
            department = department.getParentCode() == null ? null
                    : EmployeeManager.getContactRepository().findByCode(department.getParentCode());
        }
        return chain;
    }
}
