/*
 * End-to-end tests of the one-to-one chat screen, driven by AppDriver steps against the stub CRM
 * server. Several tests sign the chat client in as demo__e2 to send or inspect messages from the
 * colleague's side, then sign back in as the app user before the app screens are used again. The
 * login helper empties both sides of the conversation before a test and tearDown does the same
 * after it. closeScreens finishes every screen above the main screen, so a later test does not
 * receive this one's events. Most checks read the texts the driver collected at its last step.
 */
package com.talnodex.im.message_chatting.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.talnodex.driver.AppDriver;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.im.send.core.sender.MessageSender;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.talnodex.im.chat.ChatLauncher;
import com.talnodex.im.message_history.view.ChatHistoryActivity;
import com.talnodex.im.share.MessageForwarder;
import com.talnodex.mgm.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.CrmServer;

/** A chat opened from the chat tab sends a typed text to the colleague and lists it; an empty one is not sent. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    private final AppDriver driver = new AppDriver();

    /** Both sides of the chat end empty. */
    @After
    public void tearDown() {
        // The current user is saved first so that the last login restores it; later code reads
        // getCurrentUser to know who the app user is.
        String me = EMClient.getInstance().getCurrentUser();
        EMClient.getInstance().chatManager().deleteConversation("demo__e2", true);
        EMClient.getInstance().login("demo__e2", null, null);
        EMClient.getInstance().chatManager().deleteConversation(me, true);
        EMClient.getInstance().login(me, null, null);
    }

    private void login() throws Exception {
        CrmServer.startForApp();
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"), StandardCharsets.UTF_8)) {
            driver.step(line);
        }
        EmployeeManager.getInstance().refresh();
        // Reuses tearDown as setup, so each test that calls login starts with both sides empty,
        // whatever earlier runs left.
        tearDown();
    }

    @Test
    public void aColleaguesTextVoiceEmojiLinkAndChatRecordShowInTheChat() throws Exception {
        login();
        String me = EMClient.getInstance().getCurrentUser();
        // From here on, messages are sent as the colleague to the app user.
        EMClient.getInstance().login("demo__e2", null, null);
        MessageSender sender = new MessageSender();
        sender.sendText("Hello from Meimei", me, false);
        File voice = File.createTempFile("voice", ".amr");
        // A voice of length 4 is sent from an empty temp file; that length shows later as 4".
        sender.sendVoice(voice.getPath(), 4, me, false);
        sender.sendEmoji("[smile]", "1", me, false);
        sender.sendLink("{\"title\":\"Spring offer\",\"url\":\"http://crm.example/offer\"}", me, false);
        // Index 0 on the colleague's side is the first message sent, the text, whose id is
        // forwarded as a chat record.
        String first = EMClient.getInstance().chatManager().getConversation(me).getAllMessages().get(0).getMsgId();
        EMClient.getInstance().chatManager().sendMessage(
                MessageForwarder.getInstance().buildForwardMessage(Collections.singletonList(first), me, false));
        // Switches back to the app user before the chat opens, so the screen shows the app user's
        // side of the conversation.
        EMClient.getInstance().login(me, null, null);

        ChatLauncher.startChat(RuntimeEnvironment.getApplication(), "demo__e2");
        driver.step("wait");
        // The link row must show the title from the link JSON; the missing "un_support_message"
        // text means each of these message types has its own row.
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Spring offer"));
        // The forwarded record's summary shows the sender's display name, a colon and the text.
        assertTrue(driver.lastTexts.contains("Han Meimei: Hello from Meimei"));
        assertFalse(driver.lastTexts.contains("un_support_message"));
        ListView list = driver.top().findViewById(R.id.list);
        // Scrolling to positions 0 and 1 brings the first text and the voice row into view for the
        // checks that follow.
        list.setSelection(0);
        driver.step("wait");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Hello from Meimei"));
        list.setSelection(1);
        driver.step("wait");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("4\""));
        assertFalse(driver.lastTexts.contains("un_support_message"));

        // Position 4 is the fifth message sent, the forwarded record; clicking its summary opens
        // ChatHistoryActivity.
        list.setSelection(4);
        driver.step("wait");
        driver.step("click \"Han Meimei: Hello from Meimei\"");
        assertEquals(ChatHistoryActivity.class, driver.top().getClass());
        closeScreens();
    }

    @Test
    public void aSentTextIsRecalledAndATipTakesItsPlace() throws Exception {
        login();
        ChatLauncher.startChat(RuntimeEnvironment.getApplication(), "demo__e2");
        driver.step("wait");
        driver.step("type input_edit see you at ten");
        driver.step("click btn_send");
        // A long press on the sent text opens a popup menu, which is fetched as the latest
        // PopupWindow recorded by the shadow application.
        driver.top().findViewById(R.id.content_text).performLongClick();
        ArrayList<View> actions = new ArrayList<>();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Collects the menu entries whose text matches "chehui" and clicks the first one.
        menu.getContentView().findViewsWithText(actions, "chehui", View.FIND_VIEWS_WITH_TEXT);
        actions.get(0).performClick();
        driver.step("wait");

        // After the recall, the list shows the text "wochehuiyitiaoxiaoxi" and no longer shows the
        // message itself.
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("wochehuiyitiaoxiaoxi"));
        assertFalse(driver.lastTexts.contains("see you at ten"));
        String me = EMClient.getInstance().getCurrentUser();
        EMClient.getInstance().login("demo__e2", null, null);
        // The finally block restores the app user even if an assertion fails, so tearDown and
        // later tests run on the right side.
        try {
            for (EMMessage message : EMClient.getInstance().chatManager().getConversation(me).getAllMessages()) {
                // Every message left on the colleague's side is cast to a text body and must
                // differ from the recalled text.
                assertNotEquals("see you at ten", ((EMTextMessageBody) message.getBody()).getMessage());
            }
        } finally {
            EMClient.getInstance().login(me, null, null);
        }
        closeScreens();
    }

    @Test
    public void aLongTextSentFromTheEditorLeavesNoDraftInTheChat() throws Exception {
        login();
        ChatLauncher.startChat(RuntimeEnvironment.getApplication(), "demo__e2");
        driver.step("wait");
        // The long text is typed into input_edit, then long_text_container and btn_send are
        // clicked to send it.
        driver.step("type input_edit Minutes of the Acme meeting: the quote stands at twelve thousand for the first year, delivery starts in March"
                + " from the north depot, the training runs two days on site, payment falls due thirty days after each"
                + " invoice, and the contract is reviewed again in the autumn by both sides.");
        driver.step("click long_text_container");
        driver.step("click btn_send");
        // After sending, input_edit must be empty.
        assertEquals("", ((android.widget.TextView) driver.top().findViewById(R.id.input_edit)).getText().toString());
        driver.step("back");
        // After back leaves the chat, DraftManager must hold an empty draft for demo__e2, not the
        // sent text.
        assertEquals("", com.talnodex.im.message_chatting.draft.DraftManager.getInstance().getDraftContent("demo__e2"));
        closeScreens();
    }

    /** Closes the screens opened over the main screen, so that they stop following the events of the tests after this one. */
    private void closeScreens() throws Exception {
        // Finishes the top screen and waits after each one, until MainFragmentActivity is on top.
        while (!(driver.top() instanceof com.talnodex.activity.MainFragmentActivity)) {
            driver.top().finish();
            driver.step("wait");
        }
    }

    @Test
    public void aTextSentFromTheOpenedChatReachesTheColleagueAndShowsInTheList() throws Exception {
        // This test logs in inline instead of calling login, and it clears only the app user's
        // side before it starts.
        CrmServer.startForApp();
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"), StandardCharsets.UTF_8)) {
            driver.step(line);
        }
        EmployeeManager.getInstance().refresh();
        // the chat starts empty, whatever other tests sent
        EMClient.getInstance().chatManager().deleteConversation("demo__e2", true);
        // With one message in the conversation, the chat tab lists it, and row 1 of
        // im_fragment_listview opens it.
        new MessageSender().sendText("quote sent", "demo__e2", false);
        driver.step("click \"xiaoxi\"");
        driver.step("row im_fragment_listview 1");
        assertTrue(String.valueOf(driver.top()), driver.top() instanceof ChatActivity);
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("quote sent"));

        // the send button shows once the field holds something: spaces alone (a step line can't hold them)
        ((android.widget.TextView) driver.top().findViewById(R.id.input_edit)).setText("   ");
        // A field holding only spaces shows toast_input_empty_text instead of sending.
        driver.step("click btn_send");
        assertTrue(driver.lastTexts.contains("toast_input_empty_text"));
        // The conversation still holds only the one message sent before the chat opened.
        assertEquals(1, EMClient.getInstance().chatManager().getConversation("demo__e2").getAllMessages().size());
        driver.step("back");

        driver.step("type input_edit see you at ten");
        driver.step("click btn_send");

        // The sent text shows in the app user's list.
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("see you at ten"));
        String me = EMClient.getInstance().getCurrentUser();
        EMClient.getInstance().login("demo__e2", null, null);
        try {
            EMConversation received = EMClient.getInstance().chatManager().getConversation(me);
            // On the colleague's side the last message received must be the typed text.
            assertEquals("see you at ten", ((EMTextMessageBody) received.getLastMessage().getBody()).getMessage());
        } finally {
            // Deletes the colleague's side and restores the app user whatever the assertion found.
            EMClient.getInstance().chatManager().deleteConversation(me, true);
            EMClient.getInstance().login(me, null, null);
        }
    }
}
