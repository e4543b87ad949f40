/*
 * Runs the return-money plan chooser through the app driver against a CRM server whose
 * receiptPlans table gets one unlinked plan for customer c1 before each test. The test opens the
 * chooser twice. The first time it leaves without picking a row and expects a cancelled result.
 * The second time it picks a row and expects an OK result whose JSON extra carries the plan's
 * fields under data.
 */
package com.talnodex.hqcrm.receipt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnodex.driver.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.CrmServer;

/**
 * Choosing a return-money plan lists the customer's plans that nothing is linked to yet; leaving
 * with none chosen hands nothing back, and a chosen plan goes back with its code, date and amount.
 */
@RunWith(RobolectricTestRunner.class)
public class ReturnMoneyPlanJobsTest {

    /**
     * JUnit 4 makes a new instance for each test method, so each test gets its own driver and its
     * own lastTexts.
     */
    private final AppDriver driver = new AppDriver();

    @Before
    public void startServer() throws Exception {
        // The plan row is added before any activity opens, so the chooser's first load can include
        // it.
        CrmServer server = CrmServer.startForApp();
        JsonObject plan = new JsonObject();
        plan.addProperty("planId", "13");
        plan.addProperty("serialNumber", "HK-003");
        plan.addProperty("customerCode", "c1");
        plan.addProperty("projectId", "p1");
        plan.addProperty("planPrice", "2500");
        plan.addProperty("planDate", 1772400000000L);
        plan.addProperty("rate", "20");
        // linked is false so this plan counts as one that nothing is linked to yet.
        plan.addProperty("linked", false);
        server.table("receiptPlans").add(plan);
    }

    @Test
    public void listsTheOpenPlansAndHandsBackTheChosenOne() throws Exception {
        // customerCode=c1 matches the seeded plan's customerCode, which is what puts the plan in
        // this customer's list.
        driver.step("open com.talnodex.hqcrm.receipt.ui.ChooseReturnMoneyPlanActivity customerCode=c1");
        Activity first = driver.top();
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("2500"));
        assertTrue(driver.lastTexts.contains("6000"));

        // Tapping the top-right action with no row picked must finish the activity with
        // RESULT_CANCELED.
        driver.step("click tv_top_right");
        assertTrue(first.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(first).getResultCode());

        driver.step("open com.talnodex.hqcrm.receipt.ui.ChooseReturnMoneyPlanActivity customerCode=c1");
        Activity chooser = driver.top();
        // The second row of swipe_target is picked; the code 13 asserted below is the seeded
        // planId.
        driver.step("row swipe_target 1");
        driver.step("click tv_top_right");
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        // The result extra is a JSON string, and the plan's fields sit under its data object, with
        // planId returned as code.
        JsonObject data = JsonParser.parseString(shadowOf(chooser).getResultIntent().getStringExtra("result"))
                .getAsJsonObject().getAsJsonObject("data");
        assertEquals("13", data.get("code").getAsString());
        assertEquals("2500", data.get("planPrice").getAsString());
        // planDate only has to be non-empty, so the test does not depend on how the date is
        // formatted.
        assertFalse(data.get("planDate").getAsString().isEmpty());
    }
}
