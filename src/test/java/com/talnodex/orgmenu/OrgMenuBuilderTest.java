/*
 * Builds a small organisation before each test through EmployeeManager's singleton, then checks
 * the menus that its OrgMenuBuilder makes from it. Setup clears the singleton by reflection, sets
 * the user's enterprise, organisation and employee codes, and saves four units and three
 * employees: demo at the top, d1 and d2 under it, d3 under d1, with e1 in d1, e2 in d3 and e3 in
 * d2. Tests that restrict access set function authorities on the shared AuthorityManager. Teardown
 * clears those authorities and the singleton, so neither carries into the next test.
 */
package com.talnodex.orgmenu;

import com.talnodex.authority.AuthorityManager;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.CustomerEntity;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.lib.authority.data.entity.AuthorityItem;
import com.talnodex.lib.authority.data.entity.FunctionAuthority;
import com.talnodex.widget.popMenu.entity.MenuItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The organisation menus: the whole tree under an "all" root, a function's tree cut down to the
 * units its access reaches, and the employees a filter of authorities and members selects.
 */
@RunWith(RobolectricTestRunner.class)
public class OrgMenuBuilderTest {

    @Before
    public void setUp() throws Exception {
        // The singleton is cleared first, so saveOrganization writes into a new manager and not
        // one left by an earlier test.
        resetEmployeeManager();
        UserInfo.getUserInfo().setEntCode("demo");
        UserInfo.getUserInfo().setOrgCode("demo");
        // The user is e1, who sits in d1; the filter tests depend on this to tell the user's own
        // entry from the other employees.
        UserInfo.getUserInfo().setEmpCode("e1");
        // demo gets an empty parent code and every other unit names its parent, giving the chains
        // demo, d1, d3 and demo, d2.
        EmployeeManager.getInstance().saveOrganization(
                Arrays.asList(org("demo", ""), org("d1", "demo"), org("d2", "demo"), org("d3", "d1")),
                Arrays.asList(employee("e1", "d1"), employee("e2", "d3"), employee("e3", "d2")));
    }

    @After
    public void tearDown() throws Exception {
        // Passing null drops any authorities a test set, because AuthorityManager outlives the
        // test.
        AuthorityManager.getInstance().setFunctionAuthorities(null);
        resetEmployeeManager();
    }

    @Test
    public void theWholeTreeHangsUnderTheAllRoot() {
        MenuItem all = EmployeeManager.getOrgMenuBuilder().getAllOrgMenu();

        // The root carries the code "0" and holds the enterprise unit as its first child; d1 and
        // d2 are expected in that order, and d3 is expected under d1.
        assertEquals("0", all.getCode());
        MenuItem ent = all.getChildren().get(0);
        assertEquals("demo", ent.getCode());
        assertEquals(Arrays.asList("d1", "d2"), codes(ent.getChildren()));
        assertEquals(Arrays.asList("d3"), codes(ent.getChildren().get(0).getChildren()));
    }

    @Test
    public void aRestrictedFunctionShowsOnlyTheChainToItsUnits() {
        // Two functions get access: F_VISITS_STATIS to d3 alone with the flag false, and
        // F_WORK_TRACK to demo with the flag true, each as a department item. No authority is set
        // for F_NEW_CUSTOMER.
        AuthorityManager.getInstance().setFunctionAuthorities(Arrays.asList(
                new FunctionAuthority("F_VISITS_STATIS", AuthorityManager.ACTION_ACCESS,
                        Collections.singletonList(new AuthorityItem("d3", AuthorityItem.TYPE_DEPARTMENT, false))),
                new FunctionAuthority("F_WORK_TRACK", AuthorityManager.ACTION_ACCESS,
                        Collections.singletonList(new AuthorityItem("demo", AuthorityItem.TYPE_DEPARTMENT, true)))));
        OrgMenuBuilder builder = EmployeeManager.getOrgMenuBuilder();

        // With access only to d3, the tree starts at demo and keeps just the chain demo, d1, d3;
        // d2 is dropped because nothing under it is reachable.
        MenuItem restricted = builder.getFunctionMenu("F_VISITS_STATIS");
        assertEquals("demo", restricted.getCode());
        assertEquals(Arrays.asList("d1"), codes(restricted.getChildren()));
        assertEquals(Arrays.asList("d3"), codes(restricted.getChildren().get(0).getChildren()));

        // Access at the top unit yields the full tree under the "0" root, the same shape that
        // getAllOrgMenu gives.
        MenuItem whole = builder.getFunctionMenu("F_WORK_TRACK");
        assertEquals("0", whole.getCode());
        assertEquals(Arrays.asList("d1", "d2"), codes(whole.getChildren().get(0).getChildren()));

        // A function the user has no access to offers no tree.
        assertNull(builder.getFunctionMenu("F_NEW_CUSTOMER"));
    }

