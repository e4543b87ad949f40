package com.talnodex.hqcrm.report.ui;

import com.google.gson.JsonParser;
import com.talnodex.driver.AppDriver;
import com.talnodex.mgm.R;
import com.talnodex.report.view.FormView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import stubserver.CrmServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SaleWorkExecuteActivityTest {

    @Test
    public void countsEachDepartmentsNewProjectsAndVisitsAndListsTheVisits() throws Exception {
        CrmServer server = CrmServer.startForApp();
        long now = System.currentTimeMillis();
        // Now: Li Lei (Sales) creates a project, Wang Fang (Support) executes a visit.
        server.table("projects").add(JsonParser.parseString("{\"projectId\":\"w1\",\"projectName\":\"w1\",\"status\":\"0\",\"createdOn\":\""
                + now + "\",\"director\":{\"code\":\"e1\"}}"));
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

        // The visits of Support are listed with who executed them and their customer, as a tap on the cell does.
        ReportDetailListActivity.start(driver.top(), ReportDetailListActivity.ReportSource.FROM_SALE_WORK_VISIT, "d2", "0",
                "month", new SimpleDateFormat("yyyy-M").format(new Date(now)), "Support", "baifangliang:1");
        driver.step("wait");
        assertEquals(ReportDetailListActivity.class, driver.top().getClass());
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Wang Fang"));
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Blue River Foods"));
    }
}
