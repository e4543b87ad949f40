/*
 * Runs the text, voice and file send actions directly, with an ActionContext backed by the
 * signed-in activity, then reads the recipient's side through the chat client. setUp logs in as
 * the recipient, deletes her conversation with the sender and logs back in as the sender, so the
 * final counts cover only this test's messages. The test sends an empty text, a short and a long
 * recording, and an empty and a non-empty file. It expects only the three valid ones to arrive, in
 * sending order.
 */
package com.talnodex.im.message_chatting.chatting.interact.function_column.sender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMNormalFileMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.talnodex.driver.AppDriver;
import com.talnodex.im.message_chatting.chatting.ChatType;
import com.talnodex.im.message_chatting.chatting.ChatUser;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.context.ActionContext;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.data.ChatMessageFunction;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.data.TextMessageFunction;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.CrmServer;

/** Sending in a one-to-one chat: a text, a voice and a file reach the colleague; empty or too short ones don't. */
@RunWith(RobolectricTestRunner.class)
public class SendActionTest {

    private final AppDriver driver = new AppDriver();
    /**
     * The recipient of all three actions: user e2 in a one-to-one chat.
     */
    private final ChatUser hanMeimei = ChatUser.create("e2", ChatType.SINGLE);
    /**
     * Set in setUp, once the driver has an activity on top.
     */
    private ActionContext page;

    @Before
    public void setUp() throws Exception {
        CrmServer.startForApp();
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"))) {
            driver.step(line);
        }
        // Hanmeimei's side starts empty, whatever other tests sent her.
        EMClient.getInstance().login("e2", "", null);
        // The recipient's conversation is keyed by the other party's id, e1; true also removes its
        // stored messages.
        EMClient.getInstance().chatManager().deleteConversation("e1", true);
        // Logging back in as e1 makes the sends below come from the sender.
        EMClient.getInstance().login("e1", "", null);
        // The top activity after login must be a FragmentActivity, because the context hands out
        // its support fragment manager.
        final FragmentActivity activity = (FragmentActivity) driver.top();
        // Each callback forwards to that activity, so dialogs, fragments and started activities
        // land on the real screen.
        page = new ActionContext() {
            @Override
            public Context getContext() {
                return activity;
            }

            @Override
            public FragmentManager getFragmentManager() {
                return activity.getSupportFragmentManager();
            }

            @Override
            public void startActivityForResult(Intent intent, int requestCode) {
                activity.startActivityForResult(intent, requestCode);
            }
        };
    }

    @Test
    public void aTextAVoiceAndAFileReachTheColleagueAndEmptyOrShortOnesDoNot() throws Exception {
        TextSendAction text = new TextSendAction(hanMeimei, page);
        // Whitespace-only text counts as empty.
        text.setData(TextMessageFunction.create("  "));
        text.run();
        driver.step("wait");
        assertTrue(driver.lastTexts.contains("toast_input_empty_text"));
        // The empty-text warning appears among the screen's texts rather than as a toast; back
        // closes it.
        driver.step("back");
        // No conversation with e2 exists yet, so the empty text sent nothing.
        assertNull(EMClient.getInstance().chatManager().getConversation("e2"));

        text.setData(TextMessageFunction.create("See you at 3"));
        text.run();

        File recording = File.createTempFile("voice", ".amr");
        VoiceSendAction voice = new VoiceSendAction(hanMeimei, page);
        // The second argument is the recording length: 600 is refused as too short, while 2500 is
        // sent and arrives below with length 3.
        voice.setData(ChatMessageFunction.create(recording.getPath(), 600));
        voice.run();
        assertEquals("The_recording_time_is_too_short", ShadowToast.getTextOfLatestToast());
        voice.setData(ChatMessageFunction.create(recording.getPath(), 2500));
        voice.run();

        FileSendAction file = new FileSendAction(hanMeimei, page);
        File empty = File.createTempFile("empty", ".txt");
        // A zero-byte file is refused; both files are handed over through onActivityResult with
        // the same request code and RESULT_OK, as a picker would return them.
        file.onActivityResult(7, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(empty)));
        assertEquals("The_file_cannot_by_empty", ShadowToast.getTextOfLatestToast());
        File offer = File.createTempFile("offer", ".txt");
        // Writing content gives this file a non-zero size, so it passes the empty check.
        Files.write(offer.toPath(), "price list".getBytes("UTF-8"));
        file.onActivityResult(7, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(offer)));

        // Logging in as the recipient reads her side, where the conversation is keyed by the
        // sender's id.
        EMClient.getInstance().login("e2", "", null);
        EMConversation received = EMClient.getInstance().chatManager().getConversation("e1");
        // Three messages, also unread: the empty text, the short recording and the empty file were
        // all dropped.
        assertEquals(3, received.getAllMsgCount());
        assertEquals(3, received.getUnreadMsgCount());
        EMMessage first = received.getAllMessages().get(0);
        assertEquals("See you at 3", ((EMTextMessageBody) first.getBody()).getMessage());
        // Each message carries an extend_message_body attribute whose type differs by kind: 0 for
        // the text, 3 for the voice, 1 for the file.
        assertEquals("0", first.getJSONObjectAttribute("extend_message_body").getString("type"));
        EMMessage second = received.getAllMessages().get(1);
        // The 2500 sent above arrives as a length of 3.
        assertEquals(3, ((EMVoiceMessageBody) second.getBody()).getLength());
        JSONObject voiceInfo = second.getJSONObjectAttribute("extend_message_body");
        assertEquals("3", voiceInfo.getString("type"));
        assertTrue(voiceInfo.getString("localPath").endsWith(".amr"));
        EMMessage third = received.getAllMessages().get(2);
        // The file message keeps the sent file's own name.
        assertEquals(offer.getName(), ((EMNormalFileMessageBody) third.getBody()).getFileName());
        assertEquals("1", third.getJSONObjectAttribute("extend_message_body").getString("type"));
    }
}
