package com.talnodex.customer.page.history_records;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talnodex.customer.CustomerInjection;
import com.talnodex.data.UserInfo;
import com.talnodex.driver.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.CrmServer;

/** A customer's history: its own log entries only, and none for a customer without history. */
@RunWith(RobolectricTestRunner.class)
public class CustomerHistoryRecordsActivityTest {

    private final AppDriver driver = new AppDriver();

    @Before
    public void setUp() throws Exception {
        CrmServer.startForApp();
        CustomerInjection.install();
        UserInfo.getUserInfo().setEntCode("demo");
    }

    @Test
    public void showsTheLogsOfTheCustomerAskedFor() throws Exception {
        driver.step("open com.talnodex.customer.page.history_records.CustomerHistoryRecordsActivity code=c1");
        assertTrue(driver.lastTexts.contains("created"));
        assertTrue(driver.lastTexts.contains("contact added"));
        assertFalse(driver.lastTexts.contains("Li LeiBlue River Foods"));

        driver.step("open com.talnodex.customer.page.history_records.CustomerHistoryRecordsActivity code=nobody");
        assertFalse(driver.lastTexts.contains("created"));
    }
}
