/*
 * Runs ScheduleAlarmService on the test thread through Robolectric's intent-service controller. It
 * reads what the service posted to the shadow notification and alarm managers. setUp gives the
 * user a session and stores three visits timed from one captured now: two in state 1 already past
 * their due time, and one in state 2. The visiting-schedule pass must announce the overdue visits
 * in one notification. The unfinished pass must only set an alarm for a visit due later, and
 * nothing happens without a session.
 */
package com.talnodex.schedule.alarm.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.talnodex.data.UserInfo;
import com.talnodex.visit.ScheduleSyncManager;
import com.talnodex.visit.entity.ScheduleEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.CrmServer;

/** Visits still running past their due time are announced; a later due time only sets an alarm. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleAlarmServiceTest {

    /**
     * 3 600 000 ms. The long literal makes the whole constant a long.
     */
    private static final long HOUR = 60 * 60 * 1000L;
    private final Gson gson = new Gson();
    /**
     * Captured once in setUp, so stored times and the expected alarm time share one base.
     */
    private long now;

    @Before
    public void setUp() throws Exception {
        CrmServer.startForApp();
        UserInfo.getUserInfo().setSessionId("session-1");
        now = System.currentTimeMillis();
        // v1 was due an hour ago and v2 half an hour ago, both still in state 1. v3 is past due
        // too but is in state 2.
        store("v1", "Visit Blue River", now - 3 * HOUR, now - HOUR, "1");
        store("v2", "Visit Mill Lane", now - HOUR, now - HOUR / 2, "1");
        store("v3", "Visit Done", now - 3 * HOUR, now - 2 * HOUR, "2");
    }

    private void store(String id, String name, long start, long due, String state) {
        // The same value fills endTime and dueTime, so the visit's due time is its end.
        ScheduleEntity schedule = gson.fromJson("{\"id\":\"" + id + "\",\"name\":\"" + name + "\",\"type\":\"1\","
                + "\"startTime\":" + start + ",\"endTime\":" + due + ",\"dueTime\":" + due
                + ",\"state\":{\"code\":\"" + state + "\"}}", ScheduleEntity.class);
        ScheduleSyncManager.getInst().insertOrReplaceExecSelf(gson, schedule);
    }

    private void run(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScheduleAlarmService.class);
        intent.putExtra(ScheduleAlarmService.TYPE, type);
        // create() followed by handleIntent() runs the intent's handling synchronously, so its
        // results are in place when run returns.
        Robolectric.buildIntentService(ScheduleAlarmService.class, intent).create().handleIntent();
    }

    private List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Every notification posted so far, as recorded by the shadow of the system service.
        return shadowOf(manager).getAllNotifications();
    }

    private AlarmManager alarms() {
        return (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
    }

    @Test
    public void visitsPastTheirDueTimeAreAnnounced() {
        run(ScheduleAlarmService.SERVICE_VISITING_SCHEDULE);
        assertEquals(1, notifications().size());
        // One notification names both overdue visits and leaves out the state-2 visit.
        String text = shadowOf(notifications().get(0)).getContentText().toString();
        assertTrue(text, text.contains("Visit Blue River"));
        assertTrue(text, text.contains("Visit Mill Lane"));
        assertTrue(text, !text.contains("Visit Done"));
        // The text opens with a visit name and holds a 2 after a line break, with two visits
        // overdue.
        assertTrue(text, text.startsWith("Visit") && text.contains("\n2"));
    }

    @Test
    public void aVisitDueLaterSetsAnAlarmInsteadOfAnAlert() {
        // Due 2 hours after now, so the expected trigger is now + 7 200 000 ms.
        store("v4", "Visit Later", now, now + 2 * HOUR, "1");
        run(ScheduleAlarmService.SERVICE_UNFINISHED);
        assertTrue(notifications().isEmpty());
        assertEquals(now + 2 * HOUR, shadowOf(alarms()).getNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void nothingIsAnnouncedWhenLoggedOut() {
        // A null session ID must make the service do nothing: no notification and no alarm.
        UserInfo.getUserInfo().setSessionId(null);
        run(ScheduleAlarmService.SERVICE_UNFINISHED);
        assertTrue(notifications().isEmpty());
        assertNull(shadowOf(alarms()).getNextScheduledAlarm());
    }
}
