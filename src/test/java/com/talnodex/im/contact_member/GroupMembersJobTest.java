/*
 * Checks a group's member list screen: the listed members, the owner's add and delete controls,
 * the search filter and adding a member through the picker. setUp signs in through the step file,
 * refreshes employees, dismisses any dialog still showing, then creates a group. It polls the
 * application's group map until g1 appears, because creation completes after the call returns.
 * Both tests open the list for g1 as its owner.
 */
package com.talnodex.im.contact_member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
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

    /**
     * JUnit builds a new instance for each test, so every test gets a fresh driver and setUp signs
     * it in anew.
     */
    private final AppDriver driver = new AppDriver();

    @Before
    public void setUp() throws Exception {
        CrmServer.startForApp();
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"))) {
            driver.step(line);
        }
        EmployeeManager.getInstance().refresh();
        Dialog shown = ShadowDialog.getLatestDialog();
        // A dialog left open would cover the screens opened later; the null check covers the case
        // where none was shown.
        if (shown != null && shown.isShowing()) {
            shown.dismiss();
        }
        // The member ids are passed as one string; the group created here is expected to get the
        // id g1.
        GroupOperationHandler.createGroup(RuntimeEnvironment.getApplication(), "demo__e3");
        // 50 polls of 100 ms bound the wait near five seconds; if g1 never appears the loop simply
        // ends and the test fails later.
        for (int i = 0; i < 50 && !SOSApplication.getInstance().getGroupMap().containsKey("g1"); i++) {
            Thread.sleep(100);
        }
    }

    @Test
    public void listsSearchesAndAddsMembers() throws Exception {
        driver.step("open com.talnodex.im.contact_member.GroupMemberListActivity groupId=g1");
        assertTrue(driver.lastTexts.contains("Li Lei"));
        assertTrue(driver.lastTexts.contains("Wang Fang"));
        // The owner may add and remove members.
        assertEquals(View.VISIBLE, driver.top().findViewById(R.id.add).getVisibility());
        assertEquals(View.VISIBLE, driver.top().findViewById(R.id.delete).getVisibility());

        driver.step("type filter_edit Wang");
        assertTrue(driver.lastTexts.contains("Wang Fang"));
        assertFalse(driver.lastTexts.contains("Li Lei"));
        // Typing an empty filter clears the search, so the list is unfiltered again before the
        // add.
        driver.step("type filter_edit ");

        // the picker lists the user's department: Li Lei, Han Meimei
        driver.step("click add");
        // Row 1 picks the department member who is not yet in the group.
        driver.step("row rv_vertical 1");
        driver.step("click btn_confirm");
        driver.step("wait");
        assertTrue(driver.top() instanceof GroupMemberListActivity);
        ListView list = driver.top().findViewById(R.id.country_lvcountry);
        // Three rows now: the two earlier members plus the new one, which the adapter puts at
        // position 0.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Han Meimei", ((ContactEntity) list.getAdapter().getItem(0)).getName());
    }

    @Test
    public void aSearchAfterAddingAMemberFindsTheNewMember() throws Exception {
        driver.step("open com.talnodex.im.contact_member.GroupMemberListActivity groupId=g1");
        // The filter is left active before adding, to check that a later search still covers a
        // member added meanwhile.
        driver.step("type filter_edit Wang");
        driver.step("click add");
        driver.step("row rv_vertical 1");
        driver.step("click btn_confirm");
        driver.step("wait");
        driver.step("type filter_edit Han");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Han Meimei"));
        // Only names matching the new filter remain, so the earlier search result is not left on
        // screen.
        assertFalse(driver.lastTexts.contains("Wang Fang"));
    }
}
