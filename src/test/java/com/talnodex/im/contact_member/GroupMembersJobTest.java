package com.talnodex.im.contact_member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.talnodex.application.SOSApplication;
import com.talnodex.driver.AppDriver;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.im.model.dao.GroupOperationHandler;
import com.talnodex.im.model.entity.ContactEntity;
import com.talnodex.mgm.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.CrmServer;

/** A chat group's members: listed, searched, and one more added by the group's owner. */
@RunWith(RobolectricTestRunner.class)
public class GroupMembersJobTest {

    private final AppDriver driver = new AppDriver();

    @Before
    public void setUp() throws Exception {
        CrmServer.startForApp();
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"))) {
            driver.step(line);
        }
        EmployeeManager.getInstance().refresh();
        Dialog shown = ShadowDialog.getLatestDialog();
        if (shown != null && shown.isShowing()) {
            shown.dismiss();
        }
        GroupOperationHandler.createGroup(RuntimeEnvironment.getApplication(), "e2");
        for (int i = 0; i < 50 && !SOSApplication.getInstance().getGroupMap().containsKey("g1"); i++) {
            Thread.sleep(100);
        }
    }

    @Test
    public void listsSearchesAndAddsMembers() throws Exception {
        driver.step("open com.talnodex.im.contact_member.GroupMemberListActivity groupId=g1");
        assertTrue(driver.lastTexts.contains("Li Lei"));
        assertTrue(driver.lastTexts.contains("Han Meimei"));
        // The owner may add and remove members.
        assertEquals(View.VISIBLE, driver.top().findViewById(R.id.add).getVisibility());
        assertEquals(View.VISIBLE, driver.top().findViewById(R.id.delete).getVisibility());

        driver.step("type filter_edit Han");
        assertTrue(driver.lastTexts.contains("Han Meimei"));
        assertFalse(driver.lastTexts.contains("Li Lei"));
        driver.step("type filter_edit ");

        driver.step("click add");
        Activity picker = driver.top();
        picker.setResult(Activity.RESULT_OK, new Intent().putExtra("newmembers", "e3"));
        picker.finish();
        driver.step("wait");
        driver.step("wait");
        assertTrue(driver.top() instanceof GroupMemberListActivity);
        ListView list = driver.top().findViewById(R.id.country_lvcountry);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Wang Fang", ((ContactEntity) list.getAdapter().getItem(2)).getName());
    }
}
