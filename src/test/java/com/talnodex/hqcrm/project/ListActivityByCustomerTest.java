/*
 * Opens the project list for customer c1 and checks its texts. Both Acme projects and the
 * xiangmuguanbi marker must appear, and the Blue River project must not.
 */
package com.talnodex.hqcrm.project;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talnodex.driver.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.CrmServer;

/** A customer's projects, the closed one marked, and no other customer's. */
@RunWith(RobolectricTestRunner.class)
public class ListActivityByCustomerTest {

    @Test
    public void listsTheCustomersProjects() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        // The customer code selects the projects; the customer name is passed alongside it.
        driver.step("open com.talnodex.hqcrm.project.ui.ListActivityByCustomer PARAM_CUSTOMERCODE=c1 PARAM_CUSTOMERNAME=Acme");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Acme workshop tools"));
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Acme spare parts"));
        // Only the marker's presence is checked, not which row carries it.
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("xiangmuguanbi"));
        assertFalse(driver.lastTexts.toString(), driver.lastTexts.contains("Blue River cold store"));
    }
}
