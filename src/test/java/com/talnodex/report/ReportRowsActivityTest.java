/*
 * Seeds the server's tables with records made around the current time, opens one report activity
 * at a time, and checks the rows it shows, mostly by their relative order through assertInOrder.
 * The fields are built fresh for each test, since JUnit makes a new instance per test method.
 * server must be set from CrmServer.startForApp before add is called. Some tests log in first
 * while others open the report directly, and report names are given relative to the
 * com.talnodex.report package.
 */
package com.talnodex.report;

import com.google.gson.JsonParser;
import com.talnodex.driver.AppDriver;
import com.talnodex.mgm.R;
import com.talnodex.report.module.location.PersonTracHistoryActivity;
import com.talnodex.report.module.sign.SignManageSearchActivity;
import com.talnodex.report.view.FormView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import stubserver.CrmServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The list reports of the report list, each counted by the server from what it keeps; the seeded manager reaches the
 * attendance and location reports from the report tab. */
@RunWith(RobolectricTestRunner.class)
public class ReportRowsActivityTest {

    private final AppDriver driver = new AppDriver();
    private CrmServer server;
    /**
     * Taken once at construction, so every record of a test shares one instant, and today is that
     * instant's date in the default time zone.
     */
    private final long now = System.currentTimeMillis();
    private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date(now));

    private void open(String activity) throws Exception {
        driver.step("open com.talnodex.report." + activity);
    }

    /**
     * Parses the JSON and appends it to the named server table; server must already be assigned,
     * or this throws a NullPointerException.
     */
    private void add(String table, String json) {
        server.table(table).add(JsonParser.parseString(json));
    }

    /**
     * Passes when every text is in the shown list at a position after the previous text's first
     * position; gaps between them are allowed. For shown [title, x, A, B] and texts (title, A, B),
     * the positions 0, 2 and 3 each rise. A missing text gives -1, which never beats last because
     * last starts at -1. A repeated text is only found at its first position.
     */
    private void assertInOrder(String... texts) {
        List<String> shown = driver.lastTexts;
        int last = -1;
        for (String text : texts) {
            assertTrue(shown.toString(), shown.indexOf(text) > last);
            last = shown.indexOf(text);
        }
    }

    @Test
    public void theReportTabOpensTheAttendanceAndTheTrajectoriesWithTheirEmployees() throws Exception {
        server = CrmServer.startForApp();
        // Two points of e2 today, added on top of the seed's own.
        add("trackPoints", "{\"empCode\":\"e2\",\"time\":\"" + today + " 09:30\"}");
        add("trackPoints", "{\"empCode\":\"e2\",\"time\":\"" + today + " 11:00\"}");
        driver.step("start");
        driver.step("type et_phone_number 13800000001");
        driver.step("type et_password pass1234");
        driver.step("click bt_login");
        // Steps through the report tab into the attendance report and searches its employees for
        // "Mei". The three back steps then return to the report list before the trajectories entry
        // is clicked.
        driver.step("click \"baobiao\"");
        driver.step("click \"zhidaole\"");
        driver.step("click \"kaoqintongji\"");
        driver.step("click \"kaoqintongji 4\"");
        driver.step("click employee_search");
        driver.step("type et_search Mei");
        assertEquals(SignManageSearchActivity.class, driver.top().getClass());
        assertTrue(driver.lastTexts.contains("Han Meimei"));
        driver.step("back");
        driver.step("back");
        driver.step("back");

        driver.step("click \"yuangongdingweiguiji\"");
        assertEquals(LocationTrajectoryActivity.class, driver.top().getClass());
        // e2's figure of 4 is the two points added here plus the two the seed holds for e2 today.
        assertInOrder("yuangongdingweiguiji", "Li Lei 0", "Han Meimei 4", "Wang Fang 1");
        driver.step("click \"Han Meimei 4\"");
        assertEquals(PersonTracHistoryActivity.class, driver.top().getClass());
        assertEquals("e2", driver.top().getIntent().getStringExtra(PersonTracHistoryActivity.EXTRA_EMP_CODE));
    }

    @Test
    public void theLocationReportShowsWhenEachEmployeeWasLastLocatedToday() throws Exception {
        server = CrmServer.startForApp();
        // The later time is added first, so the 10:15 shown is the latest point of the day rather
        // than the last one added.
        add("trackPoints", "{\"empCode\":\"e2\",\"time\":\"" + today + " 10:15\"}");
        add("trackPoints", "{\"empCode\":\"e2\",\"time\":\"" + today + " 09:30\"}");
        // e1's only point is on an earlier day, so e1 shows "-" for today.
        add("trackPoints", "{\"empCode\":\"e1\",\"time\":\"2020-01-01 08:00\"}");
        open("GPSCollectChartActivity");
        assertInOrder("suishidingwei", "Li Lei -", "Han Meimei 10:15", "Wang Fang 11:20");
    }

    @Test
    public void theVisitStatisticsCountTheExecutedVisits() throws Exception {
        server = CrmServer.startForApp();
        // One executed visit, marked by its exeScheduleId and starting now, falls in today, this
        // week and this month, so each figure reads 1.
        add("schedules", "{\"scheduleId\":\"v1\",\"exeScheduleId\":\"x1\",\"type\":\"1\",\"projectId\":\"p1\",\"startTime\":\"" + now
                + "\",\"executors\":[{\"empCode\":\"e2\"}]}");
        open("VisitCollectChartActivity");
        assertInOrder("baifangtongji", "today 1", "this week 1", "this month 1");
    }

    @Test
    public void theVisitedCustomersReportCountsTheVisitsToEachCustomer() throws Exception {
        server = CrmServer.startForApp();
        // v1 reaches its customer through project p1 and v2 names customer c3 directly. Each of
        // those customers counts 1, and the seeded customer with neither visit reads 0.
        add("schedules", "{\"scheduleId\":\"v1\",\"exeScheduleId\":\"x1\",\"type\":\"1\",\"projectId\":\"p1\",\"startTime\":\"" + now
                + "\",\"executors\":[{\"empCode\":\"e2\"}]}");
        add("schedules", "{\"scheduleId\":\"v2\",\"exeScheduleId\":\"x2\",\"type\":\"1\",\"customerCode\":\"c3\",\"startTime\":\"" + now
                + "\",\"executors\":[{\"empCode\":\"e3\"}]}");
        open("CustomerVisitedChartActivity");
        assertInOrder("kehubeibaifang", "Acme Tools 1", "Blue River Foods 0", "Cedar Hotels 1");
    }

    /** A daily repeat (no stop date) whose day of today is started counts in the visit report and the visit rank. */
    @Test
    public void aStartedRepeatDayCountsInTheVisitReportAndTheRank() throws Exception {
        server = CrmServer.startForApp();
        // %d takes the start time as a bare number and %s an optional extra field; repeat type "1"
        // with an empty endTime gives the repeat no stop date.
        String visit = "{\"scheduleId\":\"r1\",\"type\":\"1\",\"startTime\":%d,\"repeat\":{\"type\":\"1\",\"endTime\":\"\"},"
                + "\"executors\":[{\"empCode\":\"e3\"}]%s}";
        // The repeating schedule itself starts one day before now.
        add("schedules", String.format(visit, now - 24L * 3600 * 1000, ""));
        // Today's day carries an exeScheduleId, which marks it as started; that one day then
        // counts 1 for e3 in both reports.
        add("scheduleDays", String.format(visit, now, ",\"exeScheduleId\":\"x1\""));
        open("VisitCollectChartActivity");
        assertInOrder("baifangtongji", "today 1", "this week 1", "this month 1");
        open("VisitRankChartActivity");
        assertInOrder("baifangpaixingbang", "Wang Fang 1", "Li Lei 0");
    }

    @Test
    public void theVisitRankingPutsTheEmployeeWithMostVisitsFirst() throws Exception {
        server = CrmServer.startForApp();
        // v1 is executed for e3 and gives e3 the single visit.
        add("schedules", "{\"scheduleId\":\"v1\",\"exeScheduleId\":\"x1\",\"type\":\"1\",\"startTime\":\"" + now
                + "\",\"executors\":[{\"empCode\":\"e3\"}]}");
        // Not executed: not counted.
        add("schedules", "{\"scheduleId\":\"v2\",\"type\":\"1\",\"startTime\":\"" + now + "\",\"executors\":[{\"empCode\":\"e1\"}]}");
        open("VisitRankChartActivity");
        // Only the first row's 1 depends on the data; the rows with 0 are matched in the order the
        // screen shows them.
        assertInOrder("baifangpaixingbang", "Wang Fang 1", "Li Lei 0", "Han Meimei 0");
    }

    @Test
    public void theNewCustomerRankingCountsTheCustomersAddedThisMonth() throws Exception {
        server = CrmServer.startForApp();
        // n1 is created now and followed up by e2, so e2 ranks first with 1. n2's creation time
        // lies long before this month and counts for nobody.
        add("customers", "{\"code\":\"n1\",\"name\":\"New One\",\"followUpCodes\":[\"e2\"],\"createdOn\":\"" + now + "\"}");
        add("customers", "{\"code\":\"n2\",\"name\":\"Old One\",\"followUpCodes\":[\"e3\"],\"createdOn\":\"1500000000000\"}");
        open("NewCustomerRankChartActivity");
        assertInOrder("xinzengkehupaixingbang", "Han Meimei 1", "Li Lei 0", "Wang Fang 0");
    }

    @Test
    public void theFenceReportShowsWhoSignedInsideOrOutsideTheFence() throws Exception {
        server = CrmServer.startForApp();
        // e1 signs twice a minute apart, and the later sign, out of range, decides "out". e2's
        // single in-range sign gives "in", and e3 has no sign and shows "-".
        add("attendanceSigns", "{\"empCode\":\"e1\",\"signType\":\"0\",\"outOfRange\":\"0\",\"signTime\":\"" + (now - 60000) + "\"}");
        add("attendanceSigns", "{\"empCode\":\"e1\",\"signType\":\"1\",\"outOfRange\":\"1\",\"signTime\":\"" + now + "\"}");
        add("attendanceSigns", "{\"empCode\":\"e2\",\"signType\":\"0\",\"outOfRange\":\"0\",\"signTime\":\"" + now + "\"}");
        open("ElectricFenceActivity");
        assertInOrder("yuangongdianziweilan", "Li Lei out", "Han Meimei in", "Wang Fang -");
    }

    @Test
    public void theWorkAnalysisShowsTheWorkExecutionOfTheDepartments() throws Exception {
        server = CrmServer.startForApp();
        add("schedules", "{\"scheduleId\":\"v1\",\"exeScheduleId\":\"x1\",\"type\":\"1\",\"projectId\":\"p1\",\"startTime\":\"" + now
                + "\",\"executors\":[{\"empCode\":\"e3\"}]}");
        // This report is opened after logging in, unlike the others that open their report
        // directly.
        driver.step("start");
        driver.step("type et_phone_number 13800000001");
        driver.step("type et_password pass1234");
        driver.step("click bt_login");
        open("WorkExecuteChartActivity");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("gongzuozhixingfenxi"));
        // leftTitle holds the row titles and myTable the figures, one list per row.
        FormView left = (FormView) driver.top().findViewById(R.id.leftTitle);
        FormView table = (FormView) driver.top().findViewById(R.id.myTable);
        assertEquals("[[Total], [Support], [Sales]]", left.getData().toString());
        // New customers, new projects, visits, calls.
        assertEquals("[0, 0, 1, 0]", table.getData().get(1).toString());
    }
}
