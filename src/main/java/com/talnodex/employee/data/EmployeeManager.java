package com.talnodex.employee.data;

import com.talnodex.application.SOSApplication;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.CustomerEntity;
import com.talnodex.db.entity.Employee;
import com.talnodex.orgmenu.ContactRepository;
import com.talnodex.orgmenu.EmployeeRepository;
import com.talnodex.orgmenu.OrgDatabase;
import com.talnodex.orgmenu.OrgMenuBuilder;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The one entry to the enterprise's employees and organization units as the app keeps them
 * locally: lookups by code, user id or chat login id, and the changes the app learns of (from the
 * server's organization calls and from chat commands).
 */
public class EmployeeManager {

    private static EmployeeManager instance;

    private final EmployeeRepository employeeRepository;
    private final ContactRepository contactRepository;
    private OrgMenuBuilder orgMenuBuilder;

    EmployeeManager(OrgDatabase database) {
        employeeRepository = new EmployeeRepository(database);
        contactRepository = new ContactRepository(database, employeeRepository);
    }

    public static synchronized EmployeeManager getInstance() {
        if (instance == null) {
            instance = new EmployeeManager(new OrgDatabase(SOSApplication.getAppContext()));
        }
        return instance;
    }

    public static EmployeeRepository getEmployeeRepository() {
        return getInstance().employeeRepository;
    }

    /** The employees; the same as getEmployeeRepository(). */
    public static EmployeeRepository getEmployeeCache() {
        return getEmployeeRepository();
    }

    /** The employees; the same as getEmployeeRepository(). */
    public static EmployeeRepository getEmployeeDao() {
        return getEmployeeRepository();
    }

    /** The organization units. */
    public static ContactRepository getContactRepository() {
        return getInstance().contactRepository;
    }

    /** The organization units; the same as getContactRepository(). */
    public static ContactRepository getDepartmentCache() {
        return getContactRepository();
    }

    /** The organization units; the same as getContactRepository(). */
    public static ContactRepository getCustomerDao() {
        return getContactRepository();
    }

    /** The organization units as the source of organization trees. */
    public static ContactRepository getOrgSource() {
        return getContactRepository();
    }

    /** The employees as the source of organization trees. */
    public static EmployeeRepository getEmployeeSource() {
        return getEmployeeRepository();
    }

    /** Makes the picker items and organization trees of the units and employees kept here. */
    public static OrgMenuBuilder getOrgMenuBuilder() {
        EmployeeManager manager = getInstance();
        synchronized (manager) {
            if (manager.orgMenuBuilder == null) {
                manager.orgMenuBuilder = OrgMenuBuilder.create(manager.employeeRepository, manager.contactRepository);
            }
            return manager.orgMenuBuilder;
        }
    }

    /**
     * The organization tree below the given unit, with the employees when withEmployees is set;
     * null while no organization is kept.
     */
    public MenuItem buildOrgMenu(String orgCode, boolean withEmployees) {
        if (contactRepository.getOrg(orgCode) == null
                && contactRepository.getOrg(UserInfo.getUserInfo().getEntCode()) == null) {
            return null;
        }
        return getOrgMenuBuilder().getOrgTree(orgCode, withEmployees);
    }

    /**
     * The organization tree a function offers: the units its access reaches when that access is
     * restricted, else the whole tree below the given unit.
     */
    public MenuItem buildFunctionMenu(String orgCode, String functionCode, boolean withEmployees) {
        if (AuthorityManager.getInstance().isRestricted(functionCode)) {
            return getOrgMenuBuilder().getAuthorityMenu(functionCode, UserInfo.getUserInfo().getEmpCode(), withEmployees);
        }
        return buildOrgMenu(orgCode, withEmployees);
    }

    /** The employee whose given field has the given value, or null. */
    public Employee getEmployee(EmployeeField field, String value) {
        return employeeRepository.find(field, value);
    }

    /** The same as getEmployee. */
    public Employee findEmployee(EmployeeField field, String value) {
        return getEmployee(field, value);
    }

    /** The same as getEmployee. */
    public Employee find(EmployeeField field, String value) {
        return getEmployee(field, value);
    }

    /** The same as getEmployee. */
    public Employee findBy(EmployeeField field, String value) {
        return getEmployee(field, value);
    }

    /** The same as getEmployee. */
    public Employee getEmployeeByField(EmployeeField field, String value) {
        return getEmployee(field, value);
    }

    public boolean hasEmployee(EmployeeField field, String value) {
        return getEmployee(field, value) != null;
    }

    /** The known employees among the given codes, in the order of the codes. */
    public List<Employee> getEmployees(List<String> codes) {
        return employeeRepository.getEmployees(codes);
    }

    /** The known employees among the given chat login ids, in the order of the ids. */
    public List<Employee> getByLoginIds(List<String> loginIds) {
        List<Employee> result = new ArrayList<Employee>();
        if (loginIds != null) {
            for (String loginId : loginIds) {
                Employee employee = getEmployee(EmployeeField.LOGIN_ID, loginId);
                if (employee != null) {
                    result.add(employee);
                }
            }
        }
        return result;
    }

    /** The employees who have activated the app (status 1). */
    public List<Employee> getActiveEmployees() {
        List<Employee> result = new ArrayList<Employee>();
        for (Employee employee : employeeRepository.getAllEmployees()) {
            if (employee.getStatus() == 1) {
                result.add(employee);
            }
        }
        return result;
    }

    /** The employees who have not activated the app yet (status other than 1). */
    public List<Employee> getInactiveEmployees() {
        List<Employee> result = new ArrayList<Employee>();
        for (Employee employee : employeeRepository.getAllEmployees()) {
            if (employee.getStatus() != 1) {
                result.add(employee);
            }
        }
        return result;
    }

    /** Keeps the employee, replacing the one with the same code. */
    public void saveEmployee(Employee employee) {
        employeeRepository.save(employee);
    }

    /** Keeps a newly added employee; the same as saveEmployee. */
    public void insertEmployee(Employee employee) {
        saveEmployee(employee);
    }

    /**
     * Removes an employee, given by employee code when byUserCode is true and by chat login id
     * otherwise. Returns false when no such employee is kept.
     */
    public boolean deleteEmployee(String id, boolean byUserCode) {
        return employeeRepository.delete(byUserCode ? EmployeeField.USER_CODE : EmployeeField.LOGIN_ID, id);
    }

    /** Keeps a new head image for the employee; false when it is the one already kept. */
    public boolean updateHead(Employee employee, String headImg) {
        if (headImg == null || headImg.equals(employee.getImage())) {
            return false;
        }
        employee.setHeadImg(headImg);
        employeeRepository.save(employee);
        return true;
    }

    /**
     * Fetches the organization from the server and keeps it in place of the old one. Returns false,
     * keeping the old one, when it could not be had. Blocks: call it off the main thread.
     */
    public boolean refresh() {
        OrganizationLoader loader = new OrganizationLoader();
        List<CustomerEntity> orgs = loader.loadOrgs();
        List<Employee> employees = orgs == null ? null : loader.loadEmployees();
        if (employees == null) {
            return false;
        }
        saveOrganization(orgs, employees);
        return true;
    }

    /** Replaces the kept organization with the given units and employees. */
    public void saveOrganization(Collection<CustomerEntity> orgs, Collection<Employee> employees) {
        employeeRepository.replaceAll(employees);
        contactRepository.replaceAll(orgs);
    }
}
