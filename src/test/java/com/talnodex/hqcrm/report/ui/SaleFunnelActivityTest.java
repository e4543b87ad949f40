package com.talnodex.hqcrm.report.ui;

import com.talnodex.driver.AppDriver;
import com.talnodex.mgm.R;
import com.talnodex.report.view.FormView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.CrmServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SaleFunnelActivityTest {

    @Test
    public void showsEachDepartmentsOpenProjectsPerStage() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        driver.step("start");
        driver.step("type et_phone_number 13800000001");
        driver.step("type et_password pass1234");
        driver.step("click bt_login");

        driver.step("open com.talnodex.hqcrm.report.ui.SaleFunnelActivity");
        FormView left = (FormView) driver.top().findViewById(R.id.leftTitle);
        FormView table = (FormView) driver.top().findViewById(R.id.myTable);
        // The open projects: Sales has one in the first stage and two in the second; the closed
        // one is not counted. Support has none.
        assertEquals("[[Total], [Sales], [Support]]", left.getData().toString());
        // Amount in ten thousands / number of projects, per stage.
        assertEquals("[1.2/1dan, 3.96/2dan, 0/0dan]", table.getData().get(0).toString());
        assertEquals("[1.2/1dan, 3.96/2dan, 0/0dan]", table.getData().get(1).toString());
        assertEquals("[0/0dan, 0/0dan, 0/0dan]", table.getData().get(2).toString());

        // A stage cell of a department lists its projects in that stage, as a tap on it does.
        ReportDetailListActivity.start(driver.top(), ReportDetailListActivity.ReportSource.FROM_COMMON_PROJECT,
                "d1", "0", "Sales", "Proposal", 0L, System.currentTimeMillis(), "s2", null, 1, "F_REPORT_SALE_FUNNEL");
        driver.step("wait");
        assertEquals(ReportDetailListActivity.class, driver.top().getClass());
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Blue River cold store"));
        assertFalse(driver.lastTexts.toString(), driver.lastTexts.contains("Acme workshop tools"));
    }
}
