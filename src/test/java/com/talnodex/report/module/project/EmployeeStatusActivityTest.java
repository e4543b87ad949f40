/*
 * Starts the employee status screen over a cleared or seeded schedules table and checks the rows
 * the adapter holds or the figures the rows draw. emptySchedules both starts the server and
 * empties its schedules table, returning that table so the test's own schedules are the only ones
 * counted. The screen is started with a list of states and an index into it. Here the "1" entry
 * lists employees with schedules in the period and the "0" entry those without. rows reads the
 * adapter's data, so rows scrolled out of view are still compared.
 */
package com.talnodex.report.module.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnodex.driver.AppDriver;
import com.talnodex.mgm.R;
import com.talnodex.report.module.ReportFilter;
import com.talnodex.report.module.project.adapter.EmpScheduleStatusAdapter;
import com.talnodex.report.module.project.model.EmployeeReportRow;
import com.talnodex.report.module.sign.entity.CommunicateInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import stubserver.CrmServer;

/** The schedule report's employee status lists the employees with schedules in the period, or those without;
 * a row with schedules shows its figures on the screen. */
@RunWith(RobolectricTestRunner.class)
public class EmployeeStatusActivityTest {

    private final AppDriver driver = new AppDriver();

    /**
     * Builds a type "1" schedule named "Visit " plus its id for one executor. Only an executed one
     * gets an exeScheduleId, "x" plus the id, and the reported count follows that mark.
     */
    private static JsonObject schedule(String id, long startTime, String empCode, boolean executed) {
        JsonObject schedule = new JsonObject();
        schedule.addProperty("scheduleId", id);
        schedule.addProperty("name", "Visit " + id);
        schedule.addProperty("type", "1");
        schedule.addProperty("startTime", startTime);
        if (executed) {
            schedule.addProperty("exeScheduleId", "x" + id);
        }
        JsonArray executors = new JsonArray();
        JsonObject executor = new JsonObject();
        executor.addProperty("empCode", empCode);
        executors.add(executor);
        schedule.add("executors", executors);
        return schedule;
    }

    /** The stand-in server's schedules, emptied of its seed. */
    private static JsonArray emptySchedules() throws Exception {
        JsonArray schedules = CrmServer.startForApp().table("schedules");
        // The table is emptied in place rather than replaced, so the schedules later added to the
        // returned array are the ones the server holds.
        while (schedules.size() > 0) {
            schedules.remove(0);
        }
        return schedules;
    }

    /** The employees of the shown rows, with their schedule and reported counts. */
    private List<String> rows() {
        RecyclerView list = driver.top().findViewById(R.id.rl_list);
        List<String> rows = new ArrayList<>();
        for (EmployeeReportRow row : ((EmpScheduleStatusAdapter) list.getAdapter()).getData()) {
            // Each row becomes the name, the schedule count, a slash and the reported count, e.g.
            // 2/1 for two schedules of which one is reported.
            rows.add(row.getEmployeeName() + " " + row.getScheduleCount() + "/" + row.getHasReportCount());
        }
        return rows;
    }

    @Test
    public void theEmployeesWithAndWithoutSchedulesAreListed() throws Exception {
        JsonArray schedules = emptySchedules();
        long now = Calendar.getInstance().getTimeInMillis();
        // e1 has one executed and one unexecuted schedule, giving 2/1; e3 has one unexecuted
        // schedule, giving 1/0; no other employee has one.
        schedules.add(schedule("1", now, "e1", true));
        schedules.add(schedule("2", now, "e1", false));
        schedules.add(schedule("3", now, "e3", false));
        ArrayList<CommunicateInfo> states = new ArrayList<>();
        states.add(new CommunicateInfo("1", "with"));
        states.add(new CommunicateInfo("0", "without"));
        ReportFilter filter = new ReportFilter();
        filter.time = ReportFilter.month();

        driver.step("open com.talnodex.report.module.sign.view.impl.AttendDetailActivity empCode=e1");
        EmployeeStatusActivity.start(driver.top(), states, 0, filter);
        driver.step("wait");
        assertTrue(driver.top() instanceof EmployeeStatusActivity);
        assertEquals("[Li Lei 2/1, Wang Fang 1/0]", rows().toString());

        // Index 1 picks the "0" state: the remaining employees, each 0/0, are listed instead.
        EmployeeStatusActivity.start(driver.top(), states, 1, filter);
        driver.step("wait");
        assertEquals("[Han Meimei 0/0, Zhao Qiang 0/0]", rows().toString());
    }

