/*
 * Runs WorkRuleActivity against the server started in setUp, as employee e1. It is reached once
 * from the attendance screen's menu and checked for shift names, times and the sign place. It is
 * opened once directly, after the attendanceRules entry is removed from the server's store, and
 * checked for the no-rule notice. The employee code is saved in setUp and restored in tearDown.
 */
package com.talnodex.location.page.newattendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.talnodex.StringResolver;
import com.talnodex.data.UserInfo;
import com.talnodex.driver.AppDriver;
import com.talnodex.mgm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.CrmServer;

/** The attendance screen's menu opens the work rules, which list the shifts and sign places of the user's attendance rule; without a rule the screen says none is set. */
@RunWith(RobolectricTestRunner.class)
public class WorkRuleActivityTest {

    private final AppDriver driver = new AppDriver();
    private CrmServer server;
    private String empCode;

    @Before
    public void setUp() throws Exception {
        server = CrmServer.startForApp();
        empCode = UserInfo.getUserInfo().getEmpCode();
        UserInfo.getUserInfo().setEmpCode("e1");
    }

    @After
    public void tearDown() {
        UserInfo.getUserInfo().setEmpCode(empCode);
    }

    @Test
    public void listsTheShiftsAndSignPlaces() throws Exception {
        driver.step("open com.talnodex.location.page.newattendance.NAttendanceManageActivity");
        driver.step("click \"quxiao\""); // the device has no position fix: the user cancels its notice
        driver.step("click top_right_text");
        // The plan item sits in the popup window that top_right_text opens. It is found through
        // Robolectric's latest popup window and clicked directly.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.plan).performClick();
        // Lets the activity started by the click come up before top() is checked.
        driver.step("wait");
        assertTrue(driver.top() instanceof WorkRuleActivity);
        assertTrue(driver.lastTexts.contains("Morning"));
        // Each shift is expected as one text holding its start and end, such as 09:00 - 12:00.
        assertTrue(driver.lastTexts.contains("09:00 - 12:00"));
        assertTrue(driver.lastTexts.contains("13:30 - 18:00"));
        assertTrue(driver.lastTexts.contains("Head office"));
    }

    @Test
    public void withoutARuleItSaysNoneIsSet() throws Exception {
        // The rules are removed from the server's store before the screen opens, so its request
        // finds no rule.
        server.store.remove("attendanceRules");
        driver.step("open com.talnodex.location.page.newattendance.WorkRuleActivity");
        assertEquals(View.VISIBLE, driver.top().findViewById(R.id.load_rest_linear).getVisibility());
        assertEquals(StringResolver.getString(R.string.shangweipeizhikaoqin),
                ((TextView) driver.top().findViewById(R.id.tv_notip)).getText().toString());
    }
}
