package com.talnodex.desktop_widget.schedule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnodex.data.UserInfo;
import com.talnodex.mgm.AppResources;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Calendar;

import stubserver.CrmServer;

/** The schedule widget lists the user's schedules of today, not those of another day; logged out it lists none. */
@RunWith(RobolectricTestRunner.class)
public class SchedulesWidgetTest {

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
        Calendar noon = Calendar.getInstance();
        noon.set(Calendar.HOUR_OF_DAY, 12);
        long today = noon.getTimeInMillis();
        server.table("schedules").add(schedule("w1", "Visit Acme today", today));
        server.table("schedules").add(schedule("w2", "Call Globex today", today + 3600 * 1000));
        server.table("schedules").add(schedule("w3", "Visit next week", today + 7 * 24 * 3600 * 1000L));

        RemoteViewsService.RemoteViewsFactory factory = loadedFactory();
        assertEquals(2, factory.getCount());
        assertEquals("Visit Acme today", name(factory, 0));
        assertEquals("Call Globex today", name(factory, 1));
    }

    @Test
    public void listsNoneWhenLoggedOut() throws Exception {
        CrmServer.startForApp();
        UserInfo.getUserInfo().setSessionId(null);
        assertEquals(0, loadedFactory().getCount());
    }

    private static JsonObject schedule(String id, String name, long start) {
        return JsonParser.parseString("{\"scheduleId\":\"" + id + "\",\"name\":\"" + name + "\",\"type\":\"2\",\"startTime\":"
                + start + ",\"state\":{\"code\":\"0\",\"name\":\"s0\"},\"executors\":[{\"empCode\":\"e1\",\"empName\":\"Li Lei\"}]}").getAsJsonObject();
    }

    private static RemoteViewsService.RemoteViewsFactory loadedFactory() throws InterruptedException {
        Thread.sleep(1100);
        ListViewService service = Robolectric.setupService(ListViewService.class);
        RemoteViewsService.RemoteViewsFactory factory = service.onGetViewFactory(new Intent());
        factory.onCreate();
        for (int i = 0; i < 200 && (CrmServer.busy() || ScheduleDataManager.getInstance().getStatus() == 2001); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        factory.onDataSetChanged();
        return factory;
    }

    private static String name(RemoteViewsService.RemoteViewsFactory factory, int position) {
        View row = factory.getViewAt(position).apply(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()));
        return ((TextView) row.findViewById(AppResources.IdRes2.tv_schedule_name)).getText().toString();
    }
}
