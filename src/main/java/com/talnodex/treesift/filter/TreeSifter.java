package com.talnodex.treesift.filter;

import android.text.TextUtils;

import com.talnodex.db.entity.CustomerEntity;
import com.talnodex.db.entity.Employee;
import com.talnodex.lib.authority.data.entity.AuthorityItem;
import com.talnodex.orgmenu.ContactRepository;
import com.talnodex.orgmenu.EmployeeRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Sifts the organization tree down to what a filter selects: whole units (department authorities,
 * with the units below them when they include children, and unit codes among the members) and
 * single employees (employee authorities and employee codes among the members). After build(),
 * the sifted tree holds the selected units and the units above them and above the selected
 * employees. A non-empty keyword keeps only the employees whose name or pinyin contains it.
 */
public class TreeSifter {

    /** Counts that a tree node adds to its employees, by unit code. */
    public interface CountProvider {
        int getCount(String orgCode);
    }

    private final ContactRepository orgSource;
    private final EmployeeRepository employeeSource;
    private final String keyword;

    private List<AuthorityItem> authorities;
    private List<String> members;

    private final Set<String> selectedOrgs = new HashSet<String>();
    private final List<Employee> selectedEmployees = new ArrayList<Employee>();
    private List<CustomerEntity> orgs;
    private final Map<String, List<CustomerEntity>> childOrgs = new HashMap<String, List<CustomerEntity>>();

    public TreeSifter(ContactRepository orgSource, EmployeeRepository employeeSource, String keyword) {
        this.orgSource = orgSource;
        this.employeeSource = employeeSource;
        this.keyword = keyword;
    }

    /** The authorities and the member codes (units or employees) that select; either may be null. */
    public void setFilter(List<AuthorityItem> authorities, List<String> members) {
        this.authorities = authorities;
        this.members = members;
    }

    /** Works out the selection and the sifted tree from the filter. */
    public void build() {
        selectedOrgs.clear();
        selectedEmployees.clear();
        childOrgs.clear();
        Set<String> employeeCodes = new LinkedHashSet<String>();
        if (authorities != null) {
            for (AuthorityItem authority : authorities) {
                if (AuthorityItem.TYPE_DEPARTMENT.equals(authority.getType())) {
                    selectOrg(authority.getCode(), authority.isIncludeChildren());
                } else if (AuthorityItem.TYPE_EMPLOYEE.equals(authority.getType())) {
                    employeeCodes.add(authority.getCode());
                }
            }
        }
        if (members != null) {
            for (String code : members) {
                if (orgSource.getOrg(code) != null) {
                    selectOrg(code, false);
                } else {
                    employeeCodes.add(code);
                }
            }
        }
        for (String code : employeeCodes) {
            Employee employee = employeeSource.getEmployee(code);
            if (employee != null && matches(employee)) {
                selectedEmployees.add(employee);
            }
        }

        Set<String> inTree = new HashSet<String>();
        for (String code : selectedOrgs) {
            addWithParents(orgSource.getOrg(code), inTree);
        }
        for (Employee employee : selectedEmployees) {
            addWithParents(orgSource.getOrg(employee.getOrgCode()), inTree);
        }
        orgs = new ArrayList<CustomerEntity>();
        for (String code : inTree) {
            CustomerEntity org = orgSource.getOrg(code);
            orgs.add(org);
            List<CustomerEntity> children = new ArrayList<CustomerEntity>();
            for (CustomerEntity child : orgSource.getChildOrgs(code)) {
                if (inTree.contains(child.getCode())) {
                    children.add(child);
                }
            }
            childOrgs.put(code, children);
        }
    }

    private void selectOrg(String code, boolean withChildren) {
        if (orgSource.getOrg(code) == null) {
            return;
        }
        if (withChildren) {
            for (CustomerEntity org : orgSource.getAllOrgs(code)) {
                selectedOrgs.add(org.getCode());
            }
        } else {
            selectedOrgs.add(code);
        }
    }

    private void addWithParents(CustomerEntity org, Set<String> inTree) {
        for (; org != null && inTree.add(org.getCode()); org = org.getParent()) {
        }
    }

    private boolean matches(Employee employee) {
        if (TextUtils.isEmpty(keyword)) {
            return true;
        }
        return (employee.getName() != null && employee.getName().contains(keyword))
                || (employee.getPinyin() != null && employee.getPinyin().toLowerCase().contains(keyword.toLowerCase()));
    }

    /** The units of the sifted tree, or null before build(). */
    public List<CustomerEntity> getOrgs() {
        return orgs;
    }

    /** The units of the sifted tree directly under the given one, or null when it is not in the tree. */
    public List<CustomerEntity> getChildOrgs(String orgCode) {
        return childOrgs.get(orgCode);
    }

    /** Whether the unit is selected as a whole. */
    public boolean isOrgSelected(String orgCode) {
        return selectedOrgs.contains(orgCode);
    }

    /** The employees selected one by one. */
    public List<Employee> getSelectedEmployees() {
        return selectedEmployees;
    }

    /** The employees of the unit that the sifted tree shows: all of a selected unit, else the selected ones. */
    public List<Employee> getEmployees(String orgCode) {
        List<Employee> result = new ArrayList<Employee>();
        if (isOrgSelected(orgCode)) {
            for (Employee employee : employeeSource.getOrgEmployees(orgCode)) {
                if (matches(employee)) {
                    result.add(employee);
                }
            }
        } else {
            for (Employee employee : selectedEmployees) {
                if (orgCode != null && orgCode.equals(employee.getOrgCode())) {
                    result.add(employee);
                }
            }
        }
        return result;
    }
}
