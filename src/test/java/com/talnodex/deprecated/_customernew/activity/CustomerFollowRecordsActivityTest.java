/*
 * Opens the follow-record screen for customer c2 against the stub server, with customer injection
 * installed and the enterprise code set. It checks the save button's two outcomes. With only
 * content typed, a toast appears and nothing reaches the server's customerRecords table. With a
 * title added, the screen shows its success text and one new record holds the customer code, title
 * and content.
 */
package com.talnodex.deprecated._customernew.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.talnodex.customer.CustomerInjection;
import com.talnodex.data.UserInfo;
import com.talnodex.driver.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.CrmServer;

/** Writing a follow-up record of a customer: an empty title is refused, a full record is kept. */
@RunWith(RobolectricTestRunner.class)
public class CustomerFollowRecordsActivityTest {

    private final AppDriver driver = new AppDriver();
    private CrmServer server;

    @Before
    public void setUp() throws Exception {
        server = CrmServer.startForApp();
        CustomerInjection.install();
        UserInfo.getUserInfo().setEntCode("demo");
    }

    @Test
    public void anEmptyTitleIsRefusedAndAFullRecordIsSent() throws Exception {
        // Counting the records first lets the new one be read at index before.
        int before = server.table("customerRecords").size();
        driver.step("open com.talnodex.deprecated._customernew.activity.CustomerFollowRecordsActivity code=c2");
        driver.step("type et_follow_content Asked for a new price list");
        driver.step("click top_right_text");
        // The refusal must leave the server's table untouched.
        assertEquals("biaotibunengweikong", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.table("customerRecords").size());

        driver.step("type et_follow_title Price list");
        driver.step("click top_right_text");
        // The record is checked field by field against what was typed, and the customer code
        // against the one passed to the screen.
        assertTrue(driver.lastTexts.contains("shangchuanchenggong"));
        JsonObject record = server.table("customerRecords").get(before).getAsJsonObject();
        assertEquals("c2", record.get("customerCode").getAsString());
        assertEquals("Price list", record.get("title").getAsString());
        assertEquals("Asked for a new price list", record.get("content").getAsString());
    }
}
