package com.talnodex.hqcrm.contract2.ui;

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
 * Typing in the contract search asks the server after a pause and lists the contracts whose name,
 * number or customer holds the keyword; a keyword nothing holds shows the no-data message.
 */
@RunWith(RobolectricTestRunner.class)
public class ContractSearchActivityTest {

    private final AppDriver driver = new AppDriver();

    @Before
    public void startServer() throws Exception {
        CrmServer.startForApp();
    }

    @Test
    public void searchListsTheMatchingContracts() throws Exception {
        driver.step("open com.talnodex.hqcrm.contract2.ui.ContractSearchActivity");
        search("Acme");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Acme tools supply 2026"));
        assertFalse(driver.lastTexts.contains("Harbour crane parts"));

        search("HT-2026-003");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Harbour crane parts"));
        assertFalse(driver.lastTexts.contains("Acme tools supply 2026"));

        search("nothing-like-this");
        assertFalse(driver.lastTexts.contains("Harbour crane parts"));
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
