/*
 * Tests sending a chat text as a duang, a must-read message, against a stub CRM server. setUp
 * starts the server, sets the enterprise code and refreshes the employee list. The test logs in
 * from a scripted step file, sends a text to a conversation and long-presses it to pick the duang
 * action. It then sends the duang by SMS and checks the record the server stored. tearDown removes
 * the server's "duangs" table and deletes the conversation, so the next test starts with neither.
 */
package com.talnodex.duang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.talnodex.data.UserInfo;
import com.talnodex.driver.AppDriver;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.im.chat.ChatLauncher;
import com.talnodex.im.send.core.sender.MessageSender;
import com.talnodex.mgm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import stubserver.CrmServer;

/** A chat message goes out as a must-read message to the chat's people, and the chat learns it was sent. */
@RunWith(RobolectricTestRunner.class)
public class DuangSendActivityTest {

    private CrmServer server;

    @Before
    public void setUp() throws Exception {
        server = CrmServer.startForApp();
        UserInfo.getUserInfo().setEntCode("demo");
        // The refresh must succeed so the peer of "demo__e2" resolves to a named employee; the
        // send screen later shows "To: Han Meimei".
        assertTrue(EmployeeManager.getInstance().refresh());
    }

    @After
    public void tearDown() {
        server.store.remove("duangs");
        EMClient.getInstance().chatManager().deleteConversation("demo__e2", true);
    }

    @Test
    public void aSingleChatsTextIsSentToThePeerAndAnswersWithAnIntent() throws Exception {
        AppDriver driver = new AppDriver();
        // Each line of the step file is one AppDriver step, run in file order.
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"))) {
            driver.step(line);
        }
        new MessageSender().sendText("Visit at 3", "demo__e2", false);
        ChatLauncher.startChat(RuntimeEnvironment.getApplication(), "demo__e2");
        driver.step("wait");
        Activity chat = driver.top();
        // The long press opens a popup of message actions; the one whose text matches "duang" is
        // taken from the application's latest popup window.
        chat.findViewById(R.id.content_text).performLongClick();
        ArrayList<View> actions = new ArrayList<>();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewsWithText(actions, "duang", View.FIND_VIEWS_WITH_TEXT);
        actions.get(0).performClick();
        driver.step("wait");
        assertTrue(driver.top() instanceof DuangSendActivity);
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("To: Han Meimei"));

        // Picking rb_sms is what makes the stored sendType read 1 below.
        driver.step("click rb_sms");
        driver.step("click tv_send");
        // After sending, the send screen closes and the same chat activity instance is back on
        // top.
        assertTrue(String.valueOf(driver.top()), driver.top() == chat);
        JsonObject sent = server.table("duangs").get(0).getAsJsonObject();
        // The receivers list holds the employee code "e2", the part of the conversation id
        // "demo__e2" after its last underscore.
        assertEquals("[\"e2\"]", sent.get("receivers").toString());
        assertEquals("Visit at 3", sent.get("content").getAsString());
        assertEquals(1, sent.get("sendType").getAsInt());
        chat.finish();
        driver.step("wait");
    }
}
