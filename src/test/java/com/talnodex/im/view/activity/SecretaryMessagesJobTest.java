/*
 * Tests the secretary inbox and the work-message inbox against rows put straight into the stub
 * server's imMessages table. setUp runs the login script, refreshes the employee data so the e2
 * sender's name resolves, closes any leftover dialog, and adds three messages for e1. The test
 * opens each inbox from the messages tab and narrows the secretary list with its kind filter.
 */
package com.talnodex.im.view.activity;

import android.app.Dialog;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.talnodex.driver.AppDriver;
import com.talnodex.employee.data.EmployeeManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.CrmServer;

/** The secretary's messages and the work messages, each list with its kind filter. */
@RunWith(RobolectricTestRunner.class)
public class SecretaryMessagesJobTest {

    private final AppDriver driver = new AppDriver();

    /**
     * Builds one imMessages row for receiver e1 from sender e2, with the title repeated in the
     * content plus " details", and adds it to the running server.
     */
    private static void message(String code, int category, String kind, String title, long timestamp) {
        JsonObject m = new JsonObject();
        m.addProperty("code", code);
        m.addProperty("receiverCode", "e1");
        m.addProperty("category", category);
        m.addProperty("kind", kind);
        m.addProperty("title", title);
        m.addProperty("content", title + " details");
        m.addProperty("senderCode", "e2");
        m.addProperty("timestamp", timestamp);
        CrmServer.get().table("imMessages").add(m);
    }

    @Before
    public void setUp() throws Exception {
        CrmServer.startForApp();
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"))) {
            driver.step(line);
        }
        EmployeeManager.getInstance().refresh();
        // a notice the main screen may show over itself is closed first
        Dialog shown = ShadowDialog.getLatestDialog();
        if (shown != null && shown.isShowing()) {
            shown.dismiss();
        }
        // The timestamps are a second apart (m1 oldest, m3 newest), all just before the test
        // starts.
        long now = System.currentTimeMillis();
        // The two category-4 rows belong to the secretary list, and the category-5 row belongs to
        // the work list, as the assertions below check.
        message("m1", 4, "schedule", "Visit Acme at 10:00", now - 3000);
        message("m2", 4, "approval", "Travel expense to approve", now - 2000);
        message("m3", 5, "notice", "Office closed on Friday", now - 1000);
    }

    @Test
    public void listsEachInboxAndFiltersByKind() throws Exception {
        driver.step("click \"xiaoxi\"");
        driver.step("click sec_layout");
        assertTrue(driver.top() instanceof IMSecActivity);
        assertTrue(driver.lastTexts.contains("Visit Acme at 10:00"));
        assertTrue(driver.lastTexts.contains("Travel expense to approve"));
        // The sender code e2 is shown as the colleague's display name, which needs the refreshed
        // employee data.
        assertTrue(driver.lastTexts.contains("Han Meimei"));
        assertFalse(driver.lastTexts.contains("Office closed on Friday"));

        driver.step("click tv_filter");
        // Filter row 1 keeps the schedule message and hides the approval one.
        driver.step("row listView 1");
        assertTrue(driver.lastTexts.contains("Visit Acme at 10:00"));
        assertFalse(driver.lastTexts.contains("Travel expense to approve"));

        // Back returns to the messages tab, where the work-message entry is.
        driver.step("back");
        driver.step("click work_notice_layout");
        assertTrue(driver.top() instanceof IMWorkMessageActivity);
        assertTrue(driver.lastTexts.contains("Office closed on Friday"));
        assertFalse(driver.lastTexts.contains("Visit Acme at 10:00"));
    }
}
