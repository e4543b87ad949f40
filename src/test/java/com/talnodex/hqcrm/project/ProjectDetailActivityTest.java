/*
 * Exercises the project detail screen against the stub server. The tests open it from a
 * project-tab row and cover its work-message and work-content tabs, the order card, the add menu,
 * the base-info sale orders and edit history, contact creation, and closing a project from the
 * menu. Some tests drive the screen step by step, others replay step files from docs, and signedIn
 * replays the login step file first. setUp saves the shared UserInfo employee code and sets it to
 * e1, and tearDown puts the saved value back so later tests in the same process see it unchanged.
 */
package com.talnodex.hqcrm.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talnodex.data.UserInfo;
import com.talnodex.driver.AppDriver;
import com.talnodex.hqcrm.project.ui.ProjectDetailActivity;
import com.talnodex.plugin.template.TemplateManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.CrmServer;

/** A project's row in the project tab opens its detail: name, stage, contact period and customer. */
@RunWith(RobolectricTestRunner.class)
public class ProjectDetailActivityTest {

    /**
     * Employee code as found before the test, put back in tearDown.
     */
    private String empCode;

    @Before
    public void setUp() throws Exception {
        CrmServer.startForApp();
        empCode = UserInfo.getUserInfo().getEmpCode();
        UserInfo.getUserInfo().setEmpCode("e1");
    }

    @After
    public void tearDown() {
        UserInfo.getUserInfo().setEmpCode(empCode);
    }

    @Test
    public void aProjectRowOpensItsDetail() throws Exception {
        AppDriver driver = new AppDriver();
        // The template refresh is followed by a wait step, and only then is the project tab
        // opened.
        TemplateManager.getInstance().refresh();
        driver.step("wait");
        driver.step("open com.talnodex.activity.MainFragmentActivity fragmentTag=ProjectMainFragment");
        // Row 1 of the tab's swipe_target list is the one that leads to Acme workshop tools, as
        // the assertions below require.
        driver.step("row swipe_target 1");
        driver.step("wait");
        assertEquals(ProjectDetailActivity.class, driver.top().getClass());
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Acme workshop tools"));
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Weekly"));
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Acme Tools"));
    }

