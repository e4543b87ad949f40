/*
 * Drives the attendance screen through AppDriver's text steps and reaches AttendanceRemindActivity
 * from the setting item of the top-right menu. The first test types an invalid minute count, then
 * valid ones, and checks the saved preferences and the toasts. The second logs in with the steps
 * in docs/steps-login.txt, pushes a fixed-shift configuration through a chat command message,
 * saves reminder minutes and reads the alarms scheduled for AttendanceAlertService. tearDown
 * resets process-wide state both tests touch: RxJava's error handler, the chat login and
 * FixedAttendanceAlertUtils.requestCounter.
 */
package com.talnodex.location.attendance.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.talnodex.driver.AppDriver;
import com.talnodex.location.attendance.alert.FixedAttendanceAlertUtils;
import com.talnodex.location.attendance.config.AttendanceConfigStore;
import com.talnodex.location.attendance.services.AttendanceAlertService;
import com.talnodex.mgm.R;
import com.talnodex.util.PreferenceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;

import stubserver.CrmServer;

/** The attendance screen's menu opens the reminders of fixed shifts; their minutes of fixed shifts are kept for the alert scheduler; a non-number is refused; the fixed shifts the server sent get their alarms. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceRemindActivityTest {

    @Test
    public void reminderMinutesAreKeptAndANonNumberIsRefused() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        driver.step("open com.talnodex.location.page.newattendance.NAttendanceManageActivity");
        driver.step("click \"quxiao\""); // the device has no position fix: the user cancels its notice
        driver.step("click top_right_text");
        // The setting item sits in the popup window that top_right_text opens. It is found through
        // Robolectric's record of the latest popup window and clicked directly.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.setting).performClick();
        // Lets the activity started by the click come up before top() is checked.
        driver.step("wait");
        assertTrue(driver.top() instanceof AttendanceRemindActivity);
        // "1o" has a letter o in place of a zero, so it is not a number and the save must be
        // refused.
        driver.step("type attendance_remind_goto_work 1o");
        driver.step("click attendance_remind_save");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.attendance_remind_invalid),
                ShadowToast.getTextOfLatestToast());
        // Nothing is saved on refusal, so the preference still reads back as the supplied default
        // 5. This check would also pass if the key had never been written.
        assertEquals("5", PreferenceUtil.getString(AttendanceRemindActivity.KEY_GOTO_WORK_TIME, "5"));
        // The screen stays open after a refused save, so the user can correct the value.
        assertFalse(driver.top().isFinishing());

        driver.step("type attendance_remind_goto_work 10");
        driver.step("type attendance_remind_gooff_work 15");
        driver.step("click attendance_remind_save");
        assertEquals("10", PreferenceUtil.getString(AttendanceRemindActivity.KEY_GOTO_WORK_TIME, null));
        assertEquals("15", PreferenceUtil.getString(AttendanceRemindActivity.KEY_GOOFF_WORK_TIME, null));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.attendance_remind_saved),
                ShadowToast.getTextOfLatestToast());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.setErrorHandler(null);
        EMClient.getInstance().logout(true);
        // Reset so the next test starts counting alert requests from zero.
        FixedAttendanceAlertUtils.requestCounter = 0;
    }

    @Test
    public void theServersFixedShiftsGetRemindersBeforeSignInAndAfterSignOut() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        // Each line of the login file is run as one driver step. This gives the chat client a
        // current user before the command message is addressed to it.
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"))) {
            driver.step(line);
        }
        // the server hands the enterprise's fixed shifts over the chat's command messages (426)
        String tomorrow = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 24 * 3600 * 1000L));
        // The configuration holds one shift, b1, with sign-in at 09:00 and sign-out at 18:00 on
        // tomorrow's date.
        String config = "{\"attendType\":\"0\",\"workClassInfo\":[{\"date\":\"" + tomorrow + "\",\"classInfo\":"
                + "[{\"timeBucketCode\":\"b1\",\"name\":\"Day\",\"signInTime\":\"09:00\",\"signOutTime\":\"18:00\",\"flag\":\"1\"}]}]}";
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
        message.setFrom("server");
        message.setTo(EMClient.getInstance().getCurrentUser());
        message.addBody(new EMCmdMessageBody("cmd"));
        message.setAttribute("type", "426");
        message.setAttribute("id", "m426");
        // The content attribute carries the JSON as Base64 of its UTF-8 bytes.
        message.setAttribute("content", Base64.getEncoder().encodeToString(config.getBytes(StandardCharsets.UTF_8)));
        EMClient.getInstance().chatManager().sendMessage(message);
        // The configuration is stored asynchronously. Polling 50 times at 100 ms gives it about 5
        // s before the screen is opened.
        for (int i = 0; i < 50 && AttendanceConfigStore.getAttendanceConfig() == null; i++) {
            Thread.sleep(100);
        }

        driver.step("open com.talnodex.location.page.newattendance.NAttendanceManageActivity");
        driver.step("click \"quxiao\""); // the device has no position fix: the user cancels its notice
        driver.step("click top_right_text");
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.setting).performClick();
        driver.step("wait");
        driver.step("type attendance_remind_goto_work 10");
        driver.step("type attendance_remind_gooff_work 15");
        driver.step("click attendance_remind_save");

        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        List<Long> times = new ArrayList<>();
        // Only alarms whose PendingIntent targets AttendanceAlertService are collected, so other
        // alarms the app schedules do not affect the check.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (AttendanceAlertService.class.getName().equals(intent.getComponent().getClassName())) {
                times.add(alarm.getTriggerAtMs());
            }
        }
        SimpleDateFormat minute = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // 10 minutes before the 09:00 sign-in gives 08:50, and 15 minutes after the 18:00 sign-out
        // gives 18:15. times.toString() is the failure message, so a failure prints every trigger
        // time found.
        assertTrue(times.toString(), times.contains(minute.parse(tomorrow + " 08:50").getTime()));
        assertTrue(times.toString(), times.contains(minute.parse(tomorrow + " 18:15").getTime()));
    }
}
