package com.talnodex.location.attendance.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.talnodex.driver.AppDriver;
import com.talnodex.mgm.R;
import com.talnodex.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.CrmServer;

/** The attendance screen's menu opens the reminders of fixed shifts; their minutes of fixed shifts are kept for the alert scheduler; a non-number is refused. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceRemindActivityTest {

    @Test
    public void reminderMinutesAreKeptAndANonNumberIsRefused() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        driver.step("open com.talnodex.location.page.newattendance.NAttendanceManageActivity");
        driver.step("click top_right_text");
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.setting).performClick();
        driver.step("wait");
        assertTrue(driver.top() instanceof AttendanceRemindActivity);
        driver.step("type attendance_remind_goto_work 1o");
        driver.step("click attendance_remind_save");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.attendance_remind_invalid),
                ShadowToast.getTextOfLatestToast());
        assertEquals("5", PreferenceUtil.getString(AttendanceRemindActivity.KEY_GOTO_WORK_TIME, "5"));
        assertFalse(driver.top().isFinishing());

        driver.step("type attendance_remind_goto_work 10");
        driver.step("type attendance_remind_gooff_work 15");
        driver.step("click attendance_remind_save");
        assertEquals("10", PreferenceUtil.getString(AttendanceRemindActivity.KEY_GOTO_WORK_TIME, null));
        assertEquals("15", PreferenceUtil.getString(AttendanceRemindActivity.KEY_GOOFF_WORK_TIME, null));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.attendance_remind_saved),
                ShadowToast.getTextOfLatestToast());
    }
}
