/*
 * Logs in through the start screen with the first seeded phone number and password, opens the
 * project tab, and checks that two seeded project names are among the screen's texts.
 */
package com.talnodex.hqcrm.project;

import static org.junit.Assert.assertTrue;

import com.talnodex.driver.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.CrmServer;

/** The main screen's project tab lists the seeded projects. */
@RunWith(RobolectricTestRunner.class)
public class ProjectMainFragmentTest {

    @Test
    public void projectTabListsTheSeededProjects() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        driver.step("start");
        driver.step("type et_phone_number 13800000001");
        driver.step("type et_password pass1234");
        driver.step("click bt_login");
        driver.step("click \"xiangmu\"");
        // The whole text list is the failure message, so a failed run shows what the screen held.
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Acme workshop tools"));
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Blue River cold store"));
    }
}
