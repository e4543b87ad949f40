/*
 * Checks the sale work execution report, which counts per department the new customers, new
 * projects, visits and calls of a period, and the detail lists reached from its cells. Tests seed
 * CrmServer tables, log in through logIn, open the activity and read the FormView cells. Others go
 * through openDetailList to start ReportDetailListActivity for a department's cell in the current
 * month, then tap, search, sort or page that list. Some replace a report route with server.on and
 * put the standard routes back with ReportRoutes.register in finally, and some replay step files
 * from docs; SaleLadderActivityTest also calls logIn.
 */
package com.talnodex.hqcrm.report.ui;

import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.talnodex.deprecated._customernew.activity.CustomerFollowDetailActivity;
import com.talnodex.driver.AppDriver;
import com.talnodex.hqcrm.crmcommon.widget.DatePickerWithDialog;
import com.talnodex.hqcrm.crmcommon.widget.DatePickerWith_;
import com.talnodex.hqcrm.customer.ui.CustomerDetailActivity;
import com.talnodex.hqcrm.project.ui.ProjectDetailActivity;
import com.talnodex.mgm.R;
import com.talnodex.report.view.FormView;
import com.talnodex.visit.widget.swipetoloadlayout.SwipeToLoadLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import io.reactivex.plugins.RxJavaPlugins;
import stubserver.CrmServer;
import stubserver.routes.ReportRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SaleWorkExecuteActivityTest {

    /**
     * Resets the global RxJava error handler so that one test's handler cannot catch errors raised
     * in the next.
     */
    @After
    public void tearDown() {
        RxJavaPlugins.setErrorHandler(null);
    }

    @Test
    public void countsEachDepartmentsNewProjectsAndVisitsAndListsTheVisits() throws Exception {
        CrmServer server = CrmServer.startForApp();
        long now = System.currentTimeMillis();
        // Now: Li Lei (Sales) creates a project, Wang Fang (Support) executes a visit.
        server.table("projects").add(JsonParser.parseString("{\"projectId\":\"w1\",\"projectName\":\"w1\",\"status\":\"0\",\"createdOn\":\""
                + now + "\",\"director\":{\"code\":\"e1\"}}"));
        // A type "1" schedule on p2 with executor e3, starting now, counts as a visit for Support,
        // and its customer is taken from p2.
        server.table("schedules").add(JsonParser.parseString("{\"scheduleId\":\"ws1\",\"exeScheduleId\":\"wx1\",\"type\":\"1\",\"projectId\":\"p2\",\"startTime\":\""
                + now + "\",\"executors\":[{\"empCode\":\"e3\",\"empName\":\"Wang Fang\"}]}"));
        AppDriver driver = new AppDriver();
        driver.step("start");
        driver.step("type et_phone_number 13800000001");
        driver.step("type et_password pass1234");
        driver.step("click bt_login");

        driver.step("open com.talnodex.hqcrm.report.ui.SaleWorkExecuteActivity");
        FormView left = (FormView) driver.top().findViewById(R.id.leftTitle);
        FormView table = (FormView) driver.top().findViewById(R.id.myTable);
        assertEquals("[[Total], [Support], [Sales]]", left.getData().toString());
        // New customers, new projects, visits, calls.
        assertEquals("[0, 1, 1, 0]", table.getData().get(0).toString());
        assertEquals("[0, 0, 1, 0]", table.getData().get(1).toString());
        assertEquals("[0, 1, 0, 0]", table.getData().get(2).toString());
        // This week counts only this week's: not the seeded projects of December 2025.
        driver.step("click tv_top_right");
        // Both seeded rows are dated now, so switching to the week keeps the same Total of one
        // project and one visit; the table is looked up again after the switch.
        driver.step("click \"benzhou\"");
        table = (FormView) driver.top().findViewById(R.id.myTable);
        assertEquals("[0, 1, 1, 0]", table.getData().get(0).toString());

        // The visits of Support are listed with who executed them and their customer, as a tap on the cell does.
        ReportDetailListActivity.start(driver.top(), ReportDetailListActivity.ReportSource.FROM_SALE_WORK_VISIT, "d2", "0",
                "month", new SimpleDateFormat("yyyy-M").format(new Date(now)), "Support", "baifangliang:1");
        driver.step("wait");
        assertEquals(ReportDetailListActivity.class, driver.top().getClass());
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Wang Fang"));
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Blue River Foods"));
    }

    /** A daily repeat (no stop date) whose day of today is started counts among its executor's department's visits. */
    @Test
    public void aStartedRepeatDayCountsAmongTheVisits() throws Exception {
        CrmServer server = CrmServer.startForApp();
        long now = System.currentTimeMillis();
        // In the template, %d takes the start time and %s extra fields; repeat type "1" with an
        // empty endTime is the daily repeat with no stop date.
        String visit = "{\"scheduleId\":\"r1\",\"type\":\"1\",\"startTime\":%d,\"repeat\":{\"type\":\"1\",\"endTime\":\"\"},"
                + "\"executors\":[{\"empCode\":\"e3\"}]%s}";
        // The series itself starts 24 hours earlier (86400000 ms, computed in long arithmetic) and
        // carries no exeScheduleId.
        server.table("schedules").add(JsonParser.parseString(String.format(visit, now - 24L * 3600 * 1000, "")));
        // Today's day of the series, started as exeScheduleId x1, is the entry that should count
        // as the visit.
        server.table("scheduleDays").add(JsonParser.parseString(String.format(visit, now, ",\"exeScheduleId\":\"x1\"")));
        AppDriver driver = logIn();
        driver.step("open com.talnodex.hqcrm.report.ui.SaleWorkExecuteActivity");
        // Support: new customers, new projects, visits, calls.
        assertEquals("[0, 0, 1, 0]", ((FormView) driver.top().findViewById(R.id.myTable)).getData().get(1).toString());
    }

    /** Logs in, opens the report and lists one of its cells for this month, as a tap on the cell does. */
    private static AppDriver openDetailList(ReportDetailListActivity.ReportSource source, String departmentCode,
            String departmentName, String cell, long now) throws Exception {
        AppDriver driver = logIn();
        driver.step("open com.talnodex.hqcrm.report.ui.SaleWorkExecuteActivity");
        // "0" and "month" are passed unchanged for every cell, and the period value is the current
        // month as "yyyy-M".
        ReportDetailListActivity.start(driver.top(), source, departmentCode, "0",
                "month", new SimpleDateFormat("yyyy-M").format(new Date(now)), departmentName, cell);
        driver.step("wait");
        return driver;
    }

    /**
     * Shared login steps: start, type the phone number and password, then click bt_login; the
     * returned driver sits on the screen shown after login.
     */
    static AppDriver logIn() throws Exception {
        AppDriver driver = new AppDriver();
        driver.step("start");
        driver.step("type et_phone_number 13800000001");
        driver.step("type et_password pass1234");
        driver.step("click bt_login");
        return driver;
    }

    @Test
    public void listsADepartmentsCallsAndOpensTheCallsFollowRecord() throws Exception {
        CrmServer server = CrmServer.startForApp();
        long now = System.currentTimeMillis();
        // Wang Fang (Support) calls Cedar Hotels now.
        server.table("calls").add(JsonParser.parseString("{\"id\":\"k1\",\"empCode\":\"e3\",\"customerCode\":\"c3\",\"time\":"
                + now + ",\"content\":\"Asked about the rooms\"}"));
        // The calls of Support, as a tap on the cell does.
        AppDriver driver = openDetailList(ReportDetailListActivity.ReportSource.FROM_SALE_WORK_TELEPHONE, "d2", "Support", "dianhualiang:1", now);
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Wang Fang"));
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Cedar Hotels"));

        // Row 0 opens CustomerFollowDetailActivity, which shows the call's content.
        driver.step("row swipe_target 0");
        assertEquals(CustomerFollowDetailActivity.class, driver.top().getClass());
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Asked about the rooms"));
    }

    @Test
    public void listsADepartmentsNewCustomersAndOpensOne() throws Exception {
        CrmServer server = CrmServer.startForApp();
        long now = System.currentTimeMillis();
        // Cedar Hotels, which Wang Fang (Support) follows, is added now.
        server.table("customers").get(2).getAsJsonObject().addProperty("createdOn", String.valueOf(now));
        AppDriver driver = openDetailList(ReportDetailListActivity.ReportSource.FROM_SALE_WORK_CUSTOMER, "d2", "Support", "xinzengkehu:1", now);
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Cedar Hotels"));
        assertFalse(driver.lastTexts.toString(), driver.lastTexts.contains("Acme Tools"));

        driver.step("row swipe_target 0");
        assertEquals(CustomerDetailActivity.class, driver.top().getClass());
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Cedar Hotels"));
    }

    @Test
    public void listsADepartmentsNewProjectsAndOpensOne() throws Exception {
        CrmServer server = CrmServer.startForApp();
        long now = System.currentTimeMillis();
        // Li Lei (Sales) creates a project now.
        server.table("projects").add(JsonParser.parseString("{\"projectId\":\"w1\",\"projectName\":\"Warehouse racks\",\"status\":\"0\",\"createdOn\":\""
                + now + "\",\"director\":{\"code\":\"e1\"}}"));
        // d1 is Sales; the list holds the project created now and not the seeded one.
        AppDriver driver = openDetailList(ReportDetailListActivity.ReportSource.FROM_SALE_WORK_PROJECT, "d1", "Sales", "xinzengxiangmu:1", now);
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Warehouse racks"));
        assertFalse(driver.lastTexts.toString(), driver.lastTexts.contains("Acme workshop tools"));

        // Tapping the first row opens ProjectDetailActivity.
        driver.step("row swipe_target 0");
        assertEquals(ProjectDetailActivity.class, driver.top().getClass());
    }

    @Test
    public void searchesADepartmentsNewCustomersByName() throws Exception {
        CrmServer server = CrmServer.startForApp();
        long now = System.currentTimeMillis();
        // Acme Tools and Blue River Foods, which Sales follows, are added now.
        server.table("customers").get(0).getAsJsonObject().addProperty("createdOn", String.valueOf(now));
        // Customers 0 and 1, both created now, give the Sales cell two rows to search between.
        server.table("customers").get(1).getAsJsonObject().addProperty("createdOn", String.valueOf(now));
        AppDriver driver = openDetailList(ReportDetailListActivity.ReportSource.FROM_SALE_WORK_CUSTOMER, "d1", "Sales", "xinzengkehu:2", now);

        driver.step("click btn_search");
        assertEquals(CustomerSearchActivity.class, driver.top().getClass());
        driver.step("type search_edit Blue");
        ((TextView) driver.top().findViewById(R.id.search_edit)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        driver.step("wait");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Blue River Foods"));
        assertFalse(driver.lastTexts.toString(), driver.lastTexts.contains("Acme Tools"));

        driver.step("row search_result_list 0");
        assertEquals(CustomerDetailActivity.class, driver.top().getClass());
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Blue River Foods"));
    }

    @Test
    public void sortsADepartmentsNewCustomersNewestFirst() throws Exception {
        CrmServer server = CrmServer.startForApp();
        long now = System.currentTimeMillis();
        // Sales follows Acme Tools (added an hour ago) and Blue River Foods (added now).
        server.table("customers").get(0).getAsJsonObject().addProperty("createdOn", String.valueOf(now - 3600000L));
        // The two creation times are an hour (3600000 ms) apart, so newest-first must put customer
        // 1 ahead of customer 0.
        server.table("customers").get(1).getAsJsonObject().addProperty("createdOn", String.valueOf(now));
        AppDriver driver = openDetailList(ReportDetailListActivity.ReportSource.FROM_SALE_WORK_CUSTOMER, "d1", "Sales", "xinzengkehu:2", now);
        // The default order lists customer 0 before customer 1, the reverse of newest-first.
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.indexOf("Acme Tools") < driver.lastTexts.indexOf("Blue River Foods"));

        // The sort drawer's third choice: the newest first.
        driver.step("click btn_sort");
        // Row 2 is the third entry of the drawer list, counted from zero.
        driver.step("row list_view 2");
        assertEquals("zuixinchuangjian", ((TextView) driver.top().findViewById(R.id.tv_sort)).getText().toString());
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.indexOf("Blue River Foods") < driver.lastTexts.indexOf("Acme Tools"));
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.indexOf("Acme Tools") >= 0);
    }

    @Test
    public void anotherMonthPickedInTheDateDialogIsReported() throws Exception {
        CrmServer server = CrmServer.startForApp();
        Calendar lastMonth = Calendar.getInstance();
        // Going to the first of the month before stepping back keeps the seeded date inside last
        // month.
        lastMonth.set(Calendar.DAY_OF_MONTH, 1);
        lastMonth.add(Calendar.MONTH, -1);
        // Li Lei (Sales) created a project last month.
        server.table("projects").add(JsonParser.parseString("{\"projectId\":\"w1\",\"projectName\":\"w1\",\"status\":\"0\",\"createdOn\":\""
                + lastMonth.getTimeInMillis() + "\",\"director\":{\"code\":\"e1\"}}"));
        AppDriver driver = logIn();
        driver.step("open com.talnodex.hqcrm.report.ui.SaleWorkExecuteActivity");
        FormView table = (FormView) driver.top().findViewById(R.id.myTable);
        // Right after opening, the project from last month is not counted, so every cell is zero.
        assertEquals("[0, 0, 0, 0]", table.getData().get(0).toString());

        // "Other" time: last month on the wheels, the day wheel on "-" (the whole month).
        driver.step("click tv_top_right");
        // tv_top_right shows a popup window, and tv_other is clicked in the latest popup
        // Robolectric recorded.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.tv_other).performClick();
        driver.step("wait");
        DatePickerWithDialog dialog = (DatePickerWithDialog) ShadowDialog.getLatestDialog();
        // The wheels widget is reached as the grandparent of the day wheel inside the dialog.
        DatePickerWith_ wheels = (DatePickerWith_) ((View) dialog.findViewById(R.id.day).getParent()).getParent();
        // lastMonth's zero-based Calendar.MONTH is passed as it is, and a day of 0 is what the
        // test passes for the whole month.
        wheels.init(lastMonth.get(Calendar.YEAR), lastMonth.get(Calendar.MONTH), 0, null);
        // The positive button applies the chosen month and reloads the report.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.step("wait");
        table = (FormView) driver.top().findViewById(R.id.myTable);
        // Last month's project now shows as one new project in Total.
        assertEquals("[0, 1, 0, 0]", table.getData().get(0).toString());
    }

    /** The Total row's cell lists the rows of everyone (docs/steps-work-execution-total-cell.txt): the four projects added a year ago today. */
    @Test
    public void theTotalRowsCellListsEveryonesRows() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        // Each line of the step file is run through driver.step in order, like the typed steps in
        // the other tests.
        for (String line : Files.readAllLines(Paths.get("docs/steps-work-execution-total-cell.txt"))) {
            driver.step(line);
        }
        // All four seeded projects must appear on the Total cell's list.
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.containsAll(Arrays.asList("Acme workshop tools", "Blue River cold store",
                "Acme spare parts", "Blue River delivery vans")));
    }

    /** A person's view has a row per period (docs/steps-work-execution-person.txt): Han Meimei's day a year ago, whose cell lists her projects. */
    @Test
    public void aPersonsViewShowsHerDaysRowWhoseCellListsHerRows() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        for (String line : Files.readAllLines(Paths.get("docs/steps-work-execution-person.txt"))) {
            driver.step(line);
        }
        // The cell label xinzengxiangmu:2 and two of the projects must appear, and the third
        // project must not.
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.containsAll(Arrays.asList("xinzengxiangmu:2", "Blue River cold store", "Blue River delivery vans")));
        assertFalse(driver.lastTexts.toString(), driver.lastTexts.contains("Acme spare parts"));
    }

    /** Under the long-unfollowed sort, a customer last followed yesterday shows one day unfollowed. */
    @Test
    public void aCustomerLastFollowedYesterdayShowsOneDayUnfollowed() throws Exception {
        CrmServer server = CrmServer.startForApp();
        long now = System.currentTimeMillis();
        try {
            // The replaced customer-list route answers one record whose latestFollowTime is
            // 86400000 ms (24 hours) before now, the value the unfollowed-days label is built
            // from.
            server.on("report/v617/salesWorkExeReport/addCustList.do", req -> JsonParser.parseString("{\"recordCount\":1,\"records\":[{\"code\":\"c1\","
                    + "\"name\":\"Acme Tools\",\"customerCode\":\"c1\",\"customerName\":\"Acme Tools\",\"latestFollowTime\":\"" + (now - 86400000L) + "\"}]}"));
            AppDriver driver = openDetailList(ReportDetailListActivity.ReportSource.FROM_SALE_WORK_CUSTOMER, "d1", "Sales", "xinzengkehu:1", now);
            driver.step("click btn_sort");
            // Row 3 is the fourth sort choice, the one under which the text 1tianweigenjin is
            // expected.
            driver.step("row list_view 3");
            assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("1tianweigenjin"));
        } finally {
            // The finally block restores the standard report routes even if the assertion fails.
            ReportRoutes.register(server);
        }
    }

    /** A failed second page keeps the first page's customers on the list. */
    @Test
    public void aFailedSecondPageKeepsTheFirstPage() throws Exception {
        CrmServer server = CrmServer.startForApp();
        try {
            server.on("report/v617/salesWorkExeReport/addCustList.do", req -> {
                // Only page 1 succeeds; every other pageNo throws CrmServer.Fail.
                if (!"1".equals(req.param("pageNo"))) {
                    throw new CrmServer.Fail("-1", "busy");
                }
                // A recordCount of 150 against the single record returned leaves more pages to
                // load, so a pull for page 2 is made.
                return JsonParser.parseString("{\"recordCount\":150,\"records\":[{\"code\":\"c1\",\"name\":\"Acme Tools\",\"customerCode\":\"c1\",\"customerName\":\"Acme Tools\"}]}");
            });
            AppDriver driver = openDetailList(ReportDetailListActivity.ReportSource.FROM_SALE_WORK_CUSTOMER, "d1", "Sales", "xinzengkehu:150", System.currentTimeMillis());
            assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Acme Tools"));
            // the pull at the list's end
            ((SwipeToLoadLayout) driver.top().findViewById(R.id.swipeToLoadLayout)).setLoadingMore(true);
            driver.step("wait");
            // After the failed page, the first page's customer is still on the list.
            assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Acme Tools"));
        } finally {
            ReportRoutes.register(server);
        }
    }
}
