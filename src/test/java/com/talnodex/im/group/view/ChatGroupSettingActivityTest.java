package com.talnodex.im.group.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.talnodex.application.SOSApplication;
import com.talnodex.driver.AppDriver;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.im.model.dao.GroupOperationHandler;
import com.talnodex.mgm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.CrmServer;

/** A group's settings show its members and name, and rename it, refusing an empty name. */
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
        GroupOperationHandler.createGroup(RuntimeEnvironment.getApplication(), "e2,e3");
        for (int i = 0; i < 50 && !SOSApplication.getInstance().getGroupMap().containsKey("g1"); i++) {
            Thread.sleep(100);
        }

        driver.step("open com.talnodex.im.group.view.ChatGroupSettingActivity intent_group_id=g1");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Han Meimei"));
        assertTrue(driver.lastTexts.contains("Wang Fang"));
        assertTrue(driver.lastTexts.contains("quanqunchengyuan_3)"));

        driver.step("click rl_group_name");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.group_change_value)).setText(" ");
        dialog.findViewById(R.id.group_setting_dialog_ok).performClick();
        assertEquals("qunmingchengbunengweikong", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.group_change_value)).setText("Harbour deal");
        dialog.findViewById(R.id.group_setting_dialog_ok).performClick();
        driver.step("wait");

        assertEquals("Harbour deal", SOSApplication.getInstance().getGroupMap().get("g1").getGroupName());
        assertTrue(driver.lastTexts.contains("Harbour deal"));
        // closed, so that it stops following the group events of the tests after this one
        driver.step("back");
    }
}