    @Test
    public void aScheduleTypeWithoutSchedulesLeavesNoRowsOfTheTypeBefore() throws Exception {
        JsonArray schedules = emptySchedules();
        // A single unexecuted type "1" schedule for e1, giving 1/0.
        schedules.add(schedule("1", Calendar.getInstance().getTimeInMillis(), "e1", false));
        ArrayList<CommunicateInfo> states = new ArrayList<>();
        states.add(new CommunicateInfo("1", "with"));
        ReportFilter filter = new ReportFilter();
        filter.time = ReportFilter.month();
        driver.step("open com.talnodex.report.module.sign.view.impl.AttendDetailActivity empCode=e1");
        EmployeeStatusActivity.start(driver.top(), states, 0, filter);
        driver.step("wait");
        assertEquals("[Li Lei 1/0]", rows().toString());

        // the visit is no task, so the tasks list nobody
        driver.step("click ll_second");
        // After switching the second filter to "renwu", no employee has a schedule of that kind,
        // and the earlier row must not remain.
        driver.step("click \"renwu\"");
        driver.step("wait");
        assertEquals("[]", rows().toString());
    }

    @Test
    public void eachRowShowsTheFourFiguresOnTheScreen() throws Exception {
        // This test keeps the seed's schedules and an unset filter.
        CrmServer.startForApp();
        ArrayList<CommunicateInfo> states = new ArrayList<>();
        states.add(new CommunicateInfo("1", "with"));
        driver.step("open com.talnodex.report.module.sign.view.impl.AttendDetailActivity empCode=e1");
        EmployeeStatusActivity.start(driver.top(), states, 0, new ReportFilter());
        driver.step("wait");
        int screen = driver.top().getResources().getDisplayMetrics().widthPixels;
        RecyclerView list = driver.top().findViewById(R.id.rl_list);
        int rows = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup bar = list.getChildAt(i).findViewById(R.id.stackbar_i);
            // Only children whose bar is shown count as rows with figures.
            if (bar != null && bar.isShown()) {
                rows++;
                // total, reported, not reported and the reporting rate, each wholly on the screen,
                // its label over its number at most
                ViewGroup figures = (ViewGroup) bar.getChildAt(1);
                for (int f = 0; f < 4; f++) {
                    TextView figure = (TextView) figures.getChildAt(f);
                    Rect shown = new Rect();
                    // getGlobalVisibleRect returns false when nothing of the view is visible.
                    // Equal widths then mean no part is cut off at the sides, and the right edge
                    // must stay within the screen's pixel width.
                    assertTrue(figure.getGlobalVisibleRect(shown));
                    assertTrue(shown.width() == figure.getWidth() && shown.right <= screen && figure.getLineCount() <= 2);
                }
            }
        }
        // The seed must yield exactly two rows with shown bars.
        assertEquals(2, rows);
    }

    /** The search's first empty answer says so, and a later search lists its rows
     * (docs/steps-employee-status-search-empty.txt). */
    @Test
    public void theFirstEmptySearchSaysNothingWasFound() throws Exception {
        CrmServer.startForApp();
        List<String> steps = Files.readAllLines(Paths.get("docs/steps-employee-status-search-empty.txt"));
        // indexOf splits the file at the search step. If that line were absent, indexOf would give
        // -1 and subList would throw, so the file must contain it exactly.
        for (String line : steps.subList(0, steps.indexOf("type et_keyword an"))) {
            driver.step(line);
        }
        // Before that step, the screen must already show the nothing-found text.
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("meiyouzhaodaoxiangguanshuju"));
        for (String line : steps.subList(steps.indexOf("type et_keyword an"), steps.size())) {
            driver.step(line);
        }
        // The remaining steps, the search included, list two employees, each with one unreported
        // schedule.
        assertEquals("[Han Meimei 1/0, Wang Fang 1/0]", rows().toString());
    }
}
