package com.talnodex.report.module.sign.view.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talnodex.driver.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import stubserver.CrmServer;

/** An employee's attendance detail lists that employee's shifts of the day with their sign-ins. */
@RunWith(RobolectricTestRunner.class)
public class AttendDetailActivityTest {

    /** Signed in at the attendance screen, the user reads the sign in the day's history (More, History). */
    @Test
    public void theShiftsOfTheDayCountTheSignsDone() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        for (String line : Files.readAllLines(Paths.get("docs/steps-attendance-history.txt"))) {
            driver.step(line);
        }
        assertTrue(driver.top() instanceof AttendDetailActivity);
        assertEquals(Arrays.asList("Morning: 1 sign-ins", "Afternoon: 0 sign-ins"), driver.lastTexts);
    }
}
