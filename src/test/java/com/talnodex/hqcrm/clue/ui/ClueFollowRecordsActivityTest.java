/*
 * Opens the follow-record form for lead 101 directly, with no login. A save with only content must
 * be refused and the form stays open. Once a title is typed, the record is stored on the server as
 * the lead's first history entry, under "recordData" with its title and content.
 */
package com.talnodex.hqcrm.clue.ui;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talnodex.driver.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.CrmServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ClueFollowRecordsActivityTest {

    @Test
    public void aFollowRecordNeedsItsTitleAndGoesIntoTheLeadsHistory() throws Exception {
        // Starts the server from its seed so lead 101 exists with whatever history the seed gives
        // it.
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        driver.step("open " + ClueFollowRecordsActivity.class.getName() + " code=101");
        driver.step("type et_follow_content Asked for a price list");
        driver.step("click top_right_text");
        assertEquals("biaotibunengweikong", ShadowToast.getTextOfLatestToast());
        // The refused save must leave the form as the top activity, so the typed content is kept
        // for the retry.
        assertTrue(driver.top() instanceof ClueFollowRecordsActivity);

        driver.step("type et_follow_title Phone call");
        driver.step("click top_right_text");
        assertEquals("shangchuanchenggong", ShadowToast.getTextOfLatestToast());
        // History index 0 is taken as the record just saved; if lead 101 were absent, latest would
        // stay null and the next assertion would throw.
        JsonObject latest = null;
        for (JsonElement clue : CrmServer.get().table("clues")) {
            if ("101".equals(clue.getAsJsonObject().get("id").getAsString())) {
                latest = clue.getAsJsonObject().getAsJsonArray("history").get(0).getAsJsonObject().getAsJsonObject("recordData");
            }
        }
        assertEquals("Phone call", latest.get("title").getAsString());
        assertEquals("Asked for a price list", latest.get("content").getAsString());
    }
}
