/*
 * Drives the contract-relate screen for customer c1 through AppDriver steps against CrmServer. It
 * checks which contracts are listed and that confirming with no row chosen shows a toast and keeps
 * the screen open. It then checks that typing in the search box narrows the rows and that
 * confirming a row that can't be chosen leaves the screen open. Finally, a selectable row and
 * confirm finish the screen with the contract returned as JSON in the result intent. The one
 * driver carries the app session through every step of the single test.
 */
package com.talnodex.hqcrm.contract.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnodex.customer.CustomerInjection;
import com.talnodex.driver.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.CrmServer;

/**
 * Relating a contract lists the customer's contracts, narrows them by name as the user types,
 * asks for a choice before confirming (a contract waiting for approval can't be chosen), and
 * hands the chosen contract back.
 */
@RunWith(RobolectricTestRunner.class)
public class ContractRelateJobsTest {

    /**
     * JUnit builds a fresh test instance for each test method, so each test gets its own driver
     * and no steps carry over between tests.
     */
    private final AppDriver driver = new AppDriver();

    @Before
    public void startServer() throws Exception {
        // Runs before each test method, so the server is started and the customer injection
        // installed before the first step opens a screen.
        CrmServer.startForApp();
        CustomerInjection.install();
    }

    @Test
    public void relatesOneOfTheCustomersContracts() throws Exception {
        driver.step("open com.talnodex.hqcrm.contract.ui.ContractRelateActivity key_customer_code=c1");
        Activity relate = driver.top();
        // lastTexts is passed as the failure message, so a failing check prints every text the
        // driver recorded; the third check makes sure a contract outside this list is absent.
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Acme tools supply 2026"));
        assertTrue(driver.lastTexts.contains("Acme service renewal"));
        assertFalse(driver.lastTexts.contains("Harbour crane parts"));

        driver.step("click top_right_text");
        // The toast is compared as a literal string, and isFinishing staying false shows that
        // confirm neither returned a result nor closed the screen.
        assertEquals("toast_agreement_select_first", ShadowToast.getTextOfLatestToast());
        assertFalse(relate.isFinishing());

        // After this keyword only the renewal contract remains, so row 0 below is that contract.
        driver.step("type search_edit_text renewal");
        assertFalse(driver.lastTexts.toString(), driver.lastTexts.contains("Acme tools supply 2026"));
        assertTrue(driver.lastTexts.contains("Acme service renewal"));

        // a contract still waiting for approval can't be chosen
        driver.step("row swipe_target 0");
        // Only isFinishing is checked for this refusal; no toast text is asserted here.
        driver.step("click top_right_text");
        assertFalse(relate.isFinishing());

        // The new keyword replaces the previous filter, so row 0 is now the supply contract.
        driver.step("type search_edit_text supply");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Acme tools supply 2026"));
        driver.step("row swipe_target 0");
        driver.step("click top_right_text");
        assertTrue(relate.isFinishing());
        // The param_agreement extra is a JSON string whose data object carries the contract;
        // reading data.name shows that the chosen row, not just any contract, came back.
        JsonObject data = JsonParser.parseString(shadowOf(relate).getResultIntent().getStringExtra("param_agreement"))
                .getAsJsonObject().getAsJsonObject("data");
        assertEquals("Acme tools supply 2026", data.get("name").getAsString());
    }
}
