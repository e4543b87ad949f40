package com.talnodex.work.permission;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talnodex.authority.AuthorityManager;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Employee;
import com.talnodex.lib.authority.data.entity.AuthorityItem;
import com.talnodex.lib.authority.data.entity.FunctionAuthority;
import com.talnodex.lib.authority.data.entity.ModuleAuthority;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** A colleague's work is open to the user when an access of a work function reaches the colleague. */
@RunWith(RobolectricTestRunner.class)
public class WorkPermissionsTest {

    private static Employee employee(String code) {
        Employee employee = new Employee();
        employee.setCode(code);
        return employee;
    }

    @Before
    public void setUp() {
        UserInfo.getUserInfo().setEntCode("ENT");
        UserInfo.getUserInfo().setEmpCode("me");
        AuthorityManager.getInstance().setModuleAuthorities(Arrays.asList(new ModuleAuthority("M_PROJECT", "project")));
        AuthorityManager.getInstance().setFunctionAuthorities(Arrays.asList(new FunctionAuthority("F_APPROVAL", "ACCESS",
                Arrays.asList(new AuthorityItem("e1", AuthorityItem.TYPE_EMPLOYEE, false)))));
    }

    @Test
    public void workIsOpenForTheUserAndTheColleaguesReached() {
        assertTrue(WorkPermissions.isModuleEnabled("M_PROJECT"));
        assertTrue(WorkPermissions.isModuleRestricted("M_JOURNEL"));
        assertTrue(WorkPermissions.hasFunctionPermission("F_APPROVAL", employee("e1")));
        assertFalse(WorkPermissions.hasFunctionPermission("F_PROJECT", employee("e1")));

        assertTrue(WorkPermissions.hasAuthority(employee("me")));
        assertTrue(WorkPermissions.hasAuthority(employee("e1")));
        assertFalse(WorkPermissions.hasAuthority(employee("e2")));
        assertFalse(WorkPermissions.hasAuthority(null));
    }
}
