/*
 * Drives CustomerFollowLimitActivity opened with key_type=0 after a scripted login. The first test
 * sets a group's number limit through CRMCustomerNumSetting, picks its department, adds a second
 * group and saves; the stub server's first takenLimits row must then hold two groups with limits
 * 20 and -1. The other tests check that the department picker lists departments without people
 * and, with their own step scripts, that an administrator sees a saved limit with the save action
 * while an employee sees neither save nor add.
 */
package com.talnodex.hqcrm.settings.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.talnodex.driver.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.CrmServer;

/** The customer follow-up limit: a group's limit is set, a second group added, and both saved;
 * a group's department picker lists departments, no people; the lead limit of lead management is
 * the administrator's to save, a plain employee's is read-only. */
@RunWith(RobolectricTestRunner.class)
public class CustomerFollowLimitActivityTest {

    @Test
    public void groupsWithTheirLimitsAreSaved() throws Exception {
        CrmServer server = CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"), StandardCharsets.UTF_8)) {
            driver.step(line);
        }
        // key_type=0 is passed to the activity as it opens; every test here uses 0.
        driver.step("open com.talnodex.hqcrm.settings.ui.CustomerFollowLimitActivity key_type=0");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("genjinkehushangxian_lanwei"));

        driver.step("click shuliangxianzhi_rl");
        assertEquals(CRMCustomerNumSetting.class, driver.top().getClass());
        // Clicking num_limit before typing into num_value, then saving, must close the number
        // screen and show 20 on the limit screen.
        driver.step("click num_limit");
        driver.step("type num_value 20");
        driver.step("click top_right_text");
        assertEquals(CustomerFollowLimitActivity.class, driver.top().getClass());
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("20"));
        // the group's range is picked in the organisation picker (type 11)
        driver.step("click shiyongbumen_rl");
        driver.step("type et_search Sales");
        // The search narrows the list, so row 0 is expected to be the Sales department.
        driver.step("row rv_vertical 0");
        driver.step("click btn_confirm");
        assertEquals(CustomerFollowLimitActivity.class, driver.top().getClass());
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Sales"));
        driver.step("click add_group");
        // The group count in the label rises to 2 once add_group is clicked.
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("fenzu(2)"));

        driver.step("click top_right_text");
        driver.step("wait");
        // Only the first saved row is read; its groups array holds the groups in the order they
        // were added.
        JsonArray groups = server.table("takenLimits").get(0).getAsJsonObject().getAsJsonArray("groups");
        assertEquals(groups.toString(), 2, groups.size());
        assertEquals(20, groups.get(0).getAsJsonObject().get("limit").getAsInt());
        // The second group was given no limit and is stored with -1.
        assertEquals(-1, groups.get(1).getAsJsonObject().get("limit").getAsInt());
    }

    @Test
    public void departmentPickerListsTheDepartmentsAlone() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"), StandardCharsets.UTF_8)) {
            driver.step(line);
        }
        driver.step("open com.talnodex.hqcrm.settings.ui.CustomerFollowLimitActivity key_type=0");
        driver.step("click shiyongbumen_rl");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Sales") && driver.lastTexts.contains("Support"));
        assertFalse(driver.lastTexts.toString(), driver.lastTexts.contains("Zhao Qiang"));
    }

    @Test
    public void leadLimitSavedByTheAdministratorReadsBack() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        // The administrator script is replayed only up to its first back line, so the driver stays
        // on the limit screen.
        for (String line : Files.readAllLines(Paths.get("docs/steps-follow-limit-admin.txt"), StandardCharsets.UTF_8)) {
            if (line.equals("back")) {
                break; // the limit screen is reopened
            }
            driver.step(line);
        }
        assertEquals(CustomerFollowLimitActivity.class, driver.top().getClass());
        // The saved 15 and the save label both showing means the administrator can still change
        // the limit.
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("15") && driver.lastTexts.contains("baocun"));
    }

    @Test
    public void employeeSeesTheLeadLimitWithoutSave() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        // The employee script is replayed in full and must end on the limit screen.
        for (String line : Files.readAllLines(Paths.get("docs/steps-follow-limit-employee.txt"), StandardCharsets.UTF_8)) {
            driver.step(line);
        }
        assertEquals(CustomerFollowLimitActivity.class, driver.top().getClass());
        // Neither the save nor the add label may appear, so the screen is read-only for this user.
        assertFalse(driver.lastTexts.toString(), driver.lastTexts.contains("baocun") || driver.lastTexts.contains("tianjia"));
    }
}
