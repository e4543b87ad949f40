package com.talnodex.report.module.project;

import com.google.gson.JsonParser;
import com.talnodex.driver.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.CrmServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The schedule report counts today's schedules and opens the employees of a group. */
@RunWith(RobolectricTestRunner.class)
public class ProjectReportChartActivityTest {

    @Test
    public void countsTodaysSchedulesAndOpensTheEmployeesWithSchedules() throws Exception {
        CrmServer server = CrmServer.startForApp();
        long now = System.currentTimeMillis();
        server.table("schedules").add(JsonParser.parseString("{\"scheduleId\":\"91\",\"name\":\"Visit\",\"type\":\"1\",\"startTime\":"
                + now + ",\"exeScheduleId\":\"x91\",\"executors\":[{\"empCode\":\"e1\"}]}"));
        server.table("schedules").add(JsonParser.parseString("{\"scheduleId\":\"92\",\"name\":\"Call\",\"type\":\"1\",\"startTime\":"
                + now + ",\"executors\":[{\"empCode\":\"e1\"}]}"));
        AppDriver driver = new AppDriver();
        driver.step("start");
        driver.step("type et_phone_number 13800000001");
        driver.step("type et_password pass1234");
        driver.step("click bt_login");

        driver.step("open com.talnodex.report.module.project.ProjectReportChartActivity");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("richengzongshu 2  youhuibaoshu 1  wuhuibaoshu 1"));
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Without schedules 2"));
        driver.step("click \"With schedules 1\"");
        assertEquals(EmployeeStatusActivity.class, driver.top().getClass());
    }
}
