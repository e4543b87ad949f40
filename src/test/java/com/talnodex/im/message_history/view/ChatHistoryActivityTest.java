package com.talnodex.im.message_history.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.talnodex.driver.AppDriver;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.im.send.core.sender.MessageSender;
import com.talnodex.im.send.message.MessageInfoManager;
import com.talnodex.im.share.MessageForwarder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import stubserver.CrmServer;

/** Texts sent to a colleague and forwarded as one chat record show, in order, on the chat record screen. */
@RunWith(RobolectricTestRunner.class)
public class ChatHistoryActivityTest {

    private final AppDriver driver = new AppDriver();

    @Before
    public void setUp() throws Exception {
        CrmServer.startForApp();
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"))) {
            driver.step(line);
        }
        EMClient.getInstance().login("e1", "", null);
        EmployeeManager.getInstance().refresh();
        EMClient.getInstance().chatManager().deleteConversation("e2", true);
    }

    /** Both sides of the chat are emptied for the other tests. */
    @After
    public void tearDown() {
        EMClient.getInstance().chatManager().deleteConversation("e2", true);
        EMClient.getInstance().login("e2", "", null);
        EMClient.getInstance().chatManager().deleteConversation("e1", true);
    }

    @Test
    public void theForwardedRecordShowsTheSentTexts() throws Exception {
        new MessageSender().sendText("Hello Meimei", "e2", false);
        new MessageSender().sendText("See you at 3", "e2", false);
        List<String> ids = new ArrayList<String>();
        for (EMMessage message : EMClient.getInstance().chatManager().getConversation("e2").getAllMessages()) {
            ids.add(message.getMsgId());
        }
        EMMessage record = MessageForwarder.getInstance().buildForwardMessage(ids, "e3", false);

        ChatHistoryActivity.start(driver.top(), MessageInfoManager.getInstance().getMessageInfo(record));
        for (int i = 0; i < 10 && !driver.lastTexts.contains("See you at 3"); i++) {
            Thread.sleep(50);
            driver.step("wait");
        }

        assertEquals(ChatHistoryActivity.class, driver.top().getClass());
        int hello = driver.lastTexts.indexOf("Hello Meimei");
        assertTrue(driver.lastTexts.toString(), hello >= 0);
        assertTrue(driver.lastTexts.indexOf("See you at 3") > hello);
    }
}
