/*
 * Replays step files from docs through AppDriver to exercise the base-info tab of project p1.
 * After each run it reads the project back from the stub server's projects table and checks the
 * final screen texts. The tests cover four changes: the manager, the member list, a contact and
 * the contact period. The run and project helpers are package-visible statics that
 * ProjectDetailMenuJobsTest imports as well.
 */
package com.talnodex.hqcrm.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talnodex.driver.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.CrmServer;

/** The jobs of a project's base-info tab, each as its step file walks it: the manager row, the
 * members' "+" and "-", a contact taken off and the contact period; each change is kept and shows
 * when the project is opened again. */
@RunWith(RobolectricTestRunner.class)
public class ProjectBaseInfoJobsTest {

    @Before
    public void setUp() throws Exception {
        CrmServer.startForApp();
    }

    @Test
    public void theManagerRowHandsTheProjectToAColleague() throws Exception {
        AppDriver driver = run("docs/steps-project-manager.txt");
        JsonObject project = project("p1");
        assertEquals("e2", project.getAsJsonObject("director").get("code").getAsString());
        // Members are compared as exact JSON text, so the order of entries and of their fields
        // both matter.
        assertEquals("[{\"code\":\"e1\",\"name\":\"Li Lei\"},{\"code\":\"e2\",\"name\":\"Han Meimei\"}]", project.get("members").toString());
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Han Meimei"));
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Manager changed"));
    }

    @Test
    public void theMembersPlusAddsAndTheMinusRemoves() throws Exception {
        AppDriver driver = new AppDriver();
        // opened counts the base-info openings. The pre-increment sits after &&, so it runs only
        // on matching lines, and the check fires on exactly the second opening.
        int opened = 0;
        for (String line : Files.readAllLines(Paths.get("docs/steps-project-members.txt"))) {
            driver.step(line);
            if (line.equals("click rl_baseinfo") && ++opened == 2) {
                // reopened after the "+": Han Meimei is a member
                assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Han Meimei"));
            }
        }
        // By the end of the file, Han Meimei is gone from both the screen and the stored members.
        assertFalse(driver.lastTexts.toString(), driver.lastTexts.contains("Han Meimei"));
        assertEquals("[{\"code\":\"e1\",\"name\":\"Li Lei\"}]", project("p1").get("members").toString());
    }

    @Test
    public void aContactDeletedFromItsDetailLeavesTheProject() throws Exception {
        AppDriver driver = run("docs/steps-project-contact-delete.txt");
        // An empty contact array is the stored proof that the contact left p1.
        assertEquals(0, project("p1").getAsJsonArray("contact").size());
        // the contact's row is gone; the work messages name it in the change
        assertEquals(driver.lastTexts.toString(), 1, driver.lastTexts.stream().filter("Zhou Jie"::equals).count());
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Contact removed"));
    }

    @Test
    public void theContactPeriodRowKeepsThePeriodPicked() throws Exception {
        AppDriver driver = run("docs/steps-project-contact-period.txt");
        // Key k2 is stored, and the screen shows Monthly and no longer Weekly, the period that
        // p1's detail shows in ProjectDetailActivityTest.
        assertEquals("k2", project("p1").getAsJsonObject("contactPeriod").get("key").getAsString());
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Monthly"));
        assertFalse(driver.lastTexts.toString(), driver.lastTexts.contains("Weekly"));
    }

    /**
     * Runs every line of the step file in order on a fresh driver and returns that driver, so
     * callers can read the final screen's texts; an unreadable file fails the test with an
     * IOException.
     */
    static AppDriver run(String steps) throws Exception {
        AppDriver driver = new AppDriver();
        for (String line : Files.readAllLines(Paths.get(steps))) {
            driver.step(line);
        }
        return driver;
    }

    /**
     * Searches the server's projects table by projectId and returns the first matching row; an
     * unknown id fails with an AssertionError.
     */
    static JsonObject project(String id) {
        for (JsonElement e : CrmServer.get().table("projects")) {
            if (id.equals(e.getAsJsonObject().get("projectId").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no project " + id);
    }
}
