/*
 * Opens the first customer's detail from the customers tab, starts a phone follow-up from its new
 * menu and saves it twice against the stub CRM server. The first save has no title and must leave
 * the server's customerRecords table as it was. The second save, with a title, must close the form
 * with RESULT_OK and append one record at the old table size.
 */
package com.talnodex.customer.page.follow_record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.talnodex.driver.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.CrmServer;

/** A phone follow-up of a customer: a record without title is refused, a full one is kept. */
@RunWith(RobolectricTestRunner.class)
public class CustomerFollowRecordCreateActivityTest {

    @Test
    public void aPhoneFollowUpIsKeptAndOneWithoutTitleIsRefused() throws Exception {
        CrmServer server = CrmServer.startForApp();
        // The record count before any save, used both to check that nothing was added and to index
        // the new record.
        int before = server.table("customerRecords").size();
        AppDriver driver = new AppDriver();
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"))) {
            driver.step(line);
        }
        // the first customer's detail, its "new" menu
        driver.step("click \"kehu\"");
        driver.step("row lv_customer_list 0");
        driver.step("click btn_new");
        driver.step("click \"genjinjilu\"");
        assertTrue(driver.top() instanceof CustomerFollowRecordCreateActivity);
        driver.step("click \"dianhua\"");
        driver.step("type et_follow_content Confirmed the delivery date");
        driver.step("click top_right_text");
        // The refusal shows the toast biaotibunengweikong and sends nothing to the server.
        assertEquals("biaotibunengweikong", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.table("customerRecords").size());

        driver.step("type et_follow_title Delivery");
        // Keeps the form's activity so its finishing state and result can still be checked after
        // it closes.
        Activity screen = driver.top();
        screen.findViewById(com.talnodex.mgm.R.id.top_right_text).performClick();
        driver.step("wait");
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The new record sits at the index equal to the old count: customer c1, type 2 after
        // choosing dianhua, and the typed title.
        JsonObject record = server.table("customerRecords").get(before).getAsJsonObject();
        assertEquals("c1", record.get("customerCode").getAsString());
        assertEquals("2", record.get("type").getAsString());
        assertEquals("Delivery", record.get("title").getAsString());
    }
}
