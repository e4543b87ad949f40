/*
 * Checks two notices on the chat screen. A CMD message with the action "typing", sent from
 * demo__e2 to the current user, must change the chat title to the text "duifangzhengzaishuru". A
 * group is created with demo__e2 and demo__e3, and a notice is written for it on the notice-create
 * screen. The group chat must show that notice's bar until the receipt is confirmed on the detail
 * screen. setUp logs in through the stub CRM server before each test.
 */
package com.talnodex.im.message_chatting.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.talnodex.application.SOSApplication;
import com.talnodex.driver.AppDriver;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.im.chat.ChatLauncher;
import com.talnodex.im.model.dao.GroupOperationHandler;
import com.talnodex.im.view.activity.IMGroupNoticeDetailActivity;
import com.talnodex.mgm.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.CrmServer;

/** What the chat screen shows of notices: the colleague typing, and a group notice until it is confirmed. */
@RunWith(RobolectricTestRunner.class)
public class ChatNoticesTest {

    private final AppDriver driver = new AppDriver();

    @Before
    public void setUp() throws Exception {
        CrmServer.startForApp();
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"))) {
            driver.step(line);
        }
        EmployeeManager.getInstance().refresh();
    }

    @Test
    public void theColleaguesTypingNoticeShowsInTheTitle() throws Exception {
        ChatLauncher.startChat(RuntimeEnvironment.getApplication(), "demo__e2");
        driver.step("wait");
        // The title view is kept so its text can be read after the command arrives.
        TextView title = driver.top().findViewById(R.id.name);

        // The command is built with the colleague as sender and the current user as receiver, so
        // it looks like it comes from the chat's other side.
        EMMessage typing = EMMessage.createSendMessage(EMMessage.Type.CMD);
        typing.setFrom("demo__e2");
        typing.setTo(EMClient.getInstance().getCurrentUser());
        typing.addBody(new EMCmdMessageBody("typing"));
        EMClient.getInstance().chatManager().sendMessage(typing);

        // The title is asserted right after sendMessage, with no wait step in between.
        assertEquals("duifangzhengzaishuru", title.getText().toString());
        closeScreens();
    }

    @Test
    public void aGroupNoticeShowsInTheChatUntilConfirmed() throws Exception {
        // Members are passed as comma-separated ids; creation finishes in the background, so the
        // loop polls the application's group map, at most 50 times with 100 ms sleeps, for the id
        // g1 the test expects.
        GroupOperationHandler.createGroup(RuntimeEnvironment.getApplication(), "demo__e2,demo__e3");
        for (int i = 0; i < 50 && !SOSApplication.getInstance().getGroupMap().containsKey("g1"); i++) {
            Thread.sleep(100);
        }
        // Opens the notice-create screen with groupCode set to g1; clicking top_right_text below
        // submits the typed notice.
        driver.step("open com.talnodex.im.view.activity.IMGroupNoticeCreatActivity groupCode=g1");
        driver.step("type et_notice_content Stand-up moves to nine");
        driver.step("click top_right_text");

        ChatLauncher.startGroupChat(RuntimeEnvironment.getApplication(), "g1");
        driver.step("wait");
        // The bar view is kept so the same instance can be checked again after returning from the
        // detail screen.
        View bar = driver.top().findViewById(R.id.ll_group_notice);
        assertEquals(View.VISIBLE, bar.getVisibility());
        driver.step("click ll_group_notice");
        assertTrue(driver.top() instanceof IMGroupNoticeDetailActivity);
        View confirm = driver.top().findViewById(R.id.confirm_receipt);
        // Runs at most 10 wait steps until confirm_receipt is enabled; the click below is made
        // either way.
        for (int i = 0; i < 10 && !confirm.isEnabled(); i++) {
            driver.step("wait");
        }
        driver.step("click confirm_receipt");
        driver.step("back");

        assertTrue(driver.top() instanceof ChatActivity);
        // After the receipt is confirmed and back returns to the chat, the same bar is GONE.
        assertEquals(View.GONE, bar.getVisibility());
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
}