    @Test
    public void theFilterSelectsWholeUnitsAndSingleMembers() {
        // One department item for d1 covers e1, who is in d1, and e2, who is in d3 under d1; e3 in
        // d2 is outside it.
        List<AuthorityItem> auths = Collections.singletonList(new AuthorityItem("d1", AuthorityItem.TYPE_DEPARTMENT, true));
        OrgMenuBuilder builder = EmployeeManager.getOrgMenuBuilder();

        // The user is included and e3 is added as a single member, so d1's subtree gives e1 and
        // e2, and e3 is appended.
        assertEquals(Arrays.asList("e1", "e2", "e3"),
                codes(builder.getFilteredItems("demo", true, auths, Collections.singletonList("e3"))));
        // Without the user: the own entry is left out.
        assertEquals(Arrays.asList("e2"),
                codes(builder.getFilteredItems("demo", false, auths, null)));
        // With no authorities and no members nothing is chosen, and the result is an empty list,
        // not null, since codes would fail on null.
        assertEquals(Collections.emptyList(), codes(builder.getFilteredItems("demo", true, null, null)));
    }

    @Test
    public void withoutTheUserTheChosenMembersOfAPartlyChosenUnitStay() {
        // This is the same single authority on d1 as in the test above.
        List<AuthorityItem> auths = Collections.singletonList(new AuthorityItem("d1", AuthorityItem.TYPE_DEPARTMENT, true));
        OrgMenuBuilder builder = EmployeeManager.getOrgMenuBuilder();

        // d2 is not chosen as a whole, but its member e3 is; only the user's own entry is left out.
        assertEquals(Arrays.asList("e2", "e3"),
                codes(builder.getFilteredItems("demo", false, auths, Collections.singletonList("e3"))));
    }

    /**
     * Maps menu items to their codes, so trees and lists compare as plain string lists; an item
     * that is not a MenuItem fails the cast.
     */
    private static List<String> codes(List<?> items) {
        List<String> codes = new ArrayList<String>();
        for (Object item : items) {
            codes.add(((MenuItem) item).getCode());
        }
        return codes;
    }

    /**
     * Builds a unit whose name is derived from its code, so only code and parent set units apart.
     */
    private static CustomerEntity org(String code, String parentCode) {
        CustomerEntity org = new CustomerEntity();
        org.setCode(code);
        org.setName("Unit " + code);
        org.setParentCode(parentCode);
        return org;
    }

    /**
     * Every test employee gets status 1, so the three differ only in code and unit.
     */
    private static Employee employee(String code, String orgCode) {
        Employee employee = new Employee();
        employee.setCode(code);
        employee.setName("Name " + code);
        employee.setOrgCode(orgCode);
        employee.setStatus(1);
        return employee;
    }

    /**
     * Sets EmployeeManager's private static instance field to null by reflection, so the next
     * getInstance or getOrgMenuBuilder call works from a new manager. If that field is renamed,
     * setup and teardown throw NoSuchFieldException.
     */
    private static void resetEmployeeManager() throws Exception {
        Field instance = EmployeeManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
