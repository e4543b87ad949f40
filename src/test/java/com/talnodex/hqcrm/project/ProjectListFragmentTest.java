package com.talnodex.hqcrm.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonParser;
import com.talnodex.driver.AppDriver;
import com.talnodex.hqcrm.settings.local.LocalSettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.CrmServer;

/** The project list shows amounts of 10000 or more in ten thousands, is sorted by name and filtered
 * by sales stage and by the employee's part in it, and holds the projects the employee's project right
 * reaches; the employee's personal switches are stored. */
@RunWith(RobolectricTestRunner.class)
public class ProjectListFragmentTest {

    @Test
    public void listIsSortedByNameAndFilteredByStage() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        driver.step("start");
        driver.step("type et_phone_number 13800000001");
        driver.step("type et_password pass1234");
        driver.step("click bt_login");
        driver.step("click \"xiangmu\"");
        // the employee's personal switches are stored as the server answers them
        assertEquals("{\"hqcrm_mysalesfunnelswitch\":\"1\"}", new LocalSettingsStore().getSetting("hqcrm_personalconfigswitchs"));
        // 12000 is shown in ten thousands
        assertEquals(driver.lastTexts.toString(), "wanyuan", driver.lastTexts.get(driver.lastTexts.indexOf("1.20") + 1));
        driver.step("click filter_sort");
        driver.step("click \"mingchengpaixu\"");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.indexOf("Acme workshop tools") < driver.lastTexts.indexOf("Blue River cold store"));

        driver.step("click filter_shaixuan");
        driver.step("click \"Proposal\"");
        driver.step("click \"queding\"");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Blue River cold store"));
        assertFalse(driver.lastTexts.toString(), driver.lastTexts.contains("Acme workshop tools"));
    }

    @Test
    public void theParticipationFilterKeepsTheProjectsTheEmployeeLeads() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        for (String line : new String[]{"start", "type et_phone_number 13800000002", "type et_password pass5678", "click bt_login",
                "click \"xiangmu\"", "click filter_shaixuan", "click \"fuzedexiangmu\"", "click \"queding\""}) {
            driver.step(line);
        }
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Blue River cold store"));
        assertFalse(driver.lastTexts.toString(), driver.lastTexts.contains("Acme workshop tools"));
    }

    @Test
    public void anEmployeesProjectRightReachesTheProjectsSheLeadsOrJoins() throws Exception {
        CrmServer.startForApp();
        // Han Meimei joins Li Lei's Acme workshop tools; Acme spare parts stays his alone
        ProjectBaseInfoJobsTest.project("p1").getAsJsonArray("members").add(JsonParser.parseString("{\"code\":\"e2\",\"name\":\"Han Meimei\"}"));
        AppDriver driver = ProjectBaseInfoJobsTest.run("docs/steps-project-rights.txt");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Blue River delivery vans"));
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Acme workshop tools"));
        assertFalse(driver.lastTexts.toString(), driver.lastTexts.contains("Acme spare parts"));
    }
}
