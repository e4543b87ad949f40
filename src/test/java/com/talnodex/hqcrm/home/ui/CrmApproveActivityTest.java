/*
 * Seeds approval instances into the stub server's examines table and opens the CRM approvals
 * screen. instance() builds a waiting (status 0) instance submitted by e2 for approver e1 with a
 * given template type. The first test sets the current user to e1 and expects the two type "3"
 * instances listed, the type "1" instance absent, and a tap on a row opening the approval detail.
 * The second signs in through the shared script and reaches the full list from the home page's
 * approvals card. The after-hook drops the examines table, so these instances do not reach another
 * test.
 */
package com.talnodex.hqcrm.home.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnodex.data.UserInfo;
import com.talnodex.driver.AppDriver;
import com.talnodex.userdefined.approve.ApprovesDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.CrmServer;

/** The CRM approvals list only the approvals of CRM templates that wait for the user. */
@RunWith(RobolectricTestRunner.class)
public class CrmApproveActivityTest {

    private CrmServer server;

    @After
    public void tearDown() {
        server.store.remove("examines");
    }

    @Test
    public void listsTheWaitingCrmApprovalsOnly() throws Exception {
        server = CrmServer.startForApp();
        // Sets the employee code directly instead of signing in, so the approver e1 matches the
        // current user.
        UserInfo.getUserInfo().setEmpCode("e1");
        server.table("examines").add(instance("x1", "3", "Contract approval"));
        server.table("examines").add(instance("x2", "1", "Leave"));
        server.table("examines").add(instance("x3", "3", "Discount approval"));
        AppDriver driver = new AppDriver();

        driver.step("open com.talnodex.hqcrm.home.ui.CrmApproveActivity");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Contract approval"));
        assertTrue(driver.lastTexts.contains("Discount approval"));
        assertFalse(driver.lastTexts.contains("Leave"));

        // Index 1 counts rows after filtering, so it is one of the two type "3" approvals.
        driver.step("row lv_approvals 1");
        assertTrue(driver.top() instanceof ApprovesDetailActivity);
    }

    @Test
    public void theSeededManagerHasCrmApprovalsWaiting() throws Exception {
        server = CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        for (String line : java.nio.file.Files.readAllLines(java.nio.file.Paths.get("docs/steps-login.txt"))) {
            driver.step(line);
        }
        // the home page's card of approvals waiting shows three, and its foot opens them all
        driver.step("row swipe_target 24");
        // This approval is not among the three on the card; it must appear only in the full list
        // opened next.
        assertFalse(driver.lastTexts.toString(), driver.lastTexts.contains("Expense approval"));
        driver.step("click \"chakangengduo\"");
        assertTrue(driver.top() instanceof CrmApproveActivity);
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Contract approval"));
        assertTrue(driver.lastTexts.contains("Expense approval"));
    }

    /**
     * Builds the JSON by plain concatenation with no escaping, so the arguments must not contain
     * quotes or backslashes.
     */
    private static JsonObject instance(String detailId, String templateType, String name) {
        return JsonParser.parseString("{\"detailId\":\"" + detailId + "\",\"templateId\":\"t-examine\",\"templateType\":\""
                + templateType + "\",\"status\":\"0\",\"empCode\":\"e2\",\"empName\":\"e2\",\"approver\":\"e1\","
                + "\"summary\":{\"template\":{\"name\":\"" + name + "\"},\"view\":{\"forms\":[]}}}").getAsJsonObject();
    }
}
