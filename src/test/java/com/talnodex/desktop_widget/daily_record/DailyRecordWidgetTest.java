/*
 * Seeds the stub CRM server with daily records, sets or clears the shared user's session, then
 * adds the daily record widget through WidgetHost and waits for loading to end before counting and
 * reading its rows. Each test starts the server itself, and tearDown logs the shared user out
 * again.
 */
package com.talnodex.desktop_widget.daily_record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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

import stubserver.CrmServer;

/** The daily records widget on the home screen lists the daily records the server holds, one row each with the sender and the template;
 * logged out it lists none. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetHost.class)
public class DailyRecordWidgetTest {

    @After
    public void tearDown() {
        // UserInfo is one shared instance, so a session left set here would make a later test in
        // this process start logged in.
        UserInfo.getUserInfo().setSessionId(null);
    }

    @Test
    public void listsTheDailyRecords() throws Exception {
        CrmServer server = CrmServer.startForApp();
        UserInfo.getUserInfo().setSessionId("s1");
        // Drops whatever the store held under "dailies", so the count of 2 below is only d1 and
        // d2.
        server.store.remove("dailies");
        server.table("dailies").add(daily("d1", "Li Lei", "Daily log"));
        server.table("dailies").add(daily("d2", "Han Mei", "Weekly log"));

        ListView list = loadedList();
        assertEquals(2, list.getAdapter().getCount());
        // Row 0's title holds both the sender and the template name, "Li Lei" at its start and
        // "Daily log" at its end, and d1 is expected before d2.
        assertTrue(WidgetHost.text(list, 0, R.id.tv_title).startsWith("Li Lei"));
        assertTrue(WidgetHost.text(list, 0, R.id.tv_title).endsWith("Daily log"));
        assertTrue(WidgetHost.text(list, 1, R.id.tv_title).endsWith("Weekly log"));
    }

    @Test
    public void listsNoneWhenLoggedOut() throws Exception {
        CrmServer.startForApp();
        UserInfo.getUserInfo().setSessionId(null);
        assertEquals(0, loadedList().getAdapter().getCount());
    }

    /**
     * Only detailId, empName and the template name vary; the template id, employee code, creation
     * time and the one form entry are the same for every record.
     */
    private static JsonObject daily(String detailId, String sender, String template) {
        return JsonParser.parseString("{\"detailId\":\"" + detailId + "\",\"templateId\":\"t-log\",\"empCode\":\"e1\",\"empName\":\""
                + sender + "\",\"createTime\":\"1700000000000\",\"summary\":{\"template\":{\"name\":\"" + template
                + "\"},\"view\":{\"forms\":[{\"key\":\"Done\",\"value\":\"3 visits\"}]}}}").getAsJsonObject();
    }

    /** The widget added to the home screen, its list shown once loaded. */
    private static ListView loadedList() throws InterruptedException {
        Thread.sleep(1100);
        ListView list = WidgetHost.addList(DailyRecordWidgetProvider.class);
        // At most 200 rounds, each moving the main looper's clock 50 ms and sleeping 20 ms of real
        // time. The wait ends after 10 s of app time, or once the server is idle and the manager
        // no longer reports STATE_LOADING.
        for (int i = 0; i < 200 && (CrmServer.busy() || DailyRecordManager.getInstance().getState() == DailyRecordManager.STATE_LOADING); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        WidgetHost.dataChanged(list);
        return list;
    }
}
