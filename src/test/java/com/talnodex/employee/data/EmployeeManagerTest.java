/*
 * Checks that EmployeeManager writes its changes through an OrgDatabase built on the Robolectric
 * application. Helpers build Employee and CustomerEntity values with derived names. The test saves
 * an organization, adds an employee, updates a head image and deletes an employee. It then builds
 * a second manager over a fresh OrgDatabase, which shows the changes were stored and not only held
 * in the first manager.
 */
package com.talnodex.employee.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talnodex.db.entity.CustomerEntity;
import com.talnodex.db.entity.Employee;
import com.talnodex.orgmenu.OrgDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The local organization store keeps the employee changes that chat commands bring. */
@RunWith(RobolectricTestRunner.class)
public class EmployeeManagerTest {

    /**
     * Builds an employee whose name is "Name " plus its code; in the test, status 1 ends up among
     * the active employees and 0 among the inactive ones.
     */
    private static Employee employee(String code, String uid, String loginId, String orgCode, int status) {
        Employee employee = new Employee();
        employee.setCode(code);
        employee.setUid(uid);
        employee.setLoginId(loginId);
        employee.setName("Name " + code);
        employee.setOrgCode(orgCode);
        employee.setStatus(status);
        return employee;
    }

    /**
     * Builds an org unit named "Unit " plus its code; the root "ent" is given an empty parent
     * code.
     */
    private static CustomerEntity org(String code, String parentCode) {
        CustomerEntity org = new CustomerEntity();
        org.setCode(code);
        org.setName("Unit " + code);
        org.setParentCode(parentCode);
        return org;
    }

    /**
     * Each call makes a new manager with its own OrgDatabase over the same application, so a later
     * call reads what an earlier one wrote.
     */
    private static EmployeeManager newManager() {
        return new EmployeeManager(new OrgDatabase(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void changesFromChatCommandsAreKept() {
        EmployeeManager manager = newManager();
        manager.saveOrganization(Collections.singletonList(org("ent", "")),
                Arrays.asList(employee("e1", "u1", "l1", "ent", 1), employee("e2", "u2", "l2", "ent", 0)));
        assertEquals(Arrays.asList("e1"), codes(manager.getActiveEmployees()));
        assertEquals(Arrays.asList("e2"), codes(manager.getInactiveEmployees()));

        Employee added = employee("e3", "u3", "l3", "ent", 1);
        manager.insertEmployee(added);
        Employee e1 = manager.findBy(EmployeeField.USER_CODE, "e1");
        // The first update returns true; giving the same image a second time returns false.
        assertTrue(manager.updateHead(e1, "head.png"));
        assertFalse(manager.updateHead(e1, "head.png"));
        // Deletion goes by chat login id unless the id is said to be an employee code.
        assertFalse(manager.deleteEmployee("e2", false));
        // "e2" is an employee code, not a login id, so with false it matches nothing; "l2" is e2's
        // login id and deletes that employee.
        assertTrue(manager.deleteEmployee("l2", false));

        EmployeeManager restarted = newManager();
        assertFalse(restarted.hasEmployee(EmployeeField.USER_CODE, "e2"));
        assertTrue(restarted.hasEmployee(EmployeeField.LOGIN_ID, "l3"));
        // e1 is looked up here by uid "u1", yet it carries the head set earlier through the
        // employee found by code.
        assertEquals("head.png", restarted.getEmployee(EmployeeField.UID, "u1").getImage());
    }

    /**
     * Maps employees to their codes in list order, so the assertions compare exact ordered lists.
     */
    private static List<String> codes(List<Employee> employees) {
        List<String> codes = new ArrayList<String>();
        for (Employee employee : employees) {
            codes.add(employee.getCode());
        }
        return codes;
    }
}
