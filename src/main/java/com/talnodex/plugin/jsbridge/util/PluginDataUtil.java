package com.talnodex.plugin.jsbridge.util;

import com.talnodex.db.entity.Employee;
import com.talnodex.employee.data.EmployeeField;
import com.talnodex.employee.data.EmployeeManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Answers a hybrid page's data calls from the app's own data: "employee.list" gives the active
 * employees, "employee.find" the employee of the "empCode" argument. Each employee comes as
 * {empCode, name, loginId, orgCode, deptName, title}. Another method gives an empty array.
 */
public class PluginDataUtil {

    public static final String METHOD_EMPLOYEE_LIST = "employee.list";
    public static final String METHOD_EMPLOYEE_FIND = "employee.find";

    public static JSONArray callMethod(String method, Map<String, String> arguments) {
        JSONArray result = new JSONArray();
        List<Employee> employees;
        if (METHOD_EMPLOYEE_LIST.equals(method)) {
            employees = EmployeeManager.getInstance().getActiveEmployees();
        } else if (METHOD_EMPLOYEE_FIND.equals(method)) {
            Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, arguments.get("empCode"));
            employees = employee == null ? Collections.<Employee>emptyList() : Collections.singletonList(employee);
        } else {
            return result;
        }
        for (Employee employee : employees) {
            result.put(toJson(employee));
        }
        return result;
    }

    private static JSONObject toJson(Employee employee) {
        JSONObject json = new JSONObject();
        try {
            json.put("empCode", employee.getEmpCode());
            json.put("name", employee.getName());
            json.put("loginId", employee.getLoginId());
            json.put("orgCode", employee.getOrgCode());
            json.put("deptName", employee.getDeptName());
            json.put("title", employee.getTitle());
        } catch (JSONException e) {
            // the fields are plain strings
        }
        return json;
    }
}
