/*
 * Tests the mute switches on the secretary settings screen and the work-message settings screen
 * against the stub CRM server. Leaving either screen stores the switch through SettingsUtil and
 * uploads a user_settings row to the server's configs table. uploadedSettings polls that table for
 * the row. removeUploadedSettings clears the row, so the second half of the test can check that a
 * change undone before leaving uploads nothing.
 */
package com.talnodex.im.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnodex.driver.AppDriver;
import com.talnodex.util.SettingsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.CrmServer;

/** The secretary's and the work messages' settings: muting is kept and uploaded once changed. */
@RunWith(RobolectricTestRunner.class)
public class MessageSettingsJobTest {

    private final AppDriver driver = new AppDriver();
    /**
     * Kept from setUp so the helpers can read and edit the server's configs table.
     */
    private CrmServer server;

    @Before
    public void setUp() throws Exception {
        server = CrmServer.startForApp();
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"))) {
            driver.step(line);
        }
    }

    /**
     * Polls up to 50 times at 100 ms, about 5 s. It returns the first user_settings row's value,
     * which is a JSON text parsed again into an object. It returns null if no such row shows up.
     */
    private JsonObject uploadedSettings() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            for (JsonElement e : server.table("configs")) {
                if ("user_settings".equals(e.getAsJsonObject().get("key").getAsString())) {
                    return JsonParser.parseString(e.getAsJsonObject().get("value").getAsString()).getAsJsonObject();
                }
            }
            Thread.sleep(100);
        }
        return null;
    }

    private void removeUploadedSettings() {
        // The loop runs from the end, so removing a row does not shift the rows still to be
        // checked.
        for (int i = server.table("configs").size() - 1; i >= 0; i--) {
            if ("user_settings".equals(server.table("configs").get(i).getAsJsonObject().get("key").getAsString())) {
                server.table("configs").remove(i);
            }
        }
    }

    @Test
    public void mutingTheSecretaryAndWorkMessagesIsKeptAndUploaded() throws Exception {
        // Muting starts off, so the later true is known to come from the tap.
        assertFalse(SettingsUtil.isBlockMsg());
        driver.step("open com.talnodex.im.view.activity.IMSecSetActivity");
        driver.step("click tb_block_msg");
        // Leaving with the top-left text is what stores the switch.
        driver.step("click top_left_text");
        assertTrue(SettingsUtil.isBlockMsg());

        driver.step("open com.talnodex.im.view.activity.IMWorkMsgSetActivity");
        driver.step("click tb_block_msg");
        driver.step("click top_left_text");
        assertTrue(SettingsUtil.isWorkMsgBlock());
        // Both switches are expected in the same uploaded object, under sec_msg_block and
        // work_msg_block.
        JsonObject uploaded = uploadedSettings();
        assertTrue(uploaded.get("sec_msg_block").getAsBoolean());
        assertTrue(uploaded.get("work_msg_block").getAsBoolean());

        // Two taps put the setting back: nothing changes and nothing more is uploaded.
        removeUploadedSettings();
        driver.step("open com.talnodex.im.view.activity.IMSecSetActivity");
        driver.step("click tb_block_msg");
        driver.step("click tb_block_msg");
        driver.step("click top_left_text");
        // Two taps return the switch to its stored value, so it is still true.
        assertTrue(SettingsUtil.isBlockMsg());
        // The wait gives any upload started on leaving time to reach the server before the table
        // is checked.
        Thread.sleep(300);
        // (other parts keep their own settings in the same table)
        for (JsonElement e : server.table("configs")) {
            assertNotEquals("user_settings", e.getAsJsonObject().get("key").getAsString());
        }
    }
}
