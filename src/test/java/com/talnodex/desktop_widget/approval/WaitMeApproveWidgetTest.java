/*
 * Hosts the waiting-approval widget through WidgetHost and seeds the stub server's examines table
 * with three approvals, two of them with status "0". It checks the rows the widget's list shows.
 * loadedList adds the widget, then idles and sleeps until the server is no longer busy and the
 * approve widget manager has left load state 2001. It then has the host refresh the rows. Logged
 * out, the list holds no rows. Its adapter must stay on the shown widget after the main looper
 * runs further.
 */
package com.talnodex.desktop_widget.approval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnodex.data.UserInfo;
import com.talnodex.desktop_widget.WidgetHost;
import com.talnodex.mgm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import stubserver.CrmServer;

/** The "waiting for my approval" widget on the home screen lists the approvals the server holds as waiting, one row each with the
 * sender and the template; logged out it lists none. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetHost.class)
public class WaitMeApproveWidgetTest {

    private CrmServer server;

    @Before
    public void setUp() throws Exception {
        server = CrmServer.startForApp();
        // Dropping the table first leaves the three rows added below as the only approvals the
        // server holds.
        server.store.remove("examines");
        server.table("examines").add(examine("w1", "0", "Travel", "Li Lei"));
        server.table("examines").add(examine("w2", "1", "Leave", "Han Mei"));
        server.table("examines").add(examine("w3", "0", "Discount", "Wang Wu"));
    }

    @After
    public void tearDown() {
        // Clearing the session id keeps a logged-in state from reaching other tests.
        UserInfo.getUserInfo().setSessionId(null);
    }

    private static JsonObject examine(String detailId, String status, String template, String sender) {
        // The values are pasted into the JSON text unescaped, so they must hold no quote or
        // backslash.
        return JsonParser.parseString("{\"detailId\":\"" + detailId + "\",\"templateId\":\"t1\",\"status\":\"" + status
                + "\",\"empName\":\"" + sender + "\",\"createTime\":\"1700000000000\",\"summary\":{\"template\":{\"name\":\""
                + template + "\"},\"view\":{\"forms\":[{\"key\":\"Days\",\"value\":\"2\"}]}}}").getAsJsonObject();
    }

    @Test
    public void listsTheWaitingApprovals() throws InterruptedException {
        UserInfo.getUserInfo().setSessionId("s1");
        ListView list = loadedList();

        ApproveWidgetManager manager = ApproveWidgetManager.getInstance();
        // Only w1 and w3, with status "0", count; w2 with status "1" is left out. On failure the
        // message shows the manager's load state and item count.
        assertEquals("load state " + manager.getLoadState() + ", items " + manager.getItems().size(), 2, list.getAdapter().getCount());
        // Rows follow the server's order, so Li Lei's Travel comes first and Discount second.
        assertTrue(WidgetHost.text(list, 0, R.id.tv_title).contains("Li Lei"));
        assertTrue(WidgetHost.text(list, 0, R.id.tv_title).contains("Travel"));
        assertTrue(WidgetHost.text(list, 1, R.id.tv_title).contains("Discount"));
    }

    @Test
    public void listsNoneWhenLoggedOut() throws InterruptedException {
        UserInfo.getUserInfo().setSessionId(null);
        assertEquals(0, loadedList().getAdapter().getCount());
    }

    @Test
    public void keepsItsListWhenItsEmptyTextChanges() throws InterruptedException {
        UserInfo.getUserInfo().setSessionId(null);
        loadedList();
        // Letting queued main-thread work run after loading must not take the adapter off the
        // shown list.
        shadowOf(Looper.getMainLooper()).idle();
        AppWidgetManager manager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        // The provider's first widget id is the one addList created.
        int id = manager.getAppWidgetIds(new ComponentName(RuntimeEnvironment.getApplication(), WaitMeApproveWidgetProvider.class))[0];
        View widget = shadowOf(manager).getViewFor(id);
        assertNotNull(((ListView) widget.findViewById(R.id.lv_list)).getAdapter());
    }

    /** The widget added to the home screen, its list shown once loaded. */
    private static ListView loadedList() throws InterruptedException {
        ListView list = WidgetHost.addList(WaitMeApproveWidgetProvider.class);
        // At most 200 rounds of 50 ms of looper time plus a 20 ms sleep, ending once the server is
        // idle and the manager has left state 2001.
        for (int i = 0; i < 200 && (CrmServer.busy() || ApproveWidgetManager.getInstance().getLoadState() == 2001); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // The host's refresh calls the factory's onDataSetChanged and rebuilds the rows, as the
        // home screen does on a data change.
        WidgetHost.dataChanged(list);
        return list;
    }
}
