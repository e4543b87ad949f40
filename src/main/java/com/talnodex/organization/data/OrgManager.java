package com.talnodex.organization.data;

import com.talnodex.db.entity.CustomerEntity;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The organization as pickers use it: departments found by code with their employees, and
 * employees turned into menu items.
 */
public class OrgManager {

    private static final DepartmentManager DEPARTMENT_MANAGER = new DepartmentManager();
    private static final Converter CONVERTER = new Converter();

    public static DepartmentManager getDepartmentManager() {
        return DEPARTMENT_MANAGER;
    }

    public static Converter getConverter() {
        return CONVERTER;
    }

    /** Finds departments by code; a department found once can then be named by its id. */
    public static class DepartmentManager {

        private final Map<String, String> codeById = new HashMap<String, String>();

        /** The department with the code, or null when no department has it. */
        public synchronized CustomerEntity findByCode(String code) {
            CustomerEntity department = EmployeeManager.getContactRepository().findDepartment(code);
            if (department != null) {
                codeById.put(department.getId(), department.getCode());
            }
            return department;
        }

        /**
         * The employees of a department found before by findByCode, given its id, and of all
         * departments below it; empty for any other id.
         */
        public synchronized List<Employee> listEmployees(String departmentId) {
            String code = codeById.get(departmentId);
            return code == null ? new ArrayList<Employee>() : EmployeeManager.getContactRepository().getAllEmployees(code);
        }
    }

    public static class Converter {

        public MenuItem toMenuItem(Employee employee) {
            MenuItem item = new MenuItem();
            item.setCode(employee.getCode());
            item.setName(employee.getName());
            return item;
        }

        public List<MenuItem> toMenuItems(List<Employee> employees) {
            List<MenuItem> items = new ArrayList<MenuItem>();
            if (employees != null) {
                for (Employee employee : employees) {
                    items.add(toMenuItem(employee));
                }
            }
            return items;
        }
    }
}
