/*
 * Sends a text to each of two colleagues through MessageSender, opens the main screen's chat tab
 * and checks the names, last messages, order and pinning shown there. tearDown deletes both
 * conversations after every test so their messages don't reach later tests. The pin test also
 * saves an empty pinned list at its end.
 */
package com.talnodex.im.conversation.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.hyphenate.chat.EMClient;
import com.talnodex.driver.AppDriver;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.im.model.ConversationModel;
import com.talnodex.im.model.entity.TopSortConversationInfo;
import com.talnodex.im.send.core.sender.MessageSender;
import com.talnodex.mgm.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import stubserver.CrmServer;

/** The main screen's chat tab lists the user's conversations that the chat keeps. */
@RunWith(RobolectricTestRunner.class)
public class ChatConversationListFragmentTest {

    @After
    public void tearDown() {
        // The second argument also removes the conversation's stored messages.
        EMClient.getInstance().chatManager().deleteConversation("demo__e2", true);
        EMClient.getInstance().chatManager().deleteConversation("demo__e3", true);
    }

    /**
     * Declared after tearDown but still a per-test instance, since JUnit builds one object per
     * test.
     */
    private final AppDriver driver = new AppDriver();

    private void openChatTabWithTwoChats() throws Exception {
        CrmServer.startForApp();
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"), StandardCharsets.UTF_8)) {
            driver.step(line);
        }
        EmployeeManager.getInstance().refresh();
        new MessageSender().sendText("quote sent", "demo__e2", false);
        // The short pause gives the two messages different times, so the second chat is strictly
        // the latest and sorts first.
        Thread.sleep(5);
        new MessageSender().sendText("see you at ten", "demo__e3", false);
        driver.step("click \"xiaoxi\"");
    }

    @Test
    public void chatTabListsConversationsWithColleagueNamesAndLastMessages() throws Exception {
        openChatTabWithTwoChats();

        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Han Meimei"));
        assertTrue(driver.lastTexts.contains("Wang Fang"));
        assertTrue(driver.lastTexts.contains("quote sent"));
        assertTrue(driver.lastTexts.contains("see you at ten"));
    }

    @Test
    public void aPinnedChatComesFirstAndStaysPinnedOnTheServer() throws Exception {
        openChatTabWithTwoChats();
        RecyclerView list = driver.top().findViewById(R.id.im_fragment_listview);
        // the header is row 0: the latest chat (Wang Fang) first, then Han Meimei
        assertTrue(driver.lastTexts.indexOf("Wang Fang") < driver.lastTexts.indexOf("Han Meimei"));

        // Row 0 is the header, so adapter position 2 is the second chat, the older one; a long
        // press opens its menu.
        list.findViewHolderForAdapterPosition(2).itemView.performLongClick();
        driver.step("wait");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Choosing item 0 is expected to pin the chat, which the polling below waits for.
        dialog.getListView().performItemClick(null, 0, 0);
        // Polls up to about five seconds until the model holds a pinned conversation.
        for (int i = 0; i < 50 && ConversationModel.getInstance().getTopSortConversations().isEmpty(); i++) {
            Thread.sleep(100);
        }
        driver.step("wait");

        assertTrue(driver.lastTexts.toString(), driver.lastTexts.indexOf("Han Meimei") < driver.lastTexts.indexOf("Wang Fang"));
        // Reloads the pinned list before reading it, so the check covers the loaded value and not
        // only the order on screen.
        ConversationModel.getInstance().loadTopSortConversations(null);
        assertEquals("demo__e2", ConversationModel.getInstance().getTopSortConversations().get(0).chatId);
        // Saving an empty list clears the pin, so later tests start with nothing pinned.
        ConversationModel.getInstance().saveTopSortConversations(new ArrayList<TopSortConversationInfo>());
    }
}
