/*
 * Tests a one-to-one chat's settings screen, opened for the e2 colleague. setUp runs the login
 * script, refreshes the employee data, closes any leftover dialog, and fills the conversation: one
 * text from demo__e2, then two texts and a temp file from demo__e1. The first test pins the chat,
 * searches its messages and lists its files. The second adds a picked colleague to make a group.
 * tearDown deletes the conversation and logs out.
 */
package com.talnodex.im.view.activity;

import android.app.Dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.talnodex.driver.AppDriver;
import com.talnodex.employee.data.EmployeeField;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.im.message_chatting.view.ChatActivity;
import com.talnodex.im.view.impl.SearchRecordActivity;
import com.talnodex.mgm.R;
import com.talnodex.treesift.datapicker.ListAndSearchDataPickerActivity;
import com.talnodex.util.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.CrmServer;

/** A one-to-one chat's settings: pinning the chat, searching its messages and its files, making a group with the friend. */
@RunWith(RobolectricTestRunner.class)
public class UserChatSettingsJobTest {

    private final AppDriver driver = new AppDriver();

    @Before
    public void setUp() throws Exception {
        CrmServer.startForApp();
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"))) {
            driver.step(line);
        }
        EmployeeManager.getInstance().refresh();
        // a notice the main screen may show over itself is closed first
        Dialog shown = ShadowDialog.getLatestDialog();
        if (shown != null && shown.isShowing()) {
            shown.dismiss();
        }
        // Han Meimei (e2) and Li Lei (e1) exchange messages and a file.
        EMClient.getInstance().login("demo__e2", "", null);
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("The price list is ready", "demo__e1"));
        EMClient.getInstance().login("demo__e1", "", null);
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("Send me the price please", "demo__e2"));
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("See you tomorrow", "demo__e2"));
        // createTempFile puts a generated part between "offer" and ".txt", so the file list is
        // checked by prefix and suffix only.
        File file = File.createTempFile("offer", ".txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("offer".getBytes());
        }
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createFileSendMessage(file.getPath(), "demo__e2"));
    }

    @After
    public void tearDown() {
        // Deleting as demo__e1 clears only the local conversation; logging out leaves no user for
        // the next test.
        EMClient.getInstance().chatManager().deleteConversation("demo__e2", true);
        EMClient.getInstance().logout(false);
    }

    @Test
    public void pinsTheChatSearchesItsMessagesAndListsItsFiles() throws Exception {
        driver.step("open com.talnodex.im.view.activity.IMUserSettingActivity userId=demo__e2");
        assertTrue(driver.lastTexts.contains("Han Meimei"));
        // Pinning shows the pin mark and writes the pinned list to preferences under
        // top_sort_conversations.
        driver.step("click rl_switch_ahead_group");
        assertEquals(View.VISIBLE, driver.top().findViewById(R.id.iv_show_ahead).getVisibility());
        // With one chat pinned, the stored value is "0:demo__e2".
        assertEquals("0:demo__e2", PreferenceUtil.getString("top_sort_conversations", ""));

        driver.step("click group_search_records");
        assertTrue(driver.top() instanceof SearchRecordActivity);
        assertTrue(driver.lastTexts.contains("The price list is ready"));
        // Search matches text anywhere in the message, so "price" finds both messages with it, one
        // sent and one received.
        driver.step("type filter_msgrecord_edit price");
        // Both messages with "price" are found, the other one is not.
        assertTrue(driver.lastTexts.contains("Send me the price please"));
        assertTrue(driver.lastTexts.contains("The price list is ready"));
        assertFalse(driver.lastTexts.contains("See you tomorrow"));
        // A word that no message has removes all the results.
        driver.step("type filter_msgrecord_edit invoice");
        assertFalse(driver.lastTexts.contains("The price list is ready"));

        driver.step("back");
        driver.step("click ll_group_file");
        assertTrue(driver.top() instanceof GroupSettingFileActivity);
        assertTrue(driver.lastTexts.stream().anyMatch(t -> t.startsWith("offer") && t.endsWith(".txt")));
    }

    @Test
    public void makesAGroupWithTheFriendAndThePickedColleague() throws Exception {
        // the chat screen opens the settings with the friend's chat id
        String chatId = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, "e2").getLoginId();
        driver.step("open com.talnodex.im.view.activity.IMUserSettingActivity userId=" + chatId);
        driver.step("click friend_more");
        // the friend stays in the group; the picker offers the other colleagues
        assertTrue(driver.top() instanceof ListAndSearchDataPickerActivity);
        assertFalse(driver.lastTexts.contains("Han Meimei"));
        assertFalse(driver.lastTexts.contains("Li Lei"));
        // Searching "Wang" leaves one colleague, and row 0 picks that colleague.
        driver.step("type et_search Wang");
        driver.step("row rv_vertical 0");
        driver.step("click btn_confirm");
        // Creating the group takes up to ten wait steps, until the picker closes back to the
        // settings screen.
        for (int i = 0; i < 10 && driver.top() instanceof ListAndSearchDataPickerActivity; i++) {
            driver.step("wait");
        }
        assertTrue(driver.top() instanceof IMUserSettingActivity);

        driver.step("open com.talnodex.im.group.view.impl.GroupListActivity");
        // The group is named after its members joined by commas, starting with the logged-in user;
        // the list's texts are the failure message.
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Li Lei,Han Meimei,Wang Fang"));
        driver.step("click \"Li Lei,Han Meimei,Wang Fang\"");
        assertTrue(driver.top() instanceof ChatActivity);
        // The chat title adds the member count in brackets: three members.
        assertTrue(driver.lastTexts.contains("Li Lei,Han Meimei,Wang Fang(3)"));
    }
}
