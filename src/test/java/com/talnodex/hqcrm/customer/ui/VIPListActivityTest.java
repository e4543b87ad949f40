/*
 * Marks customers as followed by writing isTop flags into the stub server's customers table. It
 * signs in with a fixed phone and password and opens the VIP list or VIP search screen by class
 * name. The list test flags c1 and c3 only and expects exactly two rows, the first with empty
 * description text and the no-work-record hint. The search test flags every customer, submits a
 * name fragment through the IME search action and expects only the matching customer.
 */
package com.talnodex.hqcrm.customer.ui;

import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.talnodex.driver.AppDriver;
import com.talnodex.mgm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.CrmServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The VIP list shows the customers the user follows; its search finds them by name. */
@RunWith(RobolectricTestRunner.class)
public class VIPListActivityTest {

    @Test
    public void listsTheFollowedCustomers() throws Exception {
        CrmServer.startForApp();
        for (JsonElement customer : CrmServer.get().table("customers")) {
            String code = customer.getAsJsonObject().get("code").getAsString();
            // Every row is overwritten: c1 and c3 get the string "1", all others "0", so no
            // fixture default can add a third followed customer.
            customer.getAsJsonObject().addProperty("isTop", "c1".equals(code) || "c3".equals(code) ? "1" : "0");
        }
        AppDriver driver = new AppDriver();
        driver.step("start");
        driver.step("type et_phone_number 13800000001");
        driver.step("type et_password pass1234");
        driver.step("click bt_login");
        driver.step("open com.talnodex.hqcrm.customer.ui.VIPListActivity");

        RecyclerView list = (RecyclerView) driver.top().findViewById(R.id.swipe_target);
        // Two is the count of customers flagged "1" above.
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(driver.lastTexts.contains("Acme Tools"));
        // a customer without a follow-up reads that it has no work record
        TextView desc = (TextView) list.getChildAt(0).findViewById(R.id.tvDesc);
        // Empty text with the hint set means the hint is what the row displays.
        assertEquals("", desc.getText().toString());
        assertEquals(driver.top().getString(R.string.wugongzuojilu), desc.getHint().toString());
    }

    @Test
    public void theSearchFindsAFollowedCustomerByName() throws Exception {
        CrmServer.startForApp();
        for (JsonElement customer : CrmServer.get().table("customers")) {
            // With every customer followed, only the name search can keep the non-matching
            // customers out of the results.
            customer.getAsJsonObject().addProperty("isTop", "1");
        }
        AppDriver driver = new AppDriver();
        driver.step("start");
        driver.step("type et_phone_number 13800000001");
        driver.step("type et_password pass1234");
        driver.step("click bt_login");
        driver.step("open com.talnodex.hqcrm.customer.ui.VIPSearchActivity");
        // Typing alone does not run the search; the editor action sent next triggers it, and the
        // wait lets the results render.
        driver.step("type search_edit Cedar");
        ((TextView) driver.top().findViewById(R.id.search_edit)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        driver.step("wait");
        assertTrue(driver.lastTexts.contains("Cedar Hotels"));
        assertFalse(driver.lastTexts.contains("Acme Tools"));
    }
}
