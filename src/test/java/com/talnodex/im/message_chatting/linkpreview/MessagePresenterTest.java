/*
 * Drives MessagePresenter against a hand-written ChatMessageListView that records what the
 * presenter pushes: setMessages fills the shown list, showSpannableText keeps the last announced
 * line, and the other callbacks are ignored. Setup logs in through the stub CRM server and the
 * login step script, signs the chat client in as demo__e1, and deletes its conversation with
 * demo__e2, so the two texts the test sends are the only messages loaded. The shown items are then
 * passed to MessageListAdapter to check the row type, and onNewMessage is called directly with one
 * message from an unknown id and one from the colleague.
 */
package com.talnodex.im.message_chatting.linkpreview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.talnodex.driver.AppDriver;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.im.message_chatting.adapter.MessageListAdapter;
import com.talnodex.im.message_chatting.model.MessageItem;
import com.talnodex.im.message_chatting.view.ChatMessageListView;
import com.talnodex.im.message_chatting.view.widget.TextSendMessageView;
import com.talnodex.im.send.core.sender.MessageSender;
import com.talnodex.mgm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import stubserver.CrmServer;

/** The chat's message list: the texts sent to a colleague come back in the order sent, each in a sent-text row; a new text shows with its sender's name, one from a stranger does not show. */
@RunWith(RobolectricTestRunner.class)
public class MessagePresenterTest {

    private final AppDriver driver = new AppDriver();
    /**
     * Cleared and refilled on each setMessages call, so it holds the latest full list rather than
     * an accumulation.
     */
    private final List<MessageItem> shown = new ArrayList<MessageItem>();
    /**
     * Stays null until showSpannableText is called; the check on the unknown sender depends on
     * that.
     */
    private CharSequence newMessageLine;

    private final ChatMessageListView view = new ChatMessageListView() {
        public void setMessages(List<MessageItem> messages) {
            shown.clear();
            shown.addAll(messages);
        }

        public void appendMessages(List<MessageItem> messages) {
        }

        public void setMessagesAndSelect(List<MessageItem> messages, int position) {
        }

        public void prependMessages(List<MessageItem> messages) {
        }

        public void showSpannableText(SpannableStringBuilder stringBuilder) {
            newMessageLine = stringBuilder;
        }

        public void finishRefresh() {
        }
    };

    @Before
    public void setUp() throws Exception {
        CrmServer.startForApp();
        // Each line of the login script is replayed as one driver step, in file order; the path is
        // relative to the working directory.
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"))) {
            driver.step(line);
        }
        // Signs the chat client in as demo__e1, with an empty password and a null callback.
        EMClient.getInstance().login("demo__e1", "", null);
        EmployeeManager.getInstance().refresh();
        // The true argument also deletes the stored messages, so the refresh below loads nothing
        // from earlier runs.
        EMClient.getInstance().chatManager().deleteConversation("demo__e2", true);
    }

    /** Both sides of the chat are emptied for the other tests. */
    @After
    public void tearDown() {
        // Deletes the conversation on the demo__e1 side, then signs in as demo__e2 to delete the
        // mirrored conversation on the other side.
        EMClient.getInstance().chatManager().deleteConversation("demo__e2", true);
        EMClient.getInstance().login("demo__e2", "", null);
        EMClient.getInstance().chatManager().deleteConversation("demo__e1", true);
    }

    @Test
    public void sentTextsShowInOrderAndAStrangersTextIsNotAnnounced() throws Exception {
        new MessageSender().sendText("Hello Meimei", "demo__e2", false);
        new MessageSender().sendText("See you at 3", "demo__e2", false);

        // The presenter is built for the same conversation id that the texts were sent to.
        MessagePresenter presenter = new MessagePresenter(RuntimeEnvironment.application, view, "demo__e2", false);
        // refreshAll delivers its list later, so the loop sleeps 20 ms and runs pending
        // main-looper tasks, at most 50 times (about 1 s), until setMessages has filled the list.
        presenter.refreshAll();
        for (int i = 0; i < 50 && shown.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        // Index 0 must be the first text sent and index 1 the second, so the list is in send
        // order.
        assertEquals(2, shown.size());
        assertEquals("Hello Meimei", ((EMTextMessageBody) shown.get(0).getBody()).getMessage());
        assertEquals("See you at 3", ((EMTextMessageBody) shown.get(1).getBody()).getMessage());
        assertEquals(EMMessage.Direct.SEND, shown.get(1).getDirection());

        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        MessageListAdapter adapter = new MessageListAdapter(chat, shown, null);
        // Building position 1 with a ListView parent must produce the sent-text row type, with the
        // text in content_text.
        View row = adapter.getView(1, null, new ListView(chat));
        assertTrue(row instanceof TextSendMessageView);
        assertEquals("See you at 3", ((TextView) row.findViewById(R.id.content_text)).getText().toString());

        // Addressed to demo__e1 but sent from "nobody", an id other than the chat's colleague.
        EMMessage fromStranger = EMMessage.createTxtSendMessage("Buy now", "demo__e1");
        fromStranger.setFrom("nobody");
        presenter.onNewMessage(fromStranger);
        // For that sender the presenter never calls showSpannableText, so the line stays null.
        assertNull(newMessageLine);

        EMMessage fromMeimei = EMMessage.createTxtSendMessage("On my way", "demo__e1");
        fromMeimei.setFrom("demo__e2");
        presenter.onNewMessage(fromMeimei);
        // For the colleague, the line is the display name loaded by EmployeeManager.refresh in
        // setUp, then a colon and the text.
        assertEquals("Han Meimei: On my way", newMessageLine.toString());
    }
}
