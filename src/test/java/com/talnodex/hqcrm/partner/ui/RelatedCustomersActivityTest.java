/*
 * Checks the screen that searches customers and chooses them as partners of customer c2.
 * Confirming with nothing chosen does nothing and the button stays off. A name search narrows the
 * list, and a tap chooses the remaining row. Confirming then leads to the role screen, whose
 * confirm stores the link on the stub server, which the test reads back.
 */
package com.talnodex.hqcrm.partner.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talnodex.driver.AppDriver;
import com.talnodex.mgm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.CrmServer;

/** Customers are searched and chosen for a customer's partners; nothing chosen sends nothing. */
@RunWith(RobolectricTestRunner.class)
public class RelatedCustomersActivityTest {

    @Test
    public void aSearchedCustomerIsChosenAndLinkedAfterTheRoleScreen() throws Exception {
        CrmServer server = CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        driver.step("start");
        driver.step("open " + RelatedCustomersActivity.class.getName()
                + " customer_code=c2 key_customer_data=flag_customer_data");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("North Star Trading"));
        assertTrue(driver.lastTexts.contains("Sunrise Engineering"));

        // With nothing chosen, the OK button is disabled, so the click leaves the screen where it
        // is.
        driver.step("click btn_ok");
        assertEquals(RelatedCustomersActivity.class, driver.top().getClass());
        assertFalse(driver.top().findViewById(R.id.btn_ok).isEnabled());

        // Typing Sun filters the list, so the llItem clicked next is the Sunrise row.
        driver.step("type search_group_name Sun");
        assertFalse(driver.lastTexts.contains("North Star Trading"));
        driver.step("click llItem");
        assertTrue(driver.top().findViewById(R.id.btn_ok).isEnabled());

        driver.step("click btn_ok");
        assertEquals(PartnerRoleSettingActivity.class, driver.top().getClass());
        assertTrue(driver.lastTexts.contains("Sunrise Engineering"));
        // Confirming on the role screen without choosing roles is enough to store the link.
        driver.step("click top_right_text");
        // Collects the partner codes linked to c2. A singleton 102 proves that only the chosen
        // customer was linked and that it was linked once.
        List<String> linked = new ArrayList<>();
        for (JsonElement ref : server.table("partnerRefs")) {
            JsonObject row = ref.getAsJsonObject();
            if (row.get("customerCode") != null && "c2".equals(row.get("customerCode").getAsString())) {
                linked.add(row.get("code").getAsString());
            }
        }
        assertEquals(Collections.singletonList("102"), linked);
    }
}
