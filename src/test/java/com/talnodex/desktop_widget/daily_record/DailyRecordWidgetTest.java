package com.talnodex.desktop_widget.daily_record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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

import stubserver.CrmServer;

/** The daily records widget lists the daily records the server holds, one row each with the sender and the template;
 * logged out it lists none. */
@RunWith(RobolectricTestRunner.class)
public class DailyRecordWidgetTest {

    @After
    public void tearDown() {
        UserInfo.getUserInfo().setSessionId(null);
    }

    @Test
    public void listsTheDailyRecords() throws Exception {
        CrmServer server = CrmServer.startForApp();
        UserInfo.getUserInfo().setSessionId("s1");
        server.store.remove("dailies");
        server.table("dailies").add(daily("d1", "Li Lei", "Daily log"));
        server.table("dailies").add(daily("d2", "Han Mei", "Weekly log"));

        RemoteViewsService.RemoteViewsFactory factory = loadedFactory();
        assertEquals(2, factory.getCount());
        assertTrue(title(factory, 0).startsWith("Li Lei"));
        assertTrue(title(factory, 0).endsWith("Daily log"));
        assertTrue(title(factory, 1).endsWith("Weekly log"));
    }

    @Test
    public void listsNoneWhenLoggedOut() throws Exception {
        CrmServer.startForApp();
        UserInfo.getUserInfo().setSessionId(null);
        assertEquals(0, loadedFactory().getCount());
    }

    private static JsonObject daily(String detailId, String sender, String template) {
        return JsonParser.parseString("{\"detailId\":\"" + detailId + "\",\"templateId\":\"t-log\",\"empCode\":\"e1\",\"empName\":\""
                + sender + "\",\"createTime\":\"1700000000000\",\"summary\":{\"template\":{\"name\":\"" + template
                + "\"},\"view\":{\"forms\":[{\"key\":\"Done\",\"value\":\"3 visits\"}]}}}").getAsJsonObject();
    }

    private static RemoteViewsService.RemoteViewsFactory loadedFactory() throws InterruptedException {
        Thread.sleep(1100);
        ListViewService service = Robolectric.setupService(ListViewService.class);
        RemoteViewsService.RemoteViewsFactory factory = service.onGetViewFactory(new Intent());
        factory.onCreate();
        for (int i = 0; i < 200 && (CrmServer.busy() || DailyRecordManager.getInstance().getState() == DailyRecordManager.STATE_LOADING); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        factory.onDataSetChanged();
        return factory;
    }

    private static String title(RemoteViewsService.RemoteViewsFactory factory, int position) {
        View row = factory.getViewAt(position).apply(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()));
        return ((TextView) row.findViewById(AppResources.IdRes2.tv_title)).getText().toString();
    }
}
