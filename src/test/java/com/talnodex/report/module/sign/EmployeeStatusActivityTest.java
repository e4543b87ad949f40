/*
 * Tests the attendance list screen, fed employees through a static setter instead of the server.
 * The tests cover its order by attendance, the reversed order, the search screen, and the refilled
 * list after the fragment's view is recreated. Fixtures are JSON parsed with Gson. names() picks
 * the fixture names out of the driver's last visible texts in screen order, so every order
 * assertion reads from it. Both screens' static lists are reset after each test so they cannot
 * carry into the next one.
 */
package com.talnodex.report.module.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talnodex.driver.AppDriver;
import com.talnodex.mgm.R;
import com.talnodex.report.entity.ReportEmployee;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.CrmServer;

/** The attendance of a report's employees is listed in order of attendance, both ways, and searched by name. */
@RunWith(RobolectricTestRunner.class)
public class EmployeeStatusActivityTest {

    /**
     * JUnit creates a new instance for each test method, so each test gets its own driver.
     */
    private final AppDriver driver = new AppDriver();

    @After
    public void tearDown() {
        // Both screens keep their employees statically, and null clears them for the next test.
        EmployeeStatusActivity.setEmployees(null);
        SignManageSearchActivity.setEmployees(null);
    }

    /**
     * Four rows, one of them a "total" row named All. Every order assertion expects the list to
     * leave that row out.
     */
    private static ArrayList<ReportEmployee> employees() {
        return employees("["
                + "{\"employeeCode\":\"e1\",\"employeeName\":\"Li Lei\",\"normal\":20,\"absent\":1},"
                + "{\"employeeCode\":\"total\",\"employeeName\":\"All\",\"normal\":37},"
                + "{\"employeeCode\":\"e2\",\"employeeName\":\"Han Meimei\",\"normal\":15,\"unnormal\":2},"
                + "{\"employeeCode\":\"e3\",\"employeeName\":\"Wang Fang\",\"normal\":2,\"vacation\":3}]");
    }

    private static ArrayList<ReportEmployee> employees(String json) {
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // ReportEmployee objects instead of generic maps.
        return new Gson().fromJson(json, new TypeToken<ArrayList<ReportEmployee>>() {
        }.getType());
    }

    /**
     * Keeps only the fixture names from the last texts, in their on-screen order and with any
     * repeats.
     */
    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (String text : driver.lastTexts) {
            // All is matched too, so a shown total row would break the expected lists.
            if (text.equals("Li Lei") || text.equals("Han Meimei") || text.equals("Wang Fang") || text.equals("All")) {
                names.add(text);
            }
        }
        return names;
    }

    @Test
    public void travelDaysAreListedWithTheLeaveNotTheAttendance() throws Exception {
        CrmServer.startForApp();
        // e1's 3 days of accommodation go into the fourth figure of the summary, not into the
        // normal count.
        EmployeeStatusActivity.setEmployees(employees("["
                + "{\"employeeCode\":\"e1\",\"employeeName\":\"Li Lei\",\"normal\":5,\"accommodation\":3},"
                + "{\"employeeCode\":\"e2\",\"employeeName\":\"Han Meimei\",\"normal\":6}]"));
        driver.step("open com.talnodex.report.module.sign.EmployeeStatusActivity");
        // as the report's summary counts them: 5 days at work, 3 on leave or travelling
        assertTrue(driver.lastTexts.toString(),
                driver.lastTexts.contains("zhengchangchuqin 5  chidaozaotui 0  queqin 0  qingjiachucha 3"));
        // 5 normal days before 6 follows the same rising order the next test checks.
        assertEquals("[Li Lei, Han Meimei]", names().toString());
    }

    @Test
    public void theEmployeesAreListedByAttendanceAndFoundByName() throws Exception {
        CrmServer.startForApp();
        EmployeeStatusActivity.setEmployees(employees());
        driver.step("open com.talnodex.report.module.sign.EmployeeStatusActivity");
        // The first order rises with the normal count: 2, then 15, then 20.
        assertEquals("[Wang Fang, Han Meimei, Li Lei]", names().toString());

        // A tap on the list header turns the order round to falling: 20, 15, 2.
        driver.step("click projectreport_listll");
        assertEquals("[Li Lei, Han Meimei, Wang Fang]", names().toString());

        driver.step("click employee_search");
        assertTrue(driver.top() instanceof SignManageSearchActivity);
        // Typing filters as the text changes, with no button. "Mei" matches one name as a
        // substring, and an unmatched text leaves the list empty.
        driver.step("type et_search Mei");
        assertEquals("[Han Meimei]", names().toString());
        driver.step("type et_search Zhao");
        assertEquals("[]", names().toString());
    }

    @Test
    public void theListShowsAgainWhenTheFragmentsViewIsMadeAgain() throws Exception {
        CrmServer.startForApp();
        EmployeeStatusActivity.setEmployees(employees());
        driver.step("open com.talnodex.report.module.sign.EmployeeStatusActivity");
        // as a return from the back stack does: the view goes, the fragment stays
        FragmentManager manager = ((EmployeeStatusActivity) driver.top()).getSupportFragmentManager();
        Fragment fragment = manager.findFragmentById(R.id.employee_fragment);
        manager.beginTransaction().detach(fragment).commitNow();
        manager.beginTransaction().attach(fragment).commitNow();
        // The wait lets the rebuilt list fill before the names are read.
        driver.step("wait");
        assertEquals("[Wang Fang, Han Meimei, Li Lei]", names().toString());
    }
}
