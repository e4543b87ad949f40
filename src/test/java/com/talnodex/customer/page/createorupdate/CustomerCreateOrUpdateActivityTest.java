package com.talnodex.customer.page.createorupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talnodex.driver.AppDriver;
import com.talnodex.hqcrm.customer.ui.CustomerDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.CrmServer;

/**
 * A new customer needs a name and may get a first contact; a customer being changed keeps its
 * contacts. (Saving goes through the customer repository, whose server addresses the customer
 * module injects; the test application has no modules yet.)
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerCreateOrUpdateActivityTest {

    private final AppDriver driver = new AppDriver();

    @Test
    public void aNewCustomerNeedsANameAndMayGetAFirstContact() throws Exception {
        driver.step("open com.talnodex.customer.page.createorupdate.CustomerCreateOrUpdateActivity");
        assertTrue(driver.lastTexts.contains("New customer"));
        driver.step("click tv_save");
        assertEquals("Please enter the customer name", ShadowToast.getTextOfLatestToast());
        assertTrue(driver.top() instanceof CustomerCreateOrUpdateActivity);

        assertFalse(driver.top().findViewById(com.talnodex.mgm.R.id.et_contact_name).isShown());
        driver.step("click add_social");
        assertTrue(driver.top().findViewById(com.talnodex.mgm.R.id.et_contact_name).isShown());
        assertFalse(driver.lastTexts.contains("Add a contact"));
    }

    /** The customer tab's "+" → add customer → enter by hand: a name another customer has is
     * refused with the server's reason; the saved customer is kept with its contact and its creator
     * as follower, and the list and its detail show it (reopened). */
    @Test
    public void aCustomerEnteredByHandIsKeptAndShown() throws Exception {
        CrmServer.startForApp();
        for (String line : Files.readAllLines(Paths.get("docs/steps-customer-new.txt"))) {
            driver.step(line);
            if (line.equals("type et_customer_name Aardvark Supplies")) {
                // the refused save left the form, telling why
                assertTrue(driver.top() instanceof CustomerCreateOrUpdateActivity);
                assertEquals("a customer of this name exists: Blue River Foods", ShadowToast.getTextOfLatestToast());
            }
        }
        JsonObject kept = null;
        for (JsonElement e : CrmServer.get().table("customers")) {
            if ("Aardvark Supplies".equals(e.getAsJsonObject().get("name").getAsString())) {
                kept = e.getAsJsonObject();
            }
        }
        assertEquals("5 Quay Street", kept.get("address").getAsString());
        assertEquals("[\"e1\"]", kept.get("followUpCodes").toString());
        assertTrue(CrmServer.get().table("customerContacts").toString().contains("\"name\":\"Mary Stone\",\"telephone\":\"13912345678\",\"customerCode\":\"" + kept.get("code").getAsString()));
        assertTrue(driver.top() instanceof CustomerDetailActivity);
        assertTrue(driver.lastTexts.contains("Aardvark Supplies") && driver.lastTexts.contains("Mary Stone")
                && driver.lastTexts.contains("13912345678"));
    }
}
