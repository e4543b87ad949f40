package com.talnodex.data.dao;

import com.talnodex.db.entity.CustomerEntity;
import com.talnodex.db.entity.Employee;
import com.talnodex.db.entity.OrgUnit;
import com.talnodex.employee.data.EmployeeManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The organisation the device keeps, read by department: the departments right under one, and
 * the employees of one. The data is the employee manager's.
 */
public class DbManager {

    private static final OrgDao ORG_DAO = new OrgDao();
    private static final EmployeeDao EMPLOYEE_DAO = new EmployeeDao();

    public static OrgDao getOrgDao() {
        return ORG_DAO;
    }

    public static EmployeeDao getEmployeeDao() {
        return EMPLOYEE_DAO;
    }

    public static class OrgDao {

        public List<OrgUnit> getChildOrgs(String orgCode) {
            List<OrgUnit> units = new ArrayList<OrgUnit>();
            for (CustomerEntity department : EmployeeManager.getContactRepository().getChildOrgs(orgCode)) {
                units.add(new OrgUnit(department));
            }
            return units;
        }
    }

    public static class EmployeeDao {

        public List<Employee> getEmployees(String orgCode) {
            return EmployeeManager.getEmployeeRepository().getOrgEmployees(orgCode);
        }
    }
}
