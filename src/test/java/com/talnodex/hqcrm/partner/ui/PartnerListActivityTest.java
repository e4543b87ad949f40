package com.talnodex.hqcrm.partner.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talnodex.driver.AppDriver;
import com.talnodex.mgm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.CrmServer;

/** A customer's partners are listed and searched by name. */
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

    private static JsonObject ref(String code, String name) {
        JsonObject ref = new JsonObject();
        ref.addProperty("customerCode", "c2");
        ref.addProperty("code", code);
        ref.addProperty("name", name);
        ref.addProperty("type", 2);
        return ref;
    }
}
