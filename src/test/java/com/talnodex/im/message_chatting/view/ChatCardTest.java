/*
 * Checks that a customer card sent by the colleague shows its title in the app user's chat and
 * that tapping the card opens the customer detail screen. The test signs the chat client in as
 * demo__e2 to send the card with sendSmartMessage, then signs back in as the app user before
 * opening the chat. tearDown empties both sides of the conversation and ends signed in as the user
 * who was current when it began, and closeScreens finishes every screen above the main screen.
 */
package com.talnodex.im.message_chatting.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hyphenate.chat.EMClient;
import com.talnodex.driver.AppDriver;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.im.chat.ChatLauncher;
import com.talnodex.im.send.core.sender.MessageSender;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.CrmServer;

/** A customer card a colleague sent shows in the chat and opens the customer. */
@RunWith(RobolectricTestRunner.class)
public class ChatCardTest {

    private final AppDriver driver = new AppDriver();

    @After
    public void tearDown() {
        // The current user is saved so that the last login puts it back after the colleague's side
        // is cleared.
        String me = EMClient.getInstance().getCurrentUser();
        EMClient.getInstance().chatManager().deleteConversation("demo__e2", true);
        EMClient.getInstance().login("demo__e2", null, null);
        EMClient.getInstance().chatManager().deleteConversation(me, true);
        EMClient.getInstance().login(me, null, null);
    }

    @Test
    public void aReceivedCustomerCardOpensTheCustomer() throws Exception {
        CrmServer.startForApp();
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"))) {
            driver.step(line);
        }
        EmployeeManager.getInstance().refresh();
        String me = EMClient.getInstance().getCurrentUser();
        EMClient.getInstance().login("demo__e2", null, null);
        // The card JSON has type 60, objectId c1 and a body title; only the title is checked in
        // the chat, and "kehu" is passed as it stands.
        new MessageSender().sendSmartMessage("{\"type\":60,\"objectId\":\"c1\",\"content\":{\"body\":{\"title\":\"Acme Tools\"}}}",
                "kehu", me, false);
        // Switches back to the app user so the chat opens on the receiving side.
        EMClient.getInstance().login(me, null, null);

        ChatLauncher.startChat(RuntimeEnvironment.getApplication(), "demo__e2");
        driver.step("wait");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Acme Tools"));
        driver.step("click fl_card_container");
        // The detail screen is matched by class name as a string, so the test does not import that
        // class.
        assertEquals("com.talnodex.hqcrm.customer.ui.CustomerDetailActivity", driver.top().getClass().getName());
        // The address is not part of the card JSON, so its showing means the detail screen loaded
        // data for customer c1.
        assertTrue(driver.lastTexts.contains("1 Harbour Road"));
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
