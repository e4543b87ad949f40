package com.talnodex.hqcrm.awaitsaleorder;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talnodex.driver.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.CrmServer;

/** The projects awaiting a sale order: the open projects without an order, not the closed one, with
 * amounts of 10000 or more in ten thousands. */
@RunWith(RobolectricTestRunner.class)
public class AwaitSaleOrderActivityTest {

    @Test
    public void listsTheOpenProjectsWithoutAnOrder() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        driver.step("open com.talnodex.hqcrm.awaitsaleorder.ui.AwaitSaleOrderActivity");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Acme workshop tools"));
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Blue River cold store"));
        assertFalse(driver.lastTexts.toString(), driver.lastTexts.contains("Acme spare parts"));
        // 12000 is shown in ten thousands
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("1.20"));
    }
}
