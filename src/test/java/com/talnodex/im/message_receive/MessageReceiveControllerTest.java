/*
 * Checks that command messages sent through the chat client reach the app's handling. Each test
 * builds a CMD message with a type attribute and Base64-encoded JSON content and sends it to the
 * logged-in user. The first test listens on EventBus for the resulting BizPhoneCmd, using a latch
 * and a volatile field. The other two log in through the step file, push type 309 messages and
 * poll the smart_message JsonTable until the content is stored. They then check the unread badge,
 * or that a second push for the same object replaces the first instead of adding a record.
 * tearDown unregisters, logs the chat out and clears the IM login id.
 */
package com.talnodex.im.message_receive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.talnodex.bizphone.entity.BizPhoneCmd;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.SmartMessageRecord;
import com.talnodex.driver.AppDriver;
import com.talnodex.im.login.ImLoginListener;
import com.talnodex.im.login.ImLoginManager;
import com.talnodex.im.model.dao.JsonTable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;
import stubserver.CrmServer;

/** A command message that the chat delivers after the chat login reaches its processor; a pushed secretary message shows as unread on the chat tab. */
@RunWith(RobolectricTestRunner.class)
public class MessageReceiveControllerTest {

    /**
     * Counts down once when the first BizPhoneCmd arrives; the test waits on it.
     */
    private final CountDownLatch received = new CountDownLatch(1);
    /**
     * Volatile so the event stored by onEvent is seen by the test thread once the latch opens.
     */
    private volatile BizPhoneCmd command;

    /**
     * EventBus delivers BizPhoneCmd here through the onEvent method name while this test is
     * registered.
     */
    public void onEvent(BizPhoneCmd event) {
        command = event;
        received.countDown();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        EMClient.getInstance().logout(true);
        // Clearing the IM login id leaves the next test without a chat identity.
        UserInfo.getUserInfo().setImLoginId(null);
    }

    @Test
    public void bizPhoneCommandAfterChatLoginReachesItsProcessor() throws Exception {
        EventBus.getDefault().register(this);
        // The same id is the message's recipient below, so the command comes back to this
        // logged-in user.
        UserInfo.getUserInfo().setImLoginId("im_employee_1");
        ImLoginManager.getInstance().login(new ImLoginListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure() {
            }
        });

        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
        message.setFrom("server");
        message.setTo("im_employee_1");
        message.addBody(new EMCmdMessageBody("cmd"));
        // Type 500 marks a business-phone command; the id attribute identifies the message.
        message.setAttribute("type", "500");
        message.setAttribute("id", "m1");
        String json = "{\"sid\":\"call-7\",\"code\":2,\"cmdType\":0}";
        // The JSON goes in the content attribute as Base64 of its UTF-8 bytes.
        message.setAttribute("content",
                Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8)));
        EMClient.getInstance().chatManager().sendMessage(message);

        // Fails if no BizPhoneCmd is posted within 5 seconds, before command is read.
        assertTrue(received.await(5, TimeUnit.SECONDS));
        // The sid and code fields of the JSON come through unchanged in the event.
        assertEquals("call-7", command.getSid());
        assertEquals(2, command.getCode());
    }

    @Test
    public void aPushedSecretaryMessageShowsUnreadOnTheChatTab() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"), StandardCharsets.UTF_8)) {
            driver.step(line);
        }
        pushSecretaryMessage("m2", "{\"type\":60,\"objectId\":\"c1\",\"content\":{\"body\":{\"title\":\"Follow up Acme\"}}}");
        // Reads the smart_message table in which the app keeps the pushed cards.
        JsonTable<SmartMessageRecord> kept = new JsonTable<>(null, "smart_message", SmartMessageRecord.class);
        // Waits at most 50 times 100 ms, about 5 seconds, until any record is stored.
        for (int i = 0; i < 50 && kept.all().isEmpty(); i++) {
            Thread.sleep(100);
        }

        driver.step("click \"xiaoxi\"");
        // The chat tab shows 1 once the single pushed message is unread.
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("1"));
    }

    @Test
    public void aCardPushedAgainWithNewContentIsKeptOnce() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"), StandardCharsets.UTF_8)) {
            driver.step(line);
        }
        JsonTable<SmartMessageRecord> kept = new JsonTable<>(null, "smart_message", SmartMessageRecord.class);
        // Both pushes share objectId x101 and differ only in their title.
        String[] titles = {"Approve contract x101", "Contract x101 approved"};
        for (int i = 0; i < titles.length; i++) {
            pushSecretaryMessage("card" + i, "{\"type\":61,\"objectId\":\"x101\",\"content\":{\"detailId\":\"x101\","
                    + "\"extraParams\":{\"templateId\":\"t-contract\"},\"body\":{\"title\":\"" + titles[i] + "\"}}}");
            // Waits after each push until its title is stored, so the second push is processed
            // after the first one is kept.
            for (int w = 0; w < 50 && !keeps(kept, titles[i]); w++) {
                Thread.sleep(100);
            }
        }

        // Only records mentioning x101 are counted, so records left by other tests do not affect
        // the check.
        List<String> contents = new ArrayList<>();
        for (SmartMessageRecord record : kept.all().values()) {
            if (record.getContent().contains("x101")) {
                contents.add(record.getContent());
            }
        }
        // A single record must remain, and it must hold the later title.
        assertEquals(contents.toString(), 1, contents.size());
        assertTrue(contents.get(0), contents.get(0).contains("Contract x101 approved"));
    }

    /**
     * Builds a type 309 CMD message addressed to the current chat user, with the given id and the
     * JSON as Base64 of its UTF-8 bytes.
     */
    private static void pushSecretaryMessage(String id, String json) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
        message.setFrom("server");
        message.setTo(EMClient.getInstance().getCurrentUser());
        message.addBody(new EMCmdMessageBody("cmd"));
        message.setAttribute("type", "309");
        message.setAttribute("id", id);
        message.setAttribute("content", Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8)));
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    /**
     * True when any stored record's content contains the text; false when the table is empty.
     */
    private static boolean keeps(JsonTable<SmartMessageRecord> kept, String text) {
        for (SmartMessageRecord record : kept.all().values()) {
            if (record.getContent().contains(text)) {
                return true;
            }
        }
        return false;
    }
}
