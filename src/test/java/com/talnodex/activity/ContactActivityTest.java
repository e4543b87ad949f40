package com.talnodex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.talnodex.driver.AppDriver;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.im.group.view.impl.GroupListActivity;
import com.talnodex.mgm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.CrmServer;

/** The address book lists the colleagues and leads to the group chats. */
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

        driver.step("open com.talnodex.activity.ContactActivity");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Han Meimei"));
        assertTrue(driver.lastTexts.contains("Li Lei"));
        // the entries' header and the four colleagues
        assertEquals(5, ((ListView) driver.top().findViewById(R.id.country_lvcountry)).getCount());
        assertTrue(driver.lastTexts.contains("tongxunlu"));

        driver.step("click group_chat");
        assertTrue(driver.top() instanceof GroupListActivity);
        // both screens closed, so that they stop following the events of the tests after this one
        driver.step("back");
        driver.step("back");
    }
}
