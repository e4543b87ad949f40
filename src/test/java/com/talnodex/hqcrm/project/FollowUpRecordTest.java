/*
 * Creates a follow-up record for project p2 through its edit screen, then opens the record's
 * detail and comments on it, checking the stub server's projectTracks and projectComments tables
 * along the way. Saving with an empty description must raise a toast and leave the track count
 * unchanged. A description alone produces a track whose record type key is phone. The new track's
 * id is read back from the server to open the detail, and the comment's targetId must equal that
 * id.
 */
package com.talnodex.hqcrm.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talnodex.data.UserInfo;
import com.talnodex.driver.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.CrmServer;

/** A follow-up record is written for a project (not without a description) and its detail shows it
 * with its comments. */
@RunWith(RobolectricTestRunner.class)
public class FollowUpRecordTest {

    private final AppDriver driver = new AppDriver();
    private CrmServer server;

    @Before
    public void setUp() throws Exception {
        server = CrmServer.startForApp();
        UserInfo.getUserInfo().setEntCode("demo");
    }

    @Test
    public void recordIsCreatedThenShownWithItsComments() throws Exception {
        // Row count before the first save, used to show that the refused save added no track.
        int before = server.table("projectTracks").size();
        driver.step("open com.talnodex.hqcrm.project.ui.FollowUpNewOrEditActivity PARAM_PROJECTID=p2");
        driver.step("click top_right_text");
        assertEquals("qingshurumiaoshuxinxi", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.table("projectTracks").size());

        driver.step("type et_desc Called about the quote");
        driver.step("click top_right_text");
        JsonObject track = last(server.table("projectTracks"));
        assertEquals("p2", track.get("projectId").getAsString());
        assertEquals("Called about the quote", track.get("content").getAsString());
        // No record type is picked in the steps, so phone is what arrives when the type is left as
        // the screen opened it.
        assertEquals("phone", track.getAsJsonObject("recordType").get("key").getAsString());

        String id = track.get("id").getAsString();
        driver.step("open com.talnodex.hqcrm.project.ui.FollowRecordDetailActivity PARAM_PROJECTID=p2 PARAM_FOLLOWID=" + id);
        assertTrue(driver.lastTexts.contains("Called about the quote"));

        // Sending with the comment box still empty is refused with its own toast.
        driver.step("click tv_comment_send");
        assertEquals("qingshurupinglunneirong", ShadowToast.getTextOfLatestToast());
        driver.step("type et_comment Please send the price list");
        driver.step("click tv_comment_send");
        assertTrue(driver.lastTexts.contains("Please send the price list"));
        assertEquals(id, last(server.table("projectComments")).get("targetId").getAsString());
    }

    /**
     * Walks the whole table and returns its final element as a JsonObject; an empty table gives
     * null, and an element that is not an object throws.
     */
    private static JsonObject last(Iterable<JsonElement> table) {
        JsonObject last = null;
        for (JsonElement e : table) {
            last = e.getAsJsonObject();
        }
        return last;
    }
}
