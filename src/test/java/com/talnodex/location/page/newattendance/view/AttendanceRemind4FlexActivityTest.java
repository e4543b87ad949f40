/*
 * Drives AttendanceRemind4FlexActivity for employee e2, reached from the attendance screen's menu.
 * Times are set through the picker dialog that pickInDialog fills in. After the default labels are
 * checked, the test picks a sign-out time the screen refuses with a toast, then one it accepts. It
 * then leaves the screen and checks the JSON kept in preferences. The flex settings and the
 * employee code are shared state, so tearDown resets both.
 */
package com.talnodex.location.page.newattendance.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.talnodex.StringResolver;
import com.talnodex.data.UserInfo;
import com.talnodex.driver.AppDriver;
import com.talnodex.mgm.R;
import com.talnodex.util.PreferenceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.CrmServer;

/** The flexible-hours reminders, from the menu of a flexible employee's attendance screen: the defaults show, a sign-out time before the sign-in time is refused,
 * and leaving the screen keeps the settings the alarms read. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceRemind4FlexActivityTest {

    private final AppDriver driver = new AppDriver();

    /**
     * Read when the test instance is built, before the test sets e2.
     */
    private final String empCode = UserInfo.getUserInfo().getEmpCode();

    @After
    public void tearDown() {
        // Emptying the flex settings keeps the saved 17:45 and 8:30 from reaching later tests.
        PreferenceUtil.saveFlexAlarmSettings("");
        UserInfo.getUserInfo().setEmpCode(empCode);
    }

    @Test
    public void editsAndKeepsTheReminders() throws Exception {
        CrmServer.startForApp();
        PreferenceUtil.saveFlexAlarmSettings("");
        UserInfo.getUserInfo().setEmpCode("e2");
        driver.step("open com.talnodex.location.page.newattendance.NAttendanceManageActivity");
        driver.step("click \"quxiao\""); // the device has no position fix: the user cancels its notice
        driver.step("click top_right_text");
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.setting).performClick();
        driver.step("wait");
        assertTrue(driver.top() instanceof AttendanceRemind4FlexActivity);
        assertEquals("8:30", text(R.id.check_in_time_label));
        assertEquals(StringResolver.getString(R.string.gongzuoshichangdadaoyaoqiu), text(R.id.check_out_time_label));

        // Earlier toasts are cleared, so the next assertion reads only the toast from this pick.
        ShadowToast.reset();
        // 8:00 lies before the 8:30 sign-in, so it is refused and the label keeps its default
        // text.
        pickInDialog("check_out_remind", false, 8, 0);
        assertEquals(StringResolver.getString(R.string.kaoqinqiantuishijianbudezaoyu), ShadowToast.getTextOfLatestToast());
        assertEquals(StringResolver.getString(R.string.gongzuoshichangdadaoyaoqiu), text(R.id.check_out_time_label));

        pickInDialog("check_out_remind", false, 17, 45);
        assertEquals("17:45", text(R.id.check_out_time_label));

        // Leaving through top_left_text is expected to write the settings, so they are read only
        // after it.
        driver.step("click top_left_text");
        String saved = PreferenceUtil.getFlexAlarmSettings();
        assertTrue(saved, saved.contains("\"flex_alarm_singOut\":\"17:45\""));
        assertTrue(saved, saved.contains("\"flex_alarm_is_time_satisfied\":\"0\""));
        assertTrue(saved, saved.contains("\"flex_alarm_singIn\":\"8:30\""));
    }

    private void pickInDialog(String row, boolean switchOn, int hour, int minute) throws Exception {
        driver.step("click " + row);
        // The latest dialog is the one the row click opened. Its switch and pickers are set
        // directly, and the positive button confirms.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.remind_switch)).setChecked(switchOn);
        ((NumberPicker) dialog.findViewById(R.id.remind_hour)).setValue(hour);
        ((NumberPicker) dialog.findViewById(R.id.remind_minute)).setValue(minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the toast and the label update caused by the confirmation settle before they are
        // read.
        driver.step("wait");
    }

    private String text(int id) {
        return ((TextView) driver.top().findViewById(id)).getText().toString();
    }
}
