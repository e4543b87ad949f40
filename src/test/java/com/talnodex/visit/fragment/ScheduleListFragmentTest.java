/*
 * Logs in through the shared step script, reaches the schedule tab's query view by clicking named
 * views, and checks which schedule titles appear under the own title and then under the
 * subordinate title.
 */
package com.talnodex.visit.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talnodex.driver.AppDriver;
import com.talnodex.fragment.VisitFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.CrmServer;

/** The schedule tab's list shows the manager's own schedules, and his subordinates' apart. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleListFragmentTest {

    @After
    public void tearDown() {
        // viewMode is a static field, so whatever the clicks leave in it would carry into later
        // tests unless it is set back to 1.
        VisitFragment.viewMode = 1;
    }

    @Test
    public void theOwnAndTheSubordinatesSchedulesAreListedApart() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        for (String line : java.nio.file.Files.readAllLines(java.nio.file.Paths.get("docs/steps-login.txt"))) {
            driver.step(line);
        }
        driver.step("click \"richeng\"");
        driver.step("click \"zhidaole\"");
        driver.step("click iv_top_query");
        driver.step("click tv_selftitle");
        driver.step("wait");
        // Passing lastTexts as the message prints every visible text if the title is missing.
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Demo at Acme"));
        assertFalse(driver.lastTexts.contains("Site survey at Blue River"));

        // The subordinate view must show the other schedule and drop the own one, so the two lists
        // never mix.
        driver.step("click subVisitTitle");
        driver.step("wait");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Site survey at Blue River"));
        assertFalse(driver.lastTexts.contains("Demo at Acme"));
    }
}
