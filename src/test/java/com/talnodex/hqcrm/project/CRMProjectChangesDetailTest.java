/*
 * Drives the project change-detail screen through AppDriver against the stub CRM server, opening
 * it with a project id and a change id. The first test checks a known change's texts, then checks
 * that an unknown change id gives an error toast and none of the known change's text. The second
 * test types and sends a comment, then looks for it both on screen and in the server's
 * projectComments table.
 */
package com.talnodex.hqcrm.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talnodex.data.UserInfo;
import com.talnodex.driver.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.CrmServer;

/** One change of a project shows what changed and takes a comment; a change the server does not know
 * is an error. */
@RunWith(RobolectricTestRunner.class)
public class CRMProjectChangesDetailTest {

    private final AppDriver driver = new AppDriver();

    @Before
    public void setUp() throws Exception {
        // Before each test, the stub server is started and the shared UserInfo enterprise code is
        // set to demo, both before any screen is opened.
        CrmServer.startForApp();
        UserInfo.getUserInfo().setEntCode("demo");
    }

    @Test
    public void changeShowsItsTitleAndContent() throws Exception {
        driver.step("open com.talnodex.hqcrm.project.ui.CRMProjectChangesDetail PARAM_PROJECTID=p1 PARAM_DETAILID=h2");
        assertTrue(driver.lastTexts.contains("Sales stage changed"));
        assertTrue(driver.lastTexts.contains("Initial contact"));

        // The same project with change h9 must raise the no-such-record toast, and the new screen
        // must not carry the h2 title.
        driver.step("open com.talnodex.hqcrm.project.ui.CRMProjectChangesDetail PARAM_PROJECTID=p1 PARAM_DETAILID=h9");
        assertEquals("no such record: h9", ShadowToast.getTextOfLatestToast());
        assertFalse(driver.lastTexts.contains("Sales stage changed"));
    }

    @Test
    public void aCommentIsSentAndListed() throws Exception {
        driver.step("open com.talnodex.hqcrm.project.ui.CRMProjectChangesDetail PARAM_PROJECTID=p1 PARAM_DETAILID=h2");
        driver.step("type et_comment Stage moved after the demo");
        driver.step("click tv_comment_send");
        // The message argument prints every screen text when the check fails, which shows what the
        // screen held instead.
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Stage moved after the demo"));
        // The comment must reach the server's stored comments as well as the screen.
        assertTrue(CrmServer.get().table("projectComments").toString().contains("Stage moved after the demo"));
    }
}
