/*
 * Creates groups through GroupOperationHandler, waits for them in the application's group map and
 * opens the group list, once plainly and once in share mode. The first test compares the screen
 * with the names IMGroup.GroupDao reports and checks the count label; the second checks the result
 * intent that picking a row in share mode sets.
 */
package com.talnodex.im.group.view.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.talnodex.application.SOSApplication;
import com.talnodex.driver.AppDriver;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.im.model.dao.GroupOperationHandler;
import com.talnodex.im.message_chatting.view.ChatActivity;
import com.talnodex.im.model.dao.IMGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.CrmServer;

/** The group list shows the user's group chats and counts them. */
@RunWith(RobolectricTestRunner.class)
public class GroupListActivityTest {

    @Test
    public void listsTheGroupChatsAndTheirCount() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"))) {
            driver.step(line);
        }
        EmployeeManager.getInstance().refresh();
        // The two calls are expected to yield g1 and then g2, so waiting for g2 covers both.
        GroupOperationHandler.createGroup(RuntimeEnvironment.getApplication(), "e2");
        GroupOperationHandler.createGroup(RuntimeEnvironment.getApplication(), "e3");
        // Up to 50 polls of 100 ms, about five seconds.
        for (int i = 0; i < 50 && !SOSApplication.getInstance().getGroupMap().containsKey("g2"); i++) {
            Thread.sleep(100);
        }

        driver.step("open com.talnodex.im.group.view.impl.GroupListActivity");

        // Names come from the dao rather than literals, so the check follows whatever names
        // creation assigned.
        IMGroup.GroupDao groups = new IMGroup.GroupDao();
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains(groups.getGroup("g1").getName()));
        assertTrue(driver.lastTexts.contains(groups.getGroup("g2").getName()));
        // Count label for the two groups, compared as the raw string the test resources yield.
        assertTrue(driver.lastTexts.contains("2ge_qunzu"));
        // closed, so that it stops following the group events of the tests after this one
        driver.step("back");
    }

    @Test
    public void sharePickReturnsTheGroupAsAGroupChat() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"))) {
            driver.step(line);
        }
        EmployeeManager.getInstance().refresh();
        GroupOperationHandler.createGroup(RuntimeEnvironment.getApplication(), "e2");
        for (int i = 0; i < 50 && !SOSApplication.getInstance().getGroupMap().containsKey("g1"); i++) {
            Thread.sleep(100);
        }

        driver.step("open com.talnodex.im.group.view.impl.GroupListActivity action=share");
        // The screen is kept before the pick, because the driver's top activity may change once a
        // row is chosen.
        Activity screen = driver.top();
        driver.step("row listview_select_group 0");

        assertEquals("g1", shadowOf(screen).getResultIntent().getStringExtra("chatId"));
        // The default of -1 makes a missing extra fail instead of matching.
        assertEquals(ChatActivity.CHAT_TYPE_GROUP, shadowOf(screen).getResultIntent().getIntExtra("chatType", -1));
    }
}
