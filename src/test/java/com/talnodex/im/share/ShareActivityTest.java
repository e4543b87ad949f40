/*
 * Checks that content shared into a picked chat arrives there as chat messages. The first two
 * tests log in through the step file and use the share screen: one shares a URL with a leave
 * message, the other forwards a file from the chat. They then read demo__e2's conversation. The
 * third calls ShareMessageSender.shareImage directly with a content Uri backed by a registered
 * stream. It checks the listener result and the image's local bytes. tearDown deletes the
 * conversation with demo__e2 after each test.
 */
package com.talnodex.im.share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.widget.PopupWindow;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.talnodex.driver.AppDriver;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.im.chat.ChatLauncher;
import com.talnodex.im.send.core.sender.MessageSender;
import com.talnodex.im.send.message.MessageInfoManager;
import com.talnodex.im.share.entity.ReceiverConversationInfo;
import com.talnodex.mgm.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.CrmServer;

/** What is shared into a chat picked on the share screen arrives there: a link with the leave message, a forwarded file. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    @After
    public void tearDown() {
        EMClient.getInstance().chatManager().deleteConversation("demo__e2", true);
    }

    @Test
    public void sharedLinkAndLeaveMessageReachThePickedChat() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"), StandardCharsets.UTF_8)) {
            driver.step(line);
        }
        EmployeeManager.getInstance().refresh();
        // Sending a text first makes demo__e2's chat exist, so it is the first row picked on the
        // share screen.
        new MessageSender().sendText("hello", "demo__e2", false);

        // The share screen opens in URL share mode with the address passed as the share_url extra.
        driver.step("open com.talnodex.im.share.ShareActivity start_mode=start_mode_url_share share_url=http://crm.example/q/7");
        driver.step("row listview 0");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Han Meimei"));
        driver.step("type et_input please check");
        driver.step("click tv_right");

        List<String> texts = new ArrayList<>();
        for (EMMessage message : EMClient.getInstance().chatManager().getConversation("demo__e2").getAllMessages()) {
            texts.add(((EMTextMessageBody) message.getBody()).getMessage());
        }
        // The URL is sent before the leave message, both after the earlier text.
        assertEquals("[hello, http://crm.example/q/7, please check]", texts.toString());
    }

    @Test
    public void aFileForwardedFromAChatReachesThePickedChat() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"), StandardCharsets.UTF_8)) {
            driver.step(line);
        }
        EmployeeManager.getInstance().refresh();
        // an earlier test of this JVM may have chatted with her already
        EMConversation earlier = EMClient.getInstance().chatManager().getConversation("demo__e2");
        // A null conversation counts as zero earlier messages.
        int before = earlier == null ? 0 : earlier.getAllMessages().size();
        File offer = File.createTempFile("offer", ".txt");
        // The file is empty; only its name is compared later.
        new MessageSender().sendFile(RuntimeEnvironment.getApplication(), Uri.fromFile(offer), "demo__e2", false);

        ChatLauncher.startChat(RuntimeEnvironment.getApplication(), "demo__e2");
        driver.step("wait");
        // Long-clicking the file message's content area opens the popup menu holding the forward
        // action.
        driver.top().findViewById(R.id.content_container).performLongClick();
        ArrayList<View> actions = new ArrayList<>();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewsWithText(actions, "zhuanfa", View.FIND_VIEWS_WITH_TEXT);
        actions.get(0).performClick();
        driver.step("click forward");
        driver.step("row listview 0");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Han Meimei"));
        driver.step("click tv_right");

        EMMessage forwarded = EMClient.getInstance().chatManager().getConversation("demo__e2").getLastMessage();
        // Two messages are added: the sent file and its forwarded copy.
        assertEquals(before + 2, EMClient.getInstance().chatManager().getConversation("demo__e2").getAllMessages().size());
        // The forwarded message keeps the original file name.
        assertEquals(offer.getName(), MessageInfoManager.getInstance().getMessageInfo(forwarded).getFileName());
    }

    @Test
    public void anImageAnotherAppSharesAsContentReachesThePickedChat() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"), StandardCharsets.UTF_8)) {
            driver.step(line);
        }
        // a gallery app shares its picture by a content address, as such apps do
        byte[] picture = "a shared picture".getBytes(StandardCharsets.UTF_8);
        Uri shared = Uri.parse("content://com.example.gallery/media/42");
        // The resolver returns these bytes when the content Uri is opened.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(shared, new ByteArrayInputStream(picture));
        final List<String> outcome = new ArrayList<>();
        List<ReceiverConversationInfo> receivers =
                Collections.singletonList(new ReceiverConversationInfo("demo__e2", false, "Han Meimei"));
        // The single receiver is demo__e2's one-to-one chat; the listener appends sent or failed
        // to outcome.
        ShareMessageSender.shareImage(RuntimeEnvironment.getApplication(), shared, receivers, new ShareResultListener() {
            @Override
            public void onSuccess() {
                outcome.add("sent");
            }

            @Override
            public void onFailure(int resultCode, String message) {
                outcome.add("failed");
            }
        });

        // Exactly one success must be recorded by the time shareImage returns.
        assertEquals("[sent]", outcome.toString());
        EMMessage sent = EMClient.getInstance().chatManager().getConversation("demo__e2").getLastMessage();
        // The image body's local file must hold the same bytes that were read from the content
        // Uri.
        assertArrayEquals(picture, Files.readAllBytes(Paths.get(((EMImageMessageBody) sent.getBody()).getLocalUrl())));
    }
}
