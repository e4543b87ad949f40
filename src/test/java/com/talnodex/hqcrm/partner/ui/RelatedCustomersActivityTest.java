package com.talnodex.hqcrm.partner.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.talnodex.driver.AppDriver;
import com.talnodex.mgm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
                + " customer_code=c1 key_customer_data=flag_customer_data");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("North Star Trading"));
        assertTrue(driver.lastTexts.contains("Sunrise Engineering"));

        driver.step("click btn_ok");
        assertEquals(RelatedCustomersActivity.class, driver.top().getClass());
        assertFalse(driver.top().findViewById(R.id.btn_ok).isEnabled());

        driver.step("type search_group_name Sun");
        assertFalse(driver.lastTexts.contains("North Star Trading"));
        driver.step("click llItem");
        assertTrue(driver.top().findViewById(R.id.btn_ok).isEnabled());

        driver.step("click btn_ok");
        assertEquals(PartnerRoleSettingActivity.class, driver.top().getClass());
        assertTrue(driver.lastTexts.contains("Sunrise Engineering"));
        driver.step("click top_right_text");
        JsonObject ref = server.table("partnerRefs").get(0).getAsJsonObject();
        assertEquals("c1", ref.get("customerCode").getAsString());
        assertEquals("102", ref.get("code").getAsString());
    }
}
