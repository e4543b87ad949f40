/*
 * Checks the average sales execution report after signing in, reading the left title column and
 * the table as FormView data. The first test seeds projects and a visit stamped with the current
 * time so they fall in this month. It then opens the report, compares per-employee averages for
 * each department, and in a finally block removes exactly the rows it added. The second test opens
 * the report with a year that is not a number and expects the no-data view.
 */
package com.talnodex.hqcrm.report.ui;

import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnodex.driver.AppDriver;
import com.talnodex.mgm.R;
import com.talnodex.report.view.FormView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import stubserver.CrmServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AVGSaleExecuteActivityTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        CrmServer.startForApp();
        driver = new AppDriver();
        // Both tests start signed in, because setUp runs these login steps before each one.
        driver.step("start");
        driver.step("type et_phone_number 13800000001");
        driver.step("type et_password pass1234");
        driver.step("click bt_login");
    }

    /**
     * Builds one project row from JSON text: the id doubles as the name, status is "0", createdOn
     * is the millis written as a string, and the director's code is nested under director.
     */
    private static JsonObject project(String id, String director, long createdOn) {
        return JsonParser.parseString("{\"projectId\":\"" + id + "\",\"projectName\":\"" + id + "\",\"status\":\"0\",\"createdOn\":\""
                + createdOn + "\",\"director\":{\"code\":\"" + director + "\"}}").getAsJsonObject();
    }

    @Test
    public void showsEachDepartmentsAveragesPerEmployee() throws Exception {
        CrmServer server = CrmServer.get();
        long now = Calendar.getInstance().getTimeInMillis();
        // This month: three new projects of Sales (two employees) and one executed visit of
        // Support's only employee.
        JsonArray projects = server.table("projects");
        projects.add(project("r1", "e1", now));
        projects.add(project("r2", "e1", now));
        projects.add(project("r3", "e2", now));
        JsonObject visit = JsonParser.parseString("{\"scheduleId\":\"rs1\",\"exeScheduleId\":\"rx1\",\"startTime\":\""
                + now + "\",\"executors\":[{\"empCode\":\"e3\",\"empName\":\"Wang Fang\"}]}").getAsJsonObject();
        server.table("schedules").add(visit);
        try {
            driver.step("open com.talnodex.hqcrm.report.ui.AVGSaleExecuteActivity");
            FormView left = (FormView) driver.top().findViewById(R.id.leftTitle);
            FormView table = (FormView) driver.top().findViewById(R.id.myTable);
            // Row 0 of the left column is skipped; rows 1 and 2 are the two departments, Sales and
            // Support.
            assertEquals("[[Sales], [Support]]", left.getData().subList(1, 3).toString());
            // Projects, calls, visits per employee: Sales 3 projects / 2 people, Support 1 visit / 1.
            assertEquals("[1.5, 0.0, 0.0]", table.getData().get(1).toString());
            // Support has one employee and one executed visit, so the visits column is 1 / 1 = 1.0
            // while projects and calls stay 0.0.
            assertEquals("[0.0, 0.0, 1.0]", table.getData().get(2).toString());
        } finally {
            // The three projects were appended last, so dropping the last element three times
            // removes exactly them. Because this runs in finally, a failed assertion still leaves
            // the table as it was found.
            for (int i = 0; i < 3; i++) {
                projects.remove(projects.size() - 1);
            }
            // The visit is removed by the same object that was added.
            server.table("schedules").remove(visit);
        }
    }

    @Test
    public void aPeriodTheServerCannotReadShowsNoData() throws Exception {
        // A year that cannot be read as a number must end with rl_nodata shown instead of figures.
        driver.step("open com.talnodex.hqcrm.report.ui.AVGSaleExecuteActivity INTENT_KEY_YEAR=20x6");
        assertEquals(View.VISIBLE, driver.top().findViewById(R.id.rl_nodata).getVisibility());
    }
}
