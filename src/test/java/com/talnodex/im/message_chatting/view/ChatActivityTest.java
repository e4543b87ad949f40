package com.talnodex.im.message_chatting.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMTextMessageBody;
import com.talnodex.driver.AppDriver;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.im.send.core.sender.MessageSender;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.CrmServer;

/** A chat opened from the chat tab sends a typed text to the colleague and lists it; an empty one is not sent. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ChatActivityTest {

    private final AppDriver driver = new AppDriver();

    @After
    public void tearDown() {
        EMClient.getInstance().chatManager().deleteConversation("e2", true);
    }

    @Test
    public void aTextSentFromTheOpenedChatReachesTheColleagueAndShowsInTheList() throws Exception {
        CrmServer.startForApp();
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"), StandardCharsets.UTF_8)) {
            driver.step(line);
        }
        EmployeeManager.getInstance().refresh();
        // the chat starts empty, whatever other tests sent
        EMClient.getInstance().chatManager().deleteConversation("e2", true);
        new MessageSender().sendText("quote sent", "e2", false);
        driver.step("click \"xiaoxi\"");
        driver.step("row im_fragment_listview 1");
        assertTrue(String.valueOf(driver.top()), driver.top() instanceof ChatActivity);
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("quote sent"));

        driver.step("click btn_send");
        assertTrue(driver.lastTexts.contains("toast_input_empty_text"));
        assertEquals(1, EMClient.getInstance().chatManager().getConversation("e2").getAllMessages().size());
        driver.step("back");

        driver.step("type input_edit see you at ten");
        driver.step("click btn_send");

        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("see you at ten"));
        String me = EMClient.getInstance().getCurrentUser();
        EMClient.getInstance().login("e2", null, null);
        try {
            EMConversation received = EMClient.getInstance().chatManager().getConversation(me);
            assertEquals("see you at ten", ((EMTextMessageBody) received.getLastMessage().getBody()).getMessage());
        } finally {
            EMClient.getInstance().chatManager().deleteConversation(me, true);
            EMClient.getInstance().login(me, null, null);
        }
    }
}
