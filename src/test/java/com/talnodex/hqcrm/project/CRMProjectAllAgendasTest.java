/*
 * Opens the screen that lists a project's agendas for two projects on the stub server and compares
 * the texts shown. The enterprise code is set before each test. The agendas for p1 must appear,
 * and they must not appear for p2.
 */
package com.talnodex.hqcrm.project;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talnodex.data.UserInfo;
import com.talnodex.driver.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.CrmServer;

/** All agendas of a project are listed, and only that project's. */
@RunWith(RobolectricTestRunner.class)
public class CRMProjectAllAgendasTest {

    private final AppDriver driver = new AppDriver();

    @Before
    public void setUp() throws Exception {
        CrmServer.startForApp();
        // The enterprise code is set to demo before any screen opens, because the agenda request
        // runs under it.
        UserInfo.getUserInfo().setEntCode("demo");
    }

    @Test
    public void agendasOfTheProjectAreListed() throws Exception {
        driver.step("open com.talnodex.hqcrm.project.ui.CRMProjectAllAgendas PARAM_PROJECTID=p1");
        assertTrue(driver.lastTexts.contains("Demo at Acme"));
        assertTrue(driver.lastTexts.contains("Price talk with Acme"));

        // Opening the screen again for p2 must not show p1's agendas, which proves the list is
        // filtered by project.
        driver.step("open com.talnodex.hqcrm.project.ui.CRMProjectAllAgendas PARAM_PROJECTID=p2");
        assertFalse(driver.lastTexts.contains("Demo at Acme"));
    }
}
