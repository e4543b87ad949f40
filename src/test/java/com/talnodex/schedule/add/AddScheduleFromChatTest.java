/*
 * Logs in from a step file and sends a text into the conversation with e2. It opens that
 * conversation from the message list and turns the message into a task through the long-press
 * popups. The form must hold the message. Saving without a title must show a toast and leave the
 * server's schedules unchanged. A titled save must append one row with the title as name and the
 * message as description, after which the chat shows the task's card. tearDown deletes the
 * conversation so the sent message cannot reach later tests.
 */
package com.talnodex.schedule.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.talnodex.driver.AppDriver;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.im.message_chatting.view.ChatActivity;
import com.talnodex.im.send.core.sender.MessageSender;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import stubserver.CrmServer;

/** A chat message made a task: the form holds the message as its description; a task needs its title; the task's card reaches the chat. */
@RunWith(RobolectricTestRunner.class)
public class AddScheduleFromChatTest {

    @After
    public void tearDown() {
        // The second argument deletes the conversation's messages too, not only its entry.
        EMClient.getInstance().chatManager().deleteConversation("demo__e2", true);
    }

    /**
     * Clicks the first view in the most recent popup window whose text contains the given text.
     * With no match, get(0) throws and the test fails.
     */
    private static void tapInLatestPopup(String text) {
        ArrayList<View> found = new ArrayList<>();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    @Test
    public void aMessageBecomesATask() throws Exception {
        CrmServer server = CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"))) {
            driver.step(line);
        }
        EmployeeManager.getInstance().refresh();
        new MessageSender().sendText("Send the quote to Acme", "demo__e2", false);
        driver.step("click \"xiaoxi\"");
        driver.step("row im_fragment_listview 1");
        ArrayList<View> message = new ArrayList<>();
        driver.top().getWindow().getDecorView().findViewsWithText(message, "Send the quote to Acme", View.FIND_VIEWS_WITH_TEXT);
        // A long click on the message opens the first popup, and each tap below opens the next
        // menu from the latest popup.
        message.get(0).performLongClick();
        tapInLatestPopup("richeng");
        tapInLatestPopup("xinzengrenwu");
        driver.step("wait");
        assertTrue(driver.top() instanceof AddOrEditScheduleActivity);
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Send the quote to Acme"));

        // Counting before the save keeps the checks true whatever rows the server starts with.
        int before = server.table("schedules").size();
        driver.step("click top_right_text");
        // The refused save must leave the server's table exactly as it was.
        assertEquals("Task namebunengweikong", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.table("schedules").size());
        driver.step("type cet_title Quote for Acme");
        driver.step("click top_right_text");
        assertEquals(before + 1, server.table("schedules").size());
        // After one append, the new row sits at index before, the old end of the table.
        JsonObject kept = server.table("schedules").get(before).getAsJsonObject();
        assertEquals("Quote for Acme", kept.get("name").getAsString());
        assertEquals("Send the quote to Acme", kept.get("describe").getAsString());
        // The wait lets the saved form close back to the chat, where the card shows the task name.
        driver.step("wait");
        assertTrue(driver.top() instanceof ChatActivity);
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Quote for Acme"));
    }
}
