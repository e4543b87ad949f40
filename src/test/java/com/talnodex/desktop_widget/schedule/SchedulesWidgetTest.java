/*
 * Puts three schedules for employee e1 into the stub server, two today (at noon and an hour later)
 * and one a week on, and checks that the schedule widget lists only today's two, in start order;
 * logged out it must list none. The shared UserInfo's session and employee code are changed per
 * test and put back afterwards.
 */
package com.talnodex.desktop_widget.schedule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnodex.data.UserInfo;
import com.talnodex.desktop_widget.WidgetHost;
import com.talnodex.mgm.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Calendar;

import stubserver.CrmServer;

/** The schedule widget on the home screen lists the user's schedules of today, not those of another day; logged out it lists none. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetHost.class)
public class SchedulesWidgetTest {

    /**
     * Read when the test instance is built, before a test sets "e1", so tearDown can restore the
     * employee code the process had.
     */
    private final String empCode = UserInfo.getUserInfo().getEmpCode();

    @After
    public void tearDown() {
        UserInfo.getUserInfo().setSessionId(null);
        UserInfo.getUserInfo().setEmpCode(empCode);
    }

    @Test
    public void listsTodaysSchedules() throws Exception {
        CrmServer server = CrmServer.startForApp();
        UserInfo.getUserInfo().setEmpCode("e1");
        UserInfo.getUserInfo().setSessionId("s1");
        // Noon keeps both of today's schedules on today's date: 12:00 plus 3,600,000 ms is 13:00,
        // whatever the current hour is.
        Calendar noon = Calendar.getInstance();
        noon.set(Calendar.HOUR_OF_DAY, 12);
        long today = noon.getTimeInMillis();
        server.table("schedules").add(schedule("w1", "Visit Acme today", today));
        server.table("schedules").add(schedule("w2", "Call Globex today", today + 3600 * 1000));
        // 7 * 24 * 3600 * 1000L is 604,800,000 ms, a week later and so on another day.
        server.table("schedules").add(schedule("w3", "Visit next week", today + 7 * 24 * 3600 * 1000L));

        ListView list = loadedList();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Visit Acme today", WidgetHost.text(list, 0, R.id.tv_schedule_name));
        assertEquals("Call Globex today", WidgetHost.text(list, 1, R.id.tv_schedule_name));
    }

    @Test
    public void listsNoneWhenLoggedOut() throws Exception {
        CrmServer.startForApp();
        UserInfo.getUserInfo().setSessionId(null);
        assertEquals(0, loadedList().getAdapter().getCount());
    }

    private static JsonObject schedule(String id, String name, long start) {
        // The executor's empCode e1 matches the code the test sets, and startTime goes in as a
        // JSON number of milliseconds.
        return JsonParser.parseString("{\"scheduleId\":\"" + id + "\",\"name\":\"" + name + "\",\"type\":\"2\",\"startTime\":"
                + start + ",\"state\":{\"code\":\"0\",\"name\":\"s0\"},\"executors\":[{\"empCode\":\"e1\",\"empName\":\"Li Lei\"}]}").getAsJsonObject();
    }

    /** The widget added to the home screen, its list shown once the schedules are loaded. */
    private static ListView loadedList() throws InterruptedException {
        Thread.sleep(1100);
        ListView list = WidgetHost.addList(SchedulesWidgetProvider.class);
        // Up to 200 rounds of 50 ms on the app clock plus 20 ms of real sleep, waiting while the
        // server is busy or the manager's status is 2001.
        for (int i = 0; i < 200 && (CrmServer.busy() || ScheduleDataManager.getInstance().getStatus() == 2001); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        WidgetHost.dataChanged(list);
        return list;
    }
}
