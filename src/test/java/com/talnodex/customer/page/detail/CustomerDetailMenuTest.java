/*
 * Checks two actions of the customer detail's top-right menu against the stub CRM server: the edit
 * row opens the customer form, and stopping to follow returns the customer to a chosen pool. Both
 * tests log in by replaying docs/steps-login.txt, open the customers tab through the text kehu and
 * pick a list row. The second test then reads the changed customer back from the server's table
 * and finds it again in the public-sea list filtered to that pool.
 */
package com.talnodex.customer.page.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import com.talnodex.customer.page.createorupdate.CustomerCreateOrUpdateActivity;
import com.talnodex.driver.AppDriver;
import com.talnodex.hqcrm.publicsea.ui.PublicSeaListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.CrmServer;

/** The customer detail's menu, opened from the customer tab, edits the customer and returns it to
 * a pool. */
@RunWith(RobolectricTestRunner.class)
public class CustomerDetailMenuTest {

    @Test
    public void theMenuOpensTheCustomerForEditing() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"))) {
            driver.step(line);
        }
        driver.step("click \"kehu\"");
        // Row 0 is Acme Tools, as the filled form below shows.
        driver.step("row lv_customer_list 0");
        driver.step("click iv_top_right");
        // The menu must list the texts bianjikehu and shanchukehu, and its row 0 is the one that
        // opens the form.
        assertTrue(driver.lastTexts.contains("bianjikehu"));
        assertTrue(driver.lastTexts.contains("shanchukehu"));

        driver.step("row menu 0");
        assertTrue(driver.top() instanceof CustomerCreateOrUpdateActivity);
        assertTrue(driver.lastTexts.contains("Acme Tools"));
    }

    @Test
    public void notFollowingReturnsTheCustomerToTheChosenPool() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"))) {
            driver.step(line);
        }
        driver.step("click \"kehu\"");
        // the list's rows name their followers
        assertTrue(driver.lastTexts.contains("Li Lei"));
        // Row 1 is Blue River Foods, which is checked on the server below.
        driver.step("row lv_customer_list 1");
        driver.step("click iv_top_right");
        driver.step("click \"notfollowcustomer\"");
        driver.step("click \"buzaigenjin\"");
        assertTrue(driver.lastTexts.contains("West pool"));
        driver.step("click \"West pool\"");
        driver.step("click \"queding\"");
        // CrmServer.get returns the server started at the top of the test: after the tap, West
        // pool is stored as cluePoolId 2 and the follower codes are an empty array.
        JsonObject customer = CrmServer.get().table("customers").get(1).getAsJsonObject();
        assertEquals("Blue River Foods", customer.get("name").getAsString());
        assertEquals("2", customer.get("cluePoolId").getAsString());
        assertEquals("[]", customer.getAsJsonArray("followUpCodes").toString());

        driver.step("click tv_public_sea");
        // the pool list shows its pools a second after they arrive
        Thread.sleep(1200);
        driver.step("wait");
        // top_right_text opens the pool filter, which is then narrowed to West pool.
        driver.step("click top_right_text");
        driver.step("click \"West pool\"");
        driver.step("click \"queding\"");
        assertTrue(driver.top() instanceof PublicSeaListActivity);
        assertTrue(driver.lastTexts.contains("Blue River Foods"));
        // its row counts its two projects
        assertTrue(driver.lastTexts.contains("clue_list_item_project 2"));
    }
}
