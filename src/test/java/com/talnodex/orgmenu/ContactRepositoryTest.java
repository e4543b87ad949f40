package com.talnodex.orgmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talnodex.db.entity.CustomerEntity;
import com.talnodex.db.entity.Employee;
import com.talnodex.lib.authority.data.entity.AuthorityItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/** The organization tree answers for a unit and every unit below it. */
@RunWith(RobolectricTestRunner.class)
public class ContactRepositoryTest {

    private static CustomerEntity org(String code, String parentCode) {
        CustomerEntity org = new CustomerEntity();
        org.setCode(code);
        org.setName(code);
        org.setParentCode(parentCode);
        return org;
    }

    private static Employee employee(String code, String orgCode) {
        Employee employee = new Employee();
        employee.setCode(code);
        employee.setOrgCode(orgCode);
        return employee;
    }

    @Test
    public void unitsAnswerForTheUnitsBelowThem() {
        OrgDatabase database = new OrgDatabase(RuntimeEnvironment.getApplication());
        EmployeeRepository employees = new EmployeeRepository(database);
        ContactRepository orgs = new ContactRepository(database, employees);
        final List<String> notices = new ArrayList<String>();
        orgs.registerObserver(new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                notices.add("changed");
            }
        });
        employees.replaceAll(Arrays.asList(employee("e1", "ent"), employee("e2", "d1"), employee("e3", "d11"),
                employee("e4", "d2")));
        orgs.replaceAll(Arrays.asList(org("ent", ""), org("d1", "ent"), org("d11", "d1"), org("d2", "ent")));
        assertEquals(1, notices.size());

        assertEquals(Arrays.asList("d1", "d11"), codes(orgs.getAllOrgs("d1")));
        assertEquals(Arrays.asList("d1", "d2"), codes(orgs.getChildOrgs("ent")));
        assertEquals(4, orgs.getEmployeeCount("ent"));
        assertEquals(2, orgs.getAllEmployees("d1").size());
        assertTrue(orgs.getAllOrgs("none").isEmpty());

        // A department scope covers its own employees, and those below only with includeChildren.
        List<AuthorityItem> scopes = Arrays.asList(new AuthorityItem("d1", AuthorityItem.TYPE_DEPARTMENT, false),
                new AuthorityItem("e4", AuthorityItem.TYPE_EMPLOYEE, false));
        assertEquals(Arrays.asList("e2", "e4"), employeeCodes(orgs.getEmployees("ent", scopes)));
        scopes = Arrays.asList(new AuthorityItem("d1", AuthorityItem.TYPE_DEPARTMENT, true));
        assertEquals(Arrays.asList("e2", "e3"), employeeCodes(orgs.getEmployees("ent", scopes)));
        assertEquals(4, orgs.getEmployees("ent", null).size());
    }

    private static List<String> codes(List<CustomerEntity> orgs) {
        List<String> codes = new ArrayList<String>();
        for (CustomerEntity org : orgs) {
            codes.add(org.getCode());
        }
        return codes;
    }

    private static List<String> employeeCodes(List<Employee> employees) {
        List<String> codes = new ArrayList<String>();
        for (Employee employee : employees) {
            codes.add(employee.getCode());
        }
        return codes;
    }
}
