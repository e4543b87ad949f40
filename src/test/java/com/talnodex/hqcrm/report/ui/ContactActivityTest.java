package com.talnodex.hqcrm.report.ui;

import com.talnodex.driver.AppDriver;
import com.talnodex.mgm.R;
import com.talnodex.report.view.FormView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.CrmServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ContactActivityTest {

    @Test
    public void sumsTheOpenProjectsByContactPeriod() throws Exception {
        // The open projects of Sales, created this month: 12000, 30000 and 9600, all contacted weekly.
        SaleFunnelActivityTest.createdOn(CrmServer.startForApp(), System.currentTimeMillis(), System.currentTimeMillis());
        AppDriver driver = new AppDriver();
        driver.step("start");
        driver.step("type et_phone_number 13800000001");
        driver.step("type et_password pass1234");
        driver.step("click bt_login");

        driver.step("open com.talnodex.hqcrm.report.ui.ContactActivity");
        FormView left = (FormView) driver.top().findViewById(R.id.leftTitle);
        FormView table = (FormView) driver.top().findViewById(R.id.myTable);
        assertEquals("[[Total], [Sales], [Support]]", left.getData().toString());
        // All three open projects are contacted weekly: amount in ten thousands / number of projects.
        assertEquals("[[5.16/3dan], [5.16/3dan], [0/0dan]]", table.getData().toString());
    }
}
