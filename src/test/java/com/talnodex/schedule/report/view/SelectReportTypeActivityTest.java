package com.talnodex.schedule.report.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.driver.AppDriver;
import com.talnodex.visit.customer.CustomerVisitHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.CrmServer;

/** Starting a visit of a customer with no schedule asks for its report type among the visit templates. */
@RunWith(RobolectricTestRunner.class)
public class SelectReportTypeActivityTest {

    @Test
    public void aNewVisitAsksForItsReportType() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        driver.step("start");
        driver.step("type et_phone_number 13800000001");
        driver.step("type et_password pass1234");
        driver.step("click bt_login");
        driver.step("location 31.23 121.47");
        CustomerDetail customer = new CustomerDetail();
        customer.setCode("C1");
        customer.setName("Acme");
        customer.setHasLocAddress("1");
        CustomerVisitHelper helper = new CustomerVisitHelper(driver.top());
        helper.setCustomerDetail(customer);
        helper.startVisitCheck();
        driver.step("wait");

        assertEquals(SelectReportTypeActivity.class, driver.top().getClass());
        driver.step("click \"quanburichengmoban\"");
        assertTrue(driver.lastTexts.contains("Visit"));
    }
}