    @Test
    public void theWorkTabsShowTheProjectsRecordsAndTotals() throws Exception {
        // A p1 track stamped with the current time, in milliseconds as a string, is added before
        // the screen opens, so the work-message tab has this record to show.
        com.google.gson.JsonObject track = new com.google.gson.JsonObject();
        track.addProperty("id", "t9");
        track.addProperty("projectId", "p1");
        track.addProperty("content", "Called the buyer about delivery");
        track.addProperty("createdOn", String.valueOf(System.currentTimeMillis()));
        // startForApp is called again here only for its return value, the server whose
        // projectTracks table takes the track.
        CrmServer.startForApp().table("projectTracks").add(track);
        AppDriver driver = new AppDriver();
        driver.step("open com.talnodex.hqcrm.project.ui.ProjectDetailActivity PARAM_PROJECTID=p1");
        driver.step("click rl_workmsg");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Called the buyer about delivery"));
        driver.step("click rl_work_content");
        // the receipts of the project
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("5000.00"));
    }

    @Test
    public void theOrderCardListsTheProjectsOrders() throws Exception {
        AppDriver driver = new AppDriver();
        // Replays the order step file; the final screen must show order DD-2026-004 and the
        // 6400.00yuan amount.
        for (String line : java.nio.file.Files.readAllLines(java.nio.file.Paths.get("docs/steps-project-orders.txt"))) {
            driver.step(line);
        }
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("DD-2026-004"));
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("6400.00yuan"));
    }

    @Test
    public void theAddMenuLeadsToASaleOrderAndAnAgenda() throws Exception {
        // The add menu is used as a signed-in user, through the login step file.
        AppDriver driver = signedIn();
        driver.step("open com.talnodex.hqcrm.project.ui.ProjectDetailActivity PARAM_PROJECTID=p1");
        driver.step("click visitbtn_layout");
        driver.step("click \"xiaoshoulidan\"");
        driver.step("click tv_order");
        assertEquals(com.talnodex.hqcrm.project.ui.ProjectSaleOrderNewOrEdit.class, driver.top().getClass());
        // Back returns to the detail, so the agenda path starts from the same screen.
        driver.step("back");
        driver.step("click visitbtn_layout");
        driver.step("click \"richengjihua\"");
        driver.step("click cl_task");
        assertEquals(com.talnodex.schedule.add.AddOrEditScheduleActivity.class, driver.top().getClass());
        // The schedule screen receives the project id under CRMPRO_CODE.
        assertEquals("p1", driver.top().getIntent().getStringExtra("CRMPRO_CODE"));
    }

    @Test
    public void aSaleOrderStartsFromTheStagePickedOnTheBaseInfo() throws Exception {
        AppDriver driver = signedIn();
        driver.step("open com.talnodex.hqcrm.project.ui.ProjectDetailActivity PARAM_PROJECTID=p1");
        driver.step("click rl_baseinfo");
        // Proposal is picked as the sales stage on base info; the sale order started afterwards
        // must show Proposal and not Initial contact.
        driver.step("click rl_salestage 1");
        driver.step("click \"Proposal\"");
        driver.step("click visitbtn_layout");
        driver.step("click \"xiaoshoulidan\"");
        driver.step("click tv_order");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Proposal"));
        assertFalse(driver.lastTexts.toString(), driver.lastTexts.contains("Initial contact"));
    }

    @Test
    public void aProjectWithoutChangesOpensWithoutError() throws Exception {
        AppDriver driver = new AppDriver();
        driver.step("open com.talnodex.hqcrm.project.ui.ProjectDetailActivity PARAM_PROJECTID=p2");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Blue River cold store"));
        assertEquals(null, org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aContactCreatedFromTheDetailIsAddedToTheProject() throws Exception {
        AppDriver driver = new AppDriver();
        for (String line : java.nio.file.Files.readAllLines(java.nio.file.Paths.get("docs/steps-project-contact.txt"))) {
            driver.step(line);
            // No toast may have been shown right after the form step, so the contact form was
            // accepted.
            if (line.equals("form {}")) {
                assertEquals(null, org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            }
        }
        assertEquals(ProjectDetailActivity.class, driver.top().getClass());
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Zhou Jie"));
    }

    @Test
    public void aContactCreatedFromTheDetailIsListedWithItsPhone() throws Exception {
        AppDriver driver = new AppDriver();
        java.util.List<String> steps = java.nio.file.Files.readAllLines(java.nio.file.Paths.get("docs/steps-project-contact.txt"));
        // Runs the contact steps up to and including the form {} line; if that line were absent,
        // indexOf would give -1, making the sublist empty.
        for (String line : steps.subList(0, steps.indexOf("form {}") + 1)) {
            driver.step(line);
        }
        assertEquals(ProjectDetailActivity.class, driver.top().getClass());
        // Stopping right after the form shows the new contact's phone already listed on the
        // detail.
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("13900000031"));
    }

    @Test
    public void theBaseInfoOpensTheSaleOrdersAndTheEditHistory() throws Exception {
        AppDriver driver = new AppDriver();
        for (String line : java.nio.file.Files.readAllLines(java.nio.file.Paths.get("docs/steps-project-sale-orders.txt"))) {
            driver.step(line);
            if (line.equals("click rl_baseinfo")) {
                // the latest sale order names its writer
                assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Li Lei:"));
            }
            // startsWith matches the tv_lidanmore click whatever follows it on the line.
            if (line.startsWith("click tv_lidanmore")) {
                assertEquals(com.talnodex.hqcrm.project.ui.ProjectSaleOrderListActivity.class, driver.top().getClass());
                assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("First meeting with the buyer"));
            }
        }
        // The file ends on the edit history, whose entries include Project created.
        assertEquals(com.talnodex.hqcrm.project.ui.EditHistoryMoreUI.class, driver.top().getClass());
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Project created"));
    }

    @Test
    public void theSeededManagerClosesAProjectFromItsMenu() throws Exception {
        AppDriver driver = signedIn();
        driver.step("click \"xiangmu\"");
        driver.step("click \"Acme workshop tools\"");
        driver.step("wait");
        driver.step("click top_more");
        driver.step("click \"guanbixiangmu\"");
        driver.step("type et_reason The buyer postponed the purchase");
        driver.step("click top_right_text");
        driver.step("wait");
        // The table's first row is checked as the project closed here, the Acme workshop tools one
        // clicked above.
        com.google.gson.JsonObject project = CrmServer.get().table("projects").get(0).getAsJsonObject();
        assertEquals("2", project.get("status").getAsString());
        assertEquals("The buyer postponed the purchase", project.get("note").getAsString());
    }

    @Test
    public void aClosedProjectsBarSaysItIsClosed() throws Exception {
        AppDriver driver = signedIn();
        driver.step("click \"xiangmu\"");
        driver.step("click \"Acme spare parts\"");
        // The close tip bar is visible and carries the xiangmuguanbi text.
        assertEquals(android.view.View.VISIBLE, driver.top().findViewById(com.talnodex.mgm.R.id.tv_closetip).getVisibility());
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("xiangmuguanbi"));
    }

    /** A driver that has signed in as the start command's example does. */
    private static AppDriver signedIn() throws Exception {
        AppDriver driver = new AppDriver();
        // Each login line runs on the fresh driver, which is then returned already signed in.
        for (String line : java.nio.file.Files.readAllLines(java.nio.file.Paths.get("docs/steps-login.txt"))) {
            driver.step(line);
        }
        return driver;
    }
}
