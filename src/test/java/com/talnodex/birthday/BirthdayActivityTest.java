/*
 * Marks two employee rows on the stub server as having a birthday today and saves a one-unit
 * organisation with two colleagues locally. It then opens the wishes screen and checks that both
 * colleagues are listed. Confirming a wish with no words must leave the server's wish table empty
 * and both wish buttons in place. A typed wish must be stored for e2 and then shown with the edit
 * label. The employee manager singleton is cleared before and after each test.
 */
package com.talnodex.birthday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.CustomerEntity;
import com.talnodex.db.entity.Employee;
import com.talnodex.driver.AppDriver;
import com.talnodex.employee.data.EmployeeManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import stubserver.CrmServer;

/** Today's birthdays are listed and wished; a wish without words is not kept. */
@RunWith(RobolectricTestRunner.class)
public class BirthdayActivityTest {

    private final AppDriver driver = new AppDriver();
    /**
     * Kept so the tests can read and change the stub server's tables.
     */
    private CrmServer server;

    @Before
    public void setUp() throws Exception {
        server = CrmServer.startForApp();
        // Cleared before saveOrganization, so the organisation goes into a manager with no earlier
        // state.
        resetEmployeeManager();
        UserInfo.getUserInfo().setEmpCode("e1");
        // MM-dd gives month and day with no year, e.g. "03-07"; Locale.ROOT keeps the digits and
        // format independent of the machine's default locale.
        String today = new SimpleDateFormat("MM-dd", Locale.ROOT).format(new Date());
        // Table rows are indexed from 0, so these are the second and third employee rows.
        server.table("employees").get(1).getAsJsonObject().addProperty("birthday", today);
        server.table("employees").get(2).getAsJsonObject().addProperty("birthday", today);
        CustomerEntity unit = new CustomerEntity();
        unit.setCode("d1");
        unit.setName("Sales");
        // One unit d1 with two active members, matching the org code employee() sets.
        EmployeeManager.getInstance().saveOrganization(Collections.singletonList(unit),
                Arrays.asList(employee("e2", "Han Meimei"), employee("e3", "Wang Fang")));
    }

    @After
    public void tearDown() throws Exception {
        resetEmployeeManager();
    }

    /**
     * Builds an employee tied to unit d1, the one unit saved in setUp, with status 1.
     */
    private static Employee employee(String code, String name) {
        Employee employee = new Employee();
        employee.setCode(code);
        employee.setName(name);
        employee.setOrgCode("d1");
        employee.setStatus(1);
        return employee;
    }

    /**
     * Sets the static field named "instance" to null, dropping the manager and all it holds; the
     * field is found by name, so renaming it makes this throw NoSuchFieldException.
     */
    private static void resetEmployeeManager() throws Exception {
        Field instance = EmployeeManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void aColleagueIsWishedAHappyBirthday() throws Exception {
        driver.step("open com.talnodex.birthday.BirthdayActivity type=TYPE_WISHES_EDIT");
        assertTrue(driver.lastTexts.contains("2 birthdays today"));
        assertTrue(driver.lastTexts.contains("Han Meimei"));
        assertTrue(driver.lastTexts.contains("Wang Fang"));

        driver.step("click \"zhufuta\"");
        driver.step("click \"OK\"");
        // The server keeps no wish without words, so both colleagues still wait for one.
        assertEquals(0, server.table("wishRemarks").size());
        // Two wish labels still on screen means neither colleague got a wish from the empty
        // attempt.
        assertEquals(2, java.util.Collections.frequency(driver.lastTexts, "zhufuta"));

        // This click opens the wish box for the colleague the check below expects, e2.
        driver.step("click \"zhufuta\"");
        driver.step("type visits_input Happy birthday!");
        driver.step("click \"OK\"");
        assertEquals(1, server.table("wishRemarks").size());
        // The stored wish's "code" field names the colleague who received it.
        assertEquals("e2", server.table("wishRemarks").get(0).getAsJsonObject().get("code").getAsString());
        assertTrue(driver.lastTexts.contains("Happy birthday!"));
        assertTrue(driver.lastTexts.contains("bianjizhufu"));
    }
}
