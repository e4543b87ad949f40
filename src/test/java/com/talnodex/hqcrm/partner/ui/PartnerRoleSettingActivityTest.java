/*
 * Checks the screen that sets a role for each partner before linking the partners to a customer.
 * The test opens it with two partners for customer c1 and gives the first one a role from the
 * picker. It picks the empty entry for the second one, then confirms and reads back the links the
 * stub server stored.
 */
package com.talnodex.hqcrm.partner.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.talnodex.driver.AppDriver;
import com.talnodex.hqcrm.partner.entity.Partner;
import com.talnodex.mgm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubserver.CrmServer;

/** Partners chosen for a customer get a role each (or none) and are linked on confirm. */
@RunWith(RobolectricTestRunner.class)
public class PartnerRoleSettingActivityTest {

    @Test
    public void chosenRolesAreSavedWithThePartnersAndTheEmptyRoleSendsNone() throws Exception {
        CrmServer server = CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        driver.step("start");
        // The screen is opened directly with the partner list, customer code c1, no project (null)
        // and the customer-data flag.
        PartnerRoleSettingActivity.start(driver.top(),
                Arrays.asList(partner("101", "North Star Trading"), partner("102", "Sunrise Engineering")),
                "c1", null, "flag_customer_data");
        driver.step("wait");
        assertTrue(driver.lastTexts.contains("Sunrise Engineering"));

        driver.step("click partner_role");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Installer"));
        // The picker is expected to leave out the Old agent role, so this checks the offered list
        // as well as the choice.
        assertTrue(!driver.lastTexts.contains("Old agent"));
        // Position 2 of the picker holds Installer, which confirm then shows on the first row.
        driver.step("row list 2");
        driver.step("click confirm");
        assertTrue(driver.lastTexts.contains("Installer"));

        // The driver's "click partner_role" hits the first matching view, so the second child
        // row's role view is clicked directly.
        RecyclerView rows = driver.top().findViewById(R.id.swipe_target);
        rows.getChildAt(1).findViewById(R.id.partner_role).performClick();
        driver.step("wait");
        // Position 0 is the empty role, which must be saved as a JSON null role code.
        driver.step("row list 0");
        driver.step("click confirm");

        driver.step("click top_right_text");
        assertEquals("\u5173\u8054\u6210\u529f", ShadowToast.getTextOfLatestToast());
        JsonArray refs = new JsonArray();
        // Only links for c1 are counted, because the server table can hold other customers' links.
        for (JsonElement ref : server.table("partnerRefs")) {
            JsonElement customer = ref.getAsJsonObject().get("customerCode");
            if (customer != null && "c1".equals(customer.getAsString())) {
                refs.add(ref);
            }
        }
        assertEquals(2, refs.size());
        // The first link carries r2 from the Installer pick, and the second carries null from the
        // empty entry.
        assertEquals("r2", refs.get(0).getAsJsonObject().get("roleCode").getAsString());
        assertTrue(refs.get(1).getAsJsonObject().get("roleCode").isJsonNull());
    }

    private static Partner partner(String code, String name) {
        Partner partner = new Partner();
        partner.setCode(code);
        partner.setName(name);
        partner.setType(Partner.TYPE_PARTNER);
        return partner;
    }
}
