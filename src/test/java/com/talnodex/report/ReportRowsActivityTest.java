package com.talnodex.report;

import android.app.Dialog;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.talnodex.driver.AppDriver;
import com.talnodex.hqcrm.report.model.ReportType;
import com.talnodex.hqcrm.report.subscription.ReportSubscriber;
import com.talnodex.mgm.R;
import com.talnodex.report.module.location.PersonTracHistoryActivity;
import com.talnodex.report.view.FormView;
import com.talnodex.sync.model.task.FunctionAuthorityTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import stubserver.CrmServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The list reports of the report list, each counted by the server from what it keeps. */
@RunWith(RobolectricTestRunner.class)
public class ReportRowsActivityTest {

    private final AppDriver driver = new AppDriver();
    private CrmServer server;
    private JsonElement granted;
    private final long now = System.currentTimeMillis();
    private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date(now));

    private void open(String activity) throws Exception {
        driver.step("open com.talnodex.report." + activity);
    }

    private void add(String table, String json) {
        server.table(table).add(JsonParser.parseString(json));
    }

    private void assertInOrder(String... texts) {
        List<String> shown = driver.lastTexts;
        int last = -1;
        for (String text : texts) {
            assertTrue(shown.toString(), shown.indexOf(text) > last);
            last = shown.indexOf(text);
        }
    }

    @After
    public void forgetTheGrantedReport() {
        if (granted != null) {
            server.table("functionAuthorities").remove(granted);
            new FunctionAuthorityTask(RuntimeEnvironment.getApplication(), "function").run();
            ReportSubscriber.saveSubscriptionJson(null);
            ReportSubscriber.setFirstSubscription(true);
        }
    }

    @Test
    public void theReportListOpensTheTrajectoriesAndAnEmployeesTrackHistory() throws Exception {
        server = CrmServer.startForApp();
        granted = JsonParser.parseString("{\"code\":\"F_EMPLOYEE_TRACK\",\"actions\":[\"ACCESS\"]}");
        server.table("functionAuthorities").add(granted);
        add("trackPoints", "{\"empCode\":\"e2\",\"time\":\"" + today + " 09:30\"}");
        add("trackPoints", "{\"empCode\":\"e2\",\"time\":\"" + today + " 11:00\"}");
        driver.step("start");
        driver.step("type et_phone_number 13800000001");
        driver.step("type et_password pass1234");
        driver.step("click bt_login");
        Dialog guide = ShadowDialog.getLatestDialog();
        if (guide != null && guide.isShowing()) {
            guide.dismiss();
        }
        new FunctionAuthorityTask(RuntimeEnvironment.getApplication(), "function").run();

        driver.step("open com.talnodex.activity.MainFragmentActivity fragmentTag=CrmReportFragment");
        ListView list = (ListView) driver.top().findViewById(R.id.report_lsv);
        // The first row is the list's header; the customer total comes before the trajectories.
        assertEquals(ReportType.TYPE_LOCATION_TRAJECTORY, ((ReportType) list.getAdapter().getItem(2)).getType());
        driver.step("row report_lsv 2");
        assertEquals(LocationTrajectoryActivity.class, driver.top().getClass());
        assertInOrder("yuangongdingweiguiji", "Li Lei 0", "Han Meimei 2", "Wang Fang 0");
        driver.step("click \"Han Meimei 2\"");
        assertEquals(PersonTracHistoryActivity.class, driver.top().getClass());
        assertEquals("e2", driver.top().getIntent().getStringExtra(PersonTracHistoryActivity.EXTRA_EMP_CODE));
    }

    @Test
    public void theLocationReportShowsWhenEachEmployeeWasLastLocatedToday() throws Exception {
        server = CrmServer.startForApp();
        add("trackPoints", "{\"empCode\":\"e2\",\"time\":\"" + today + " 10:15\"}");
        add("trackPoints", "{\"empCode\":\"e2\",\"time\":\"" + today + " 09:30\"}");
        add("trackPoints", "{\"empCode\":\"e1\",\"time\":\"2020-01-01 08:00\"}");
        open("GPSCollectChartActivity");
        assertInOrder("suishidingwei", "Li Lei -", "Han Meimei 10:15", "Wang Fang -");
    }

    @Test
    public void theVisitStatisticsCountTheExecutedVisits() throws Exception {
        server = CrmServer.startForApp();
        add("schedules", "{\"scheduleId\":\"v1\",\"exeScheduleId\":\"x1\",\"type\":\"1\",\"projectId\":\"p1\",\"startTime\":\"" + now
                + "\",\"executors\":[{\"empCode\":\"e2\"}]}");
        open("VisitCollectChartActivity");
        assertInOrder("baifangtongji", "today 1", "this week 1", "this month 1");
    }

    @Test
    public void theVisitedCustomersReportCountsTheVisitsToEachCustomer() throws Exception {
        server = CrmServer.startForApp();
        add("schedules", "{\"scheduleId\":\"v1\",\"exeScheduleId\":\"x1\",\"type\":\"1\",\"projectId\":\"p1\",\"startTime\":\"" + now
                + "\",\"executors\":[{\"empCode\":\"e2\"}]}");
        add("schedules", "{\"scheduleId\":\"v2\",\"exeScheduleId\":\"x2\",\"type\":\"1\",\"customerCode\":\"c3\",\"startTime\":\"" + now
                + "\",\"executors\":[{\"empCode\":\"e3\"}]}");
        open("CustomerVisitedChartActivity");
        assertInOrder("kehubeibaifang", "Acme Tools 1", "Blue River Foods 0", "Cedar Hotels 1");
    }

    @Test
    public void theVisitRankingPutsTheEmployeeWithMostVisitsFirst() throws Exception {
        server = CrmServer.startForApp();
        add("schedules", "{\"scheduleId\":\"v1\",\"exeScheduleId\":\"x1\",\"type\":\"1\",\"startTime\":\"" + now
                + "\",\"executors\":[{\"empCode\":\"e3\"}]}");
        // Not executed: not counted.
        add("schedules", "{\"scheduleId\":\"v2\",\"type\":\"1\",\"startTime\":\"" + now + "\",\"executors\":[{\"empCode\":\"e1\"}]}");
        open("VisitRankChartActivity");
        assertInOrder("baifangpaixingbang", "Wang Fang 1", "Li Lei 0", "Han Meimei 0");
    }

    @Test
    public void theNewCustomerRankingCountsTheCustomersAddedThisMonth() throws Exception {
        server = CrmServer.startForApp();
        add("customers", "{\"code\":\"n1\",\"name\":\"New One\",\"followUpCodes\":[\"e2\"],\"createdOn\":\"" + now + "\"}");
        add("customers", "{\"code\":\"n2\",\"name\":\"Old One\",\"followUpCodes\":[\"e3\"],\"createdOn\":\"1500000000000\"}");
        open("NewCustomerRankChartActivity");
        assertInOrder("xinzengkehupaixingbang", "Han Meimei 1", "Li Lei 0", "Wang Fang 0");
    }

    @Test
    public void theFenceReportShowsWhoSignedInsideOrOutsideTheFence() throws Exception {
        server = CrmServer.startForApp();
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
        driver.step("start");
        driver.step("type et_phone_number 13800000001");
        driver.step("type et_password pass1234");
        driver.step("click bt_login");
        open("WorkExecuteChartActivity");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("gongzuozhixingfenxi"));
        FormView left = (FormView) driver.top().findViewById(R.id.leftTitle);
        FormView table = (FormView) driver.top().findViewById(R.id.myTable);
        assertEquals("[[Total], [Support], [Sales]]", left.getData().toString());
        // New customers, new projects, visits, calls.
        assertEquals("[0, 0, 1, 0]", table.getData().get(1).toString());
    }
}
