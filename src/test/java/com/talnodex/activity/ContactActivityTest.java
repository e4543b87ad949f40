package com.talnodex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.talnodex.driver.AppDriver;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.im.group.view.impl.GroupListActivity;
import com.talnodex.im.message_chatting.view.ChatActivity;
import com.talnodex.mgm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.CrmServer;

/** The messages tab's address book lists the colleagues, leads to the group chats and its search opens a colleague's chat. */
@RunWith(RobolectricTestRunner.class)
public class ContactActivityTest {

    @Test
    public void listsTheColleaguesAndLeadsToTheGroupChats() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"))) {
            driver.step(line);
        }
        EmployeeManager.getInstance().refresh();

        driver.step("click \"xiaoxi\"");
        driver.step("click \"tongxunlu\"");
        assertTrue(driver.top() instanceof ContactActivity);
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Han Meimei"));
        assertTrue(driver.lastTexts.contains("Li Lei"));
        // the entries' header and the four colleagues
        assertEquals(5, ((ListView) driver.top().findViewById(R.id.country_lvcountry)).getCount());
        assertTrue(driver.lastTexts.contains("tongxunlu"));

        driver.step("click group_chat");
        assertTrue(driver.top() instanceof GroupListActivity);
        driver.step("back");

        driver.step("click \"sousuo\"");
        driver.step("type et_search Han");
        driver.step("row listview 0");
        assertTrue(driver.top() instanceof ChatActivity);
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Han Meimei"));
        // the screens closed, so that they stop following the events of the tests after this one
        driver.step("back");
        driver.step("back");
        driver.step("back");
    }
}
