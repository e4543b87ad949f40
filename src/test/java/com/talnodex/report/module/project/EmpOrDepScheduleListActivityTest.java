/*
 * Seeds schedules through a builder, starts the employee schedule list for one employee with a
 * month filter, and compares the schedule names shown against the expected order. The second test
 * replays a step file and checks the list after each state choice. names keeps only the four known
 * schedule names from driver.lastTexts, in the order shown, so titles, dates and other texts do
 * not disturb the comparison.
 */
package com.talnodex.report.module.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talnodex.driver.AppDriver;
import com.talnodex.report.module.ReportFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import stubserver.CrmServer;

/** A report's employee schedule list shows that employee's schedules of the period by day in time order, and searches them by name. */
@RunWith(RobolectricTestRunner.class)
public class EmpOrDepScheduleListActivityTest {

    private final AppDriver driver = new AppDriver();

    /**
     * Builds a type "1" schedule lasting one hour from startTime, in state "0" named "Not
     * started", with the given employee as its only executor.
     */
    private static JsonObject schedule(String id, String name, long startTime, String empCode) {
        JsonObject schedule = new JsonObject();
        schedule.addProperty("scheduleId", id);
        schedule.addProperty("name", name);
        schedule.addProperty("type", "1");
        schedule.addProperty("startTime", startTime);
        schedule.addProperty("endTime", startTime + 3600 * 1000);
        JsonObject state = new JsonObject();
        state.addProperty("code", "0");
        state.addProperty("name", "Not started");
        schedule.add("state", state);
        JsonArray executors = new JsonArray();
        JsonObject executor = new JsonObject();
        executor.addProperty("empCode", empCode);
        executors.add(executor);
        schedule.add("executors", executors);
        return schedule;
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (String text : driver.lastTexts) {
            // A name not on screen is simply absent from the result, so "[]" means none of the
            // four is shown.
            if (text.equals("Visit Acme") || text.equals("Call Globex") || text.equals("Other's visit") || text.equals("Old visit")) {
                names.add(text);
            }
        }
        return names;
    }

    @Test
    public void theEmployeesSchedulesOfThePeriodAreListedAndSearched() throws Exception {
        CrmServer server = CrmServer.startForApp();
        Calendar today = Calendar.getInstance();
        // Only the hour is set to 10; minutes and seconds stay as they are now, which is enough
        // for the ordering below.
        today.set(Calendar.HOUR_OF_DAY, 10);
        long ten = today.getTimeInMillis();
        server.table("schedules").add(schedule("r1", "Visit Acme", ten, "e1"));
        // One hour before r1, so r2 must come first in the list's time order.
        server.table("schedules").add(schedule("r2", "Call Globex", ten - 3600 * 1000, "e1"));
        // Another employee's schedule, left out of e1's list.
        server.table("schedules").add(schedule("r3", "Other's visit", ten, "e2"));
        // 400L keeps the product in long: 400 days is 34,560,000,000 ms, more than an int holds.
        // This puts the schedule well outside the month.
        server.table("schedules").add(schedule("r4", "Old visit", ten - 400L * 24 * 3600 * 1000, "e1"));
        ReportFilter filter = new ReportFilter();
        filter.time = ReportFilter.month();

        // The attendance detail screen is opened only to have an activity to start the list from.
        driver.step("open com.talnodex.report.module.sign.view.impl.AttendDetailActivity empCode=e1");
        EmpOrDepScheduleListActivity.start(driver.top(), "e1", "Li Lei", null, null, filter);
        driver.step("wait");
        assertTrue(driver.top() instanceof EmpOrDepScheduleListActivity);
        assertEquals("[Call Globex, Visit Acme]", names().toString());

        driver.step("click ll_search");
        assertTrue(driver.top() instanceof ScheduleSearchActivity);
        // "Acme" keeps one schedule, and "Zhao" then matches none of e1's schedules.
        driver.step("type visits_input Acme");
        driver.step("click visits_confirm");
        assertEquals("[Visit Acme]", names().toString());
        driver.step("type visits_input Zhao");
        driver.step("click visits_confirm");
        assertEquals("[]", names().toString());
    }

    /** The list's state choice: not reported keeps the task that is not started, visiting the visit under way. */
    @Test
    public void theStateChoiceKeepsTheListToThatState() throws Exception {
        CrmServer.startForApp();
        for (String line : java.nio.file.Files.readAllLines(java.nio.file.Paths.get("docs/steps-schedule-report-states.txt"))) {
            driver.step(line);
            // After each state choice, the list must hold the schedule of that state and not the
            // other one.
            if (line.equals("click \"wuhuibao\"")) {
                assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Call Acme buyer") && !driver.lastTexts.contains("Cedar Hotels"));
            }
            if (line.equals("click \"baifangzhong\"")) {
                assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Cedar Hotels") && !driver.lastTexts.contains("Call Acme buyer"));
            }
        }
        // a second empty result in a row shows the empty view's "nothing found"
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("meiyouzhaodaoxiangguanshuju"));
    }
}
