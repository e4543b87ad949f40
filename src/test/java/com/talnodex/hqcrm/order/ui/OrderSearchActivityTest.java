package com.talnodex.hqcrm.order.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.talnodex.driver.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubserver.CrmServer;

/**
 * Typing in the order search asks the server after a pause and lists the orders whose code,
 * customer or project holds the keyword; a keyword nothing holds shows the no-data message.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderSearchActivityTest {

    private final AppDriver driver = new AppDriver();

    @Before
    public void startServer() throws Exception {
        CrmServer.startForApp();
    }

    @Test
    public void searchListsTheMatchingOrders() throws Exception {
        driver.step("open com.talnodex.hqcrm.order.ui.OrderSearchActivity");
        search("Acme");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("DD-2026-001"));
        assertFalse(driver.lastTexts.contains("DD-2026-002"));

        search("Harbour");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("DD-2026-002"));
        assertFalse(driver.lastTexts.contains("DD-2026-001"));

        search("nothing-like-this");
        assertFalse(driver.lastTexts.contains("DD-2026-002"));
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("zanwushuju"));
    }

    private void search(String keyword) throws Exception {
        driver.step("type ed_search_input " + keyword);
        // The screen searches half a second after the last keystroke.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        driver.step("wait");
        // The answer's rows are laid out on the next frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        driver.step("wait");
    }
}
