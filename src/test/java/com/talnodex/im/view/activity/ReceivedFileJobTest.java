/*
 * Tests how a chat file received by the e1 account is fetched and opened. receive sends a file
 * from demo__e2 and logs back in as demo__e1, so the last message is a received one. fetch starts
 * the fetching screen that ShowNormalFileActivity.open asks for and lets the main looper run until
 * that screen finishes. The tests then read the view intent it started, the kept copy, and the
 * toast and leftover file when the remote file is gone. tearDown empties the conversation on both
 * accounts and ends logged in as demo__e1.
 */
package com.talnodex.im.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMNormalFileMessageBody;
import com.talnodex.driver.AppDriver;
import com.talnodex.im.chat.ChatLauncher;
import com.talnodex.mgm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.CrmServer;

/** A file a colleague sent in a chat is fetched once and opened with the app for its type. */
@RunWith(RobolectricTestRunner.class)
public class ReceivedFileJobTest {

    private final AppDriver driver = new AppDriver();

    @Before
    public void setUp() throws Exception {
        CrmServer.startForApp();
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"))) {
            driver.step(line);
        }
    }

    @After
    public void tearDown() {
        EMClient.getInstance().chatManager().deleteConversation("demo__e2", true);
        // The conversation is deleted on each side while logged in as that side's user, ending as
        // demo__e1.
        EMClient.getInstance().login("demo__e2", "", null);
        EMClient.getInstance().chatManager().deleteConversation("demo__e1", true);
        EMClient.getInstance().login("demo__e1", "", null);
    }

    /** Han Meimei (e2) sends the file to Li Lei (e1), who is then the one logged in to the chat. */
    private EMMessage receive(File file) {
        // The message is sent as demo__e2, then demo__e1 logs in, so the conversation with
        // demo__e2 holds it as received.
        EMClient.getInstance().login("demo__e2", "", null);
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createFileSendMessage(file.getPath(), "demo__e1"));
        EMClient.getInstance().login("demo__e1", "", null);
        return EMClient.getInstance().chatManager().getConversation("demo__e2").getLastMessage();
    }

    /** Opens the message's file from the main screen: a file not fetched yet opens the fetching screen. */
    private ShowNormalFileActivity fetch(EMMessage message) throws InterruptedException {
        // For a file not fetched yet, open is expected to start the fetching screen, and the next
        // assertion checks that.
        ShowNormalFileActivity.open(driver.top(), message);
        Intent fetching = shadowOf(driver.top()).getNextStartedActivity();
        assertEquals(ShowNormalFileActivity.class.getName(), fetching.getComponent().getClassName());
        // The started intent is turned into a real activity, because recording the intent does not
        // run the screen.
        ShowNormalFileActivity activity = Robolectric.buildActivity(ShowNormalFileActivity.class, fetching).setup().get();
        // Polls up to 50 times at 50 ms, running main-looper tasks each time, until the screen
        // finishes after its fetch succeeds or fails.
        for (int i = 0; i < 50 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void aReceivedFileIsFetchedThenOpenedAndAMissingOneSaysSo() throws Exception {
        File sent = File.createTempFile("offer", ".txt");
        Files.write(sent.toPath(), "price list".getBytes(StandardCharsets.UTF_8));
        EMMessage message = receive(sent);
        assertEquals(EMMessage.Direct.RECEIVE, message.direct());

        ShowNormalFileActivity fetching = fetch(message);
        // A successful fetch starts a view intent for the local copy and finishes the fetching
        // screen.
        Intent view = shadowOf(fetching).getNextStartedActivity();
        assertTrue(fetching.isFinishing());
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The MIME type comes from the .txt name, so the file opens with an app for plain text.
        assertEquals("text/plain", view.getType());
        File local = new File(view.getData().getPath());
        assertEquals("price list", new String(Files.readAllBytes(local.toPath()), StandardCharsets.UTF_8));

        // Fetched once: the second time the kept copy opens at once.
        ShowNormalFileActivity.open(driver.top(), message);
        // A second open starts the view directly, with the same local path and no fetching screen.
        assertEquals(local.getPath(), shadowOf(driver.top()).getNextStartedActivity().getData().getPath());

        File gone = File.createTempFile("contract", ".pdf");
        EMMessage lost = receive(gone);
        // The remote URL is a path on disk here, so deleting that file makes the fetch fail.
        assertTrue(new File(((EMNormalFileMessageBody) lost.getBody()).getRemoteUrl()).delete());
        assertTrue(fetch(lost).isFinishing());
        // The failed fetch shows this toast text.
        assertEquals("下载文件失败", ShadowToast.getTextOfLatestToast());
        // After the failure no local file is left behind.
        assertFalse(new File(((EMNormalFileMessageBody) lost.getBody()).getLocalUrl()).exists());
    }

    @Test
    public void aReceivedFileTappedInTheChatIsFetched() throws Exception {
        File sent = File.createTempFile("offer", ".txt");
        Files.write(sent.toPath(), "price list".getBytes(StandardCharsets.UTF_8));
        EMMessage message = receive(sent);
        // The chat is opened with demo__e2 while demo__e1 is logged in, so the received file shows
        // as a row.
        ChatLauncher.startChat(RuntimeEnvironment.getApplication(), "demo__e2");
        driver.step("wait");

        // The first tap on the row fetches the file into the message's local URL.
        driver.step("click content_container");
        File local = new File(((EMNormalFileMessageBody) message.getBody()).getLocalUrl());
        assertEquals("price list", new String(Files.readAllBytes(local.toPath()), StandardCharsets.UTF_8));

        // fetched, the row's next tap opens the file with the app for its type
        driver.top().findViewById(R.id.content_container).performClick();
        // The chat starts the viewer through the application, so the intent is read from the
        // application's shadow.
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
        assertEquals("price list", new String(Files.readAllBytes(Paths.get(view.getData().getPath())), StandardCharsets.UTF_8));
    }
}
