/*
 * Logs in, opens the first customer from the customers tab and taps tv_more on its base info to
 * reach the history activity. It then counts the texts the driver saw to check that each history
 * entry appears exactly once.
 */
package com.talnodex.customer.page.history_records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talnodex.driver.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;

import stubserver.CrmServer;

/** The customer detail's base info leads to the customer's history, each entry shown once. */
@RunWith(RobolectricTestRunner.class)
public class CustomerHistoryFromDetailTest {

    @Test
    public void theDetailOpensTheHistoryWithEachEntryOnce() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"))) {
            driver.step(line);
        }
        driver.step("click \"kehu\"");
        driver.step("row lv_customer_list 0");
        driver.step("click tv_more");

        assertTrue(driver.top() instanceof CustomerHistoryRecordsActivity);
        // Collections.frequency counts exact matches among the texts the driver saw, so a repeated
        // entry would give 2.
        assertEquals(1, Collections.frequency(driver.lastTexts, "created"));
        assertEquals(1, Collections.frequency(driver.lastTexts, "contact added"));
    }
}
