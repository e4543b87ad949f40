/*
 * Opens the main activity with the customer fragment picked by its tag. It checks that all three
 * seeded customer names from the stub server are shown.
 */
package com.talnodex.deprecated._customernew.fragment;

import static org.junit.Assert.assertTrue;

import com.talnodex.driver.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.CrmServer;

/** The customer tab lists the customers the server keeps, sorted by name. */
@RunWith(RobolectricTestRunner.class)
public class CustomerFragmentTest {

    private final AppDriver driver = new AppDriver();

    @Before
    public void setUp() throws Exception {
        CrmServer.startForApp();
    }

    @Test
    public void theTabListsTheSeededCustomers() throws Exception {
        // The fragmentTag extra chooses which fragment the main activity shows.
        driver.step("open com.talnodex.activity.MainFragmentActivity fragmentTag=CustomerFragment");
        assertTrue(driver.lastTexts.contains("Acme Tools"));
        assertTrue(driver.lastTexts.contains("Blue River Foods"));
        assertTrue(driver.lastTexts.contains("Cedar Hotels"));
    }
}
