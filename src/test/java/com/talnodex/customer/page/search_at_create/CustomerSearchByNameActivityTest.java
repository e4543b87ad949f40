/*
 * Starts the app against the stub server and opens the search-at-create screen with the keyword
 * "River" as its customer_name extra. It checks that the seeded customer whose name holds the
 * keyword is shown while another seeded customer is not.
 */
package com.talnodex.customer.page.search_at_create;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talnodex.driver.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.CrmServer;

/** The name typed for a new customer finds the customers that already bear it. */
@RunWith(RobolectricTestRunner.class)
public class CustomerSearchByNameActivityTest {

    @Test
    public void findsTheCustomersWhoseNameHoldsTheKeyword() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        driver.step("start");
        // The open step passes everything after the class name to the screen as a named extra.
        driver.step("open " + CustomerSearchByNameActivity.class.getName() + " customer_name=River");
        assertTrue(driver.lastTexts.contains("Blue River Foods"));
        assertFalse(driver.lastTexts.contains("Acme Tools"));
    }
}
