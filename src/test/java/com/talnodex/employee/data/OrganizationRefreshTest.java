package com.talnodex.employee.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Employee;
import com.talnodex.orgmenu.OrgDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.CrmServer;

/** The organization is fetched from the server and kept locally in place of the old one. */
@RunWith(RobolectricTestRunner.class)
public class OrganizationRefreshTest {

    private CrmServer server;

    @Before
    public void setUp() throws Exception {
        server = CrmServer.startForApp();
        UserInfo.getUserInfo().setEntCode("demo");
    }

    @Test
    public void refreshKeepsTheServersOrganization() {
        EmployeeManager manager = new EmployeeManager(new OrgDatabase(RuntimeEnvironment.getApplication()));
        assertTrue(manager.refresh());

        Employee lilei = manager.getEmployee(EmployeeField.UID, "e1");
        assertEquals("Li Lei", lilei.getName());
        assertEquals("13800000001", lilei.getTel());
        assertEquals("Sales", lilei.getOrg().getName());
        assertEquals("demo", lilei.getOrg().getParent().getCode());
        assertEquals(3, manager.getActiveEmployees().size());

        // A later refresh replaces what was kept: an employee the server dropped is gone.
        JsonArray employees = server.table("employees");
        JsonElement removed = employees.remove(2);
        try {
            assertTrue(manager.refresh());
        } finally {
            employees.add(removed);
        }
        EmployeeManager restarted = new EmployeeManager(new OrgDatabase(RuntimeEnvironment.getApplication()));
        assertFalse(restarted.hasEmployee(EmployeeField.USER_CODE, "e3"));
        assertTrue(restarted.hasEmployee(EmployeeField.LOGIN_ID, "e2"));
    }
}
