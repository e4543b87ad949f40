package com.talnodex.hqcrm.partner.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talnodex.driver.AppDriver;
import com.talnodex.hqcrm.customer.ui.CustomerDetailActivity;
import com.talnodex.mgm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.CrmServer;

/** A customer's partners are listed and searched by name; a project's partners open and lose their
 * relation from their rows. */
@RunWith(RobolectricTestRunner.class)
public class PartnerListActivityTest {

    @Test
    public void theCustomersPartnersAreListedAndSearched() throws Exception {
        CrmServer server = CrmServer.startForApp();
        server.table("partnerRefs").add(ref("101", "North Star Trading"));
        server.table("partnerRefs").add(ref("102", "Sunrise Engineering"));
        AppDriver driver = new AppDriver();
        driver.step("start");
        driver.step("open " + PartnerListActivity.class.getName()
                + " customer_code=c2 customer_name=Blue key_customer_data=flag_customer_data");
        assertTrue(driver.lastTexts.contains("North Star Trading"));
        // the list's header and the two partners
        assertEquals(3, ((RecyclerView) driver.top().findViewById(R.id.swipe_target)).getAdapter().getItemCount());

        driver.step("row swipe_target 0");
        driver.step("type search_edit Sun");
        ((TextView) driver.top().findViewById(R.id.search_edit)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        driver.step("wait");
        assertTrue(driver.top() instanceof PartnerSearchActivity);
        assertTrue(driver.lastTexts.contains("Sunrise Engineering"));
        assertFalse(driver.lastTexts.contains("North Star Trading"));
    }

    /** Rows under the list's header: a tap opens the partner tapped, a long press its role menu. */
    @Test
    public void aProjectPartnersRowOpensItsCustomerAndItsRoleMenu() throws Exception {
        CrmServer server = CrmServer.startForApp();
        JsonObject north = ref("101", "North Star Trading");
        north.addProperty("projectId", "p1");
        JsonObject cedar = ref("c3", "Cedar Hotels");
        cedar.addProperty("projectId", "p1");
        cedar.addProperty("type", 1);
        server.table("partnerRefs").add(cedar);
        server.table("partnerRefs").add(north);
        AppDriver driver = new AppDriver();
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"))) {
            driver.step(line);
        }
        driver.step("open " + PartnerListActivity.class.getName() + " intent_project_id=p1 intent_customer_code=c1");
        driver.step("row swipe_target 1");
        assertTrue(driver.top() instanceof CustomerDetailActivity);
        assertTrue(driver.lastTexts.contains("22 Park Street"));
        driver.step("back");

        // a finger held on the row: its role menu, and no tap when lifted
        driver.step("touch tvPartnerName 5 5 1000");
        assertTrue(driver.top() instanceof PartnerListActivity);
        driver.step("click \"quxiaoguanlian\"");
        driver.step("click \"common_confirm\"");
        assertEquals(1, server.table("partnerRefs").size());
        assertEquals("101", server.table("partnerRefs").get(0).getAsJsonObject().get("code").getAsString());
    }

    /** The role menu open when the device turns: the screen made again shows its partners, not an
     * empty menu whose choice would reach nothing. */
    @Test
    public void aRoleMenuOpenWhenTheDeviceTurnsLeavesNoEmptyMenu() throws Exception {
        CrmServer server = CrmServer.startForApp();
        JsonObject north = ref("101", "North Star Trading");
        north.addProperty("projectId", "p1");
        server.table("partnerRefs").add(north);
        AppDriver driver = new AppDriver();
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"))) {
            driver.step(line);
        }
        driver.step("open " + PartnerListActivity.class.getName() + " intent_project_id=p1 intent_customer_code=c1");
        driver.step("touch tvPartnerName 5 5 1000");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("xiugaijuese"));
        // as the system does on a turn: the screen and its dialog fragment are made again
        driver.top().recreate();
        driver.step("wait");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("North Star Trading"));
    }

    private static JsonObject ref(String code, String name) {
        JsonObject ref = new JsonObject();
        ref.addProperty("customerCode", "c2");
        ref.addProperty("code", code);
        ref.addProperty("name", name);
        ref.addProperty("type", 2);
        return ref;
    }
}
