package com.talnodex.hqcrm.report.ui;

import com.talnodex.driver.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.CrmServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ReportListActivityTest {

    @Test
    public void theHomePagesReportEntryListsTheReportsAndOpensOne() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        driver.step("start");
        driver.step("type et_phone_number 13800000001");
        driver.step("type et_password pass1234");
        driver.step("click bt_login");

        driver.step("click tv_report");
        assertEquals(ReportListActivity.class, driver.top().getClass());
        // The first row is the list's header; the third report is the sales funnel.
        driver.step("row report_lsv 3");
        assertEquals(SaleFunnelActivity.class, driver.top().getClass());
    }
}
