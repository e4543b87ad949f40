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
        CrmServer.startForApp();
        // The open projects of Sales: 12000 and 30000, both contacted weekly.
        AppDriver driver = new AppDriver();
        driver.step("start");
        driver.step("type et_phone_number 13800000001");
        driver.step("type et_password pass1234");
        driver.step("click bt_login");

        driver.step("open com.talnodex.hqcrm.report.ui.ContactActivity");
        FormView left = (FormView) driver.top().findViewById(R.id.leftTitle);
        FormView table = (FormView) driver.top().findViewById(R.id.myTable);
        assertEquals("[[Total], [Sales], [Support]]", left.getData().toString());
        // Both open projects are contacted weekly: amount in ten thousands / number of projects.
        assertEquals("[[4.2/2dan], [4.2/2dan], [0/0dan]]", table.getData().toString());
    }
}
