/*
 * Three scenario tests on a group's settings screen. Each starts the stub server, replays the
 * login steps, refreshes employees, creates a group with two colleagues and polls the
 * application's group map until g1 exists. The first renames the group through the settings
 * dialog. The second dismisses it, starting from its chat. The third removes and adds members and
 * hands ownership over through the list-and-search picker. Every check of group state reads g1
 * back from SOSApplication's group map.
 */
package com.talnodex.im.group.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.EditText;

import com.talnodex.application.SOSApplication;
import com.talnodex.driver.AppDriver;
import com.talnodex.activity.MainFragmentActivity;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.im.chat.ChatLauncher;
import com.talnodex.im.model.dao.GroupOperationHandler;
import com.talnodex.mgm.R;
import com.talnodex.treesift.datapicker.ListAndSearchDataPickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.CrmServer;

/** A group's settings show its members and name, and rename it, refusing an empty name; its owner dismisses it from its chat, and removes, adds members and hands the group over through the picker. */
@RunWith(RobolectricTestRunner.class)
public class ChatGroupSettingActivityTest {

    @Test
    public void showsTheMembersAndRenamesTheGroup() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"))) {
            driver.step(line);
        }
        EmployeeManager.getInstance().refresh();
        // Two ids, comma-separated; with the signed-in user the group has three members, as the
        // member string demo__e1,demo__e3,demo__e2 in the third test shows.
        GroupOperationHandler.createGroup(RuntimeEnvironment.getApplication(), "demo__e2,demo__e3");
        // Up to 50 polls of 100 ms, about five seconds, for the asynchronous creation.
        for (int i = 0; i < 50 && !SOSApplication.getInstance().getGroupMap().containsKey("g1"); i++) {
            Thread.sleep(100);
        }

        driver.step("open com.talnodex.im.group.view.ChatGroupSettingActivity intent_group_id=g1");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Han Meimei"));
        assertTrue(driver.lastTexts.contains("Wang Fang"));
        // The count label carries 3 here and 2 after a removal in the third test, tracking the
        // member count.
        assertTrue(driver.lastTexts.contains("quanqunchengyuan_3)"));

        driver.step("click rl_group_name");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.group_change_value)).setText(" ");
        dialog.findViewById(R.id.group_setting_dialog_ok).performClick();
        // The refusal is reported by a toast, compared as the raw string the test resources yield.
        assertEquals("qunmingchengbunengweikong", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.group_change_value)).setText("Harbour deal");
        dialog.findViewById(R.id.group_setting_dialog_ok).performClick();
        driver.step("wait");

        // The new name must reach both the group map and the screen.
        assertEquals("Harbour deal", SOSApplication.getInstance().getGroupMap().get("g1").getGroupName());
        assertTrue(driver.lastTexts.contains("Harbour deal"));
        // closed, so that it stops following the group events of the tests after this one
        driver.step("back");
    }

    @Test
    public void theOwnerDismissesTheGroupFromItsChat() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"))) {
            driver.step(line);
        }
        EmployeeManager.getInstance().refresh();
        GroupOperationHandler.createGroup(RuntimeEnvironment.getApplication(), "demo__e2,demo__e3");
        for (int i = 0; i < 50 && !SOSApplication.getInstance().getGroupMap().containsKey("g1"); i++) {
            Thread.sleep(100);
        }
        // Opening the chat and then container_to_group reaches the settings screen the way it is
        // reached from a chat.
        ChatLauncher.startGroupChat(RuntimeEnvironment.getApplication(), "g1");
        driver.step("wait");
        driver.step("click container_to_group");
        assertTrue(driver.top() instanceof ChatGroupSettingActivity);

        driver.step("click destory_group");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Up to 10 wait steps for the app to return to the main screen; the assertion prints the
        // top activity if it did not.
        for (int i = 0; i < 10 && !(driver.top() instanceof MainFragmentActivity); i++) {
            driver.step("wait");
        }
        assertTrue(String.valueOf(driver.top()), driver.top() instanceof MainFragmentActivity);
        // The dismissed group must be gone from the group map.
        assertTrue(!SOSApplication.getInstance().getGroupMap().containsKey("g1"));
    }

    @Test
    public void removesAddsMembersAndHandsOverTheGroupThroughThePicker() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"))) {
            driver.step(line);
        }
        EmployeeManager.getInstance().refresh();
        GroupOperationHandler.createGroup(RuntimeEnvironment.getApplication(), "demo__e2,demo__e3");
        for (int i = 0; i < 50 && !SOSApplication.getInstance().getGroupMap().containsKey("g1"); i++) {
            Thread.sleep(100);
        }
        driver.step("open com.talnodex.im.group.view.ChatGroupSettingActivity intent_group_id=g1");

        // members Li Lei, Han Meimei, Wang Fang, then the add and remove cells; the remove picker lists the group's members
        driver.step("row recycler_view 4");
        assertTrue(driver.top() instanceof ListAndSearchDataPickerActivity);
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Wang Fang"));
        // Row 1 selects demo__e2, the id missing from the member string expected below.
        driver.step("row rv_vertical 1");
        driver.step("click btn_confirm");
        waitFor(driver, "demo__e1,demo__e3");
        assertTrue(driver.lastTexts.contains("quanqunchengyuan_2)"));

        // With two members left, the add cell moves to position 2.
        driver.step("row recycler_view 2");
        // Row 1 of the add picker brings demo__e2 back; it is appended at the end of the member
        // string.
        driver.step("row rv_vertical 1");
        driver.step("click btn_confirm");
        waitFor(driver, "demo__e1,demo__e3,demo__e2");
        assertTrue(driver.lastTexts.contains("Han Meimei"));

        // the hand-over picker lists the members Li Lei, Wang Fang, Han Meimei
        driver.step("click deliver_group");
        // Row 2, the third listed member, becomes owner; the expected owner below is demo__e2.
        driver.step("row rv_vertical 2");
        driver.step("click btn_confirm");
        // Up to 10 wait steps until the new owner shows in the group map.
        for (int i = 0; i < 10 && !"demo__e2".equals(SOSApplication.getInstance().getGroupMap().get("g1").getOwner()); i++) {
            driver.step("wait");
        }
        assertEquals("demo__e2", SOSApplication.getInstance().getGroupMap().get("g1").getOwner());
        assertEquals("change_group_owner_success", ShadowToast.getTextOfLatestToast());
        driver.step("back");
    }

    /**
     * Steps the driver up to 10 times until g1's dot-joined member ids equal the expected string
     * exactly, order included. It then asserts the string and that the settings screen is back on
     * top.
     */
    private static void waitFor(AppDriver driver, String members) throws Exception {
        for (int i = 0; i < 10 && !members.equals(SOSApplication.getInstance().getGroupMap().get("g1").getStringDotMembers()); i++) {
            driver.step("wait");
        }
        assertEquals(members, SOSApplication.getInstance().getGroupMap().get("g1").getStringDotMembers());
        assertTrue(driver.top() instanceof ChatGroupSettingActivity);
    }
}
