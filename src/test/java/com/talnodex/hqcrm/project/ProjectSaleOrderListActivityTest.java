/*
 * Before each test, a stub server is started and the enterprise code set on the shared user info;
 * the sale order screens are then opened directly with intent parameters. The list screen shows
 * the orders of PARAM_PROJECTID and raises an error toast when that parameter is absent. The
 * new-order screen is opened with the project, sales stage and contact period already passed in,
 * and saves on top_right_text. Reopening the list then shows whether the order reached the server.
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

/** A project's sale orders are listed with their stage, contact and note; no project is an error. */
@RunWith(RobolectricTestRunner.class)
public class ProjectSaleOrderListActivityTest {

    private final AppDriver driver = new AppDriver();

    @Before
    public void setUp() throws Exception {
        // No reference to the server is kept, because these tests check only the screen's texts
        // and toasts.
        CrmServer.startForApp();
        UserInfo.getUserInfo().setEntCode("demo");
    }

    @Test
    public void saleOrdersOfTheProjectAreListed() throws Exception {
        // p1's seeded orders are listed with their notes and the stage name "Initial contact".
        driver.step("open com.talnodex.hqcrm.project.ui.ProjectSaleOrderListActivity PARAM_PROJECTID=p1");
        assertTrue(driver.lastTexts.contains("First meeting with the buyer"));
        assertTrue(driver.lastTexts.contains("Sent the catalogue"));
        assertTrue(driver.lastTexts.contains("Initial contact"));

        // Opened without a project id, the screen shows the error toast and none of p1's orders.
        driver.step("open com.talnodex.hqcrm.project.ui.ProjectSaleOrderListActivity");
        assertEquals("xiangmubunengweikong", ShadowToast.getTextOfLatestToast());
        assertFalse(driver.lastTexts.contains("Sent the catalogue"));
    }

    @Test
    public void aNewSaleOrderNeedsANoteAndThenJoinsTheList() throws Exception {
        driver.step("open com.talnodex.hqcrm.project.ui.ProjectSaleOrderNewOrEdit PARAM_PROJECTID=p2"
                + " PARAM_SALESTAGE=s2 PARAM_SALESTAGEVALUE=Proposal PARAM_CONTACTPERIOD=k1 PARAM_CONTACTPERIODVALUE=Weekly");
        // A save without a note is refused before anything is sent.
        driver.step("click top_right_text");
        assertEquals("beizhubunengweikong", ShadowToast.getTextOfLatestToast());

        driver.step("type et_saleorder_remark Quote accepted");
        driver.step("click top_right_text");
        assertEquals("caozuochenggong", ShadowToast.getTextOfLatestToast());

        // The list for p2 is reopened, so the new note shows the order was stored on the server.
        driver.step("open com.talnodex.hqcrm.project.ui.ProjectSaleOrderListActivity PARAM_PROJECTID=p2");
        assertTrue(driver.lastTexts.contains("Quote accepted"));
    }
}
