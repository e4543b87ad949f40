/*
 * Opens the older customer history screen for customer c1 with customer injection installed and
 * the enterprise code set. It checks that c1's log entries from the stub server are shown. It also
 * checks that a customer name is absent, so the screen lists log entries rather than customers.
 */
package com.talnodex.deprecated._customernew.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talnodex.customer.CustomerInjection;
import com.talnodex.data.UserInfo;
import com.talnodex.driver.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.CrmServer;

/** The older customer history screen pages the customer's own log entries in through its loader. */
@RunWith(RobolectricTestRunner.class)
public class CustomerHistoryRecordsActivityTest {

    @Test
    public void showsTheLogsOfTheCustomerAskedFor() throws Exception {
        CrmServer.startForApp();
        CustomerInjection.install();
        UserInfo.getUserInfo().setEntCode("demo");
        AppDriver driver = new AppDriver();
        driver.step("open " + CustomerHistoryRecordsActivity.class.getName() + " code=c1");
        // The shown texts serve as the failure message, so a failed check prints what the screen
        // held.
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("created"));
        assertTrue(driver.lastTexts.contains("contact added"));
        assertFalse(driver.lastTexts.contains("Blue River Foods"));
    }
}
