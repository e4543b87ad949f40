/*
 * Checks the flexible-hours alarm path of AttendanceAlertService. A sign-in for time bucket f1 is
 * placed in the server's attendanceSigns table, then both the sign-in and the sign-out alarm
 * intents are delivered, and only the sign-out notification is expected. The employee code and the
 * module authorities live in process-wide singletons, so they are changed for the test and put
 * back in tearDown.
 */
package com.talnodex.location.attendance.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.talnodex.StringResolver;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.data.UserInfo;
import com.talnodex.lib.authority.data.entity.ModuleAuthority;
import com.talnodex.mgm.R;
import com.talnodex.util.PreferenceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;

import stubserver.CrmServer;

/** The flexible-hours alarm reminds of a sign the server does not hold for the day (here the
 * sign-out), and not of one it holds (the sign-in). */
@RunWith(RobolectricTestRunner.class)
public class AttendanceAlertServiceTest {

    /**
     * Read when the test instance is built, before the test changes it, so tearDown can restore
     * the singleton's value.
     */
    private final String empCode = UserInfo.getUserInfo().getEmpCode();

    @After
    public void tearDown() {
        UserInfo.getUserInfo().setEmpCode(empCode);
        // Undoes the attendance authority granted at the start of the test, so later tests see no
        // module authorities from here.
        AuthorityManager.getInstance().setModuleAuthorities(null);
    }

    @Test
    public void remindsOnlyOfTheMissingSign() throws Exception {
        CrmServer server = CrmServer.startForApp();
        UserInfo.getUserInfo().setEmpCode("e2");
        // Employee e2 gets the M_ATTENDANCE module authority. This is the state under which the
        // alarms are expected to notify.
        AuthorityManager.getInstance().setModuleAuthorities(Arrays.asList(new ModuleAuthority("M_ATTENDANCE", "attendance")));
        // The flex alarm settings are emptied first, so values saved by an earlier test do not
        // change which reminders fire.
        PreferenceUtil.saveFlexAlarmSettings("");
        JsonObject signIn = new JsonObject();
        signIn.addProperty("empCode", "e2");
        signIn.addProperty("signType", "0");
        // The sign time is now, so it falls on the same day as the date extra that alarm() formats
        // from the current date.
        signIn.addProperty("signTime", String.valueOf(System.currentTimeMillis()));
        signIn.addProperty("timeBucketCode", "f1");
        server.table("attendanceSigns").add(signIn);
        Robolectric.buildActivity(Activity.class).setup();

        AttendanceAlertService service = Robolectric.setupService(AttendanceAlertService.class);
        // The last argument is the start id. The distinct ids 1 and 2 make these two separate
        // starts of the same service.
        service.onStartCommand(alarm(AttendanceAlertService.ATTENDANCE_IN), 0, 1);
        service.onStartCommand(alarm(AttendanceAlertService.ATTENDANCE_OUT), 0, 2);

        ShadowNotificationManager notifications = shadowOf((NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
        // The notification appears asynchronously. Each pass idles the main looper by 50 ms of
        // virtual time and sleeps 20 ms of real time so other threads can finish. After 200 passes
        // (about 4 s of real sleep) the loop gives up, and the assertion below fails.
        for (int i = 0; i < 200 && notifications.getNotification(AttendanceAlertService.ATTENDANCE_OUT_NOTIFICATION) == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        Notification signOut = notifications.getNotification(AttendanceAlertService.ATTENDANCE_OUT_NOTIFICATION);
        assertNotNull(signOut);
        assertEquals(StringResolver.getString(R.string.kaoqinqiantui), signOut.extras.getString(Notification.EXTRA_TITLE));
        // This is checked only after the sign-out notification arrived, so a sign-in notification
        // started first has had at least as long to appear.
        assertNull(notifications.getNotification(AttendanceAlertService.ATTENDANCE_IN_NOTIFICATION));
    }

    /**
     * Builds the intent an alarm delivers: flexible attendance, the given in or out type, time
     * bucket f1 matching the seeded sign, and today's date as yyyy-MM-dd.
     */
    private static Intent alarm(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AttendanceAlertService.class);
        intent.putExtra(AttendanceAlertService.ATTENDANCETYPE, AttendanceAlertService.FLEX_ATTENDANCE);
        intent.putExtra(AttendanceAlertService.TYPE, type);
        intent.putExtra("timeBucketCode", "f1");
        intent.putExtra("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        return intent;
    }
}
