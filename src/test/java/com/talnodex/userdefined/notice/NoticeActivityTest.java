/*
 * Logs in by replaying the driver steps read from docs/steps-login.txt. It then adds three work
 * messages for receiver e1 to the imMessages table, opens NoticeActivity, and checks that only the
 * two messages of kind "notice" are listed. The timestamps are set relative to the current time,
 * one second apart, so the messages are recent and ordered.
 */
package com.talnodex.userdefined.notice;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.talnodex.driver.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.CrmServer;

/** The announcements list the work messages of the notice kind only. */
@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest {

    @Test
    public void listsTheNoticesOfTheWorkMessages() throws Exception {
        CrmServer server = CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        // The path is relative to the working directory, so the test must run from the folder that
        // holds docs.
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"), StandardCharsets.UTF_8)) {
            driver.step(line);
        }
        long now = System.currentTimeMillis();
        server.table("imMessages").add(message("n1", "notice", "Office closed on Friday", now - 3000));
        server.table("imMessages").add(message("n2", "notice", "New price list", now - 2000));
        // The log has the same category 5 as the notices, so only its kind keeps it off the list.
        server.table("imMessages").add(message("l1", "log", "Daily log of Han Meimei", now - 1000));

        driver.step("open com.talnodex.userdefined.notice.NoticeActivity");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Office closed on Friday"));
        assertTrue(driver.lastTexts.contains("New price list"));
        assertFalse(driver.lastTexts.contains("Daily log of Han Meimei"));
    }

    /**
     * Every message shares receiver e1, sender e2 and category 5; content is derived from the
     * title.
     */
    private static JsonObject message(String code, String kind, String title, long timestamp) {
        JsonObject m = new JsonObject();
        m.addProperty("code", code);
        m.addProperty("receiverCode", "e1");
        m.addProperty("category", 5);
        m.addProperty("kind", kind);
        m.addProperty("title", title);
        m.addProperty("content", title + " details");
        m.addProperty("senderCode", "e2");
        m.addProperty("timestamp", timestamp);
        return m;
    }
}
