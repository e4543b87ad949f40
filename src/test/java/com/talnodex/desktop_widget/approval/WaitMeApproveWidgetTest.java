package com.talnodex.desktop_widget.approval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnodex.data.UserInfo;
import com.talnodex.mgm.AppResources;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubserver.CrmServer;

/** The "waiting for my approval" widget lists the approvals the server holds as waiting, one row each with the
 * sender and the template; logged out it lists none. */
@RunWith(RobolectricTestRunner.class)
public class WaitMeApproveWidgetTest {

    private CrmServer server;

    @Before
    public void setUp() throws Exception {
        server = CrmServer.startForApp();
        server.store.remove("examines");
        server.table("examines").add(examine("w1", "0", "Travel", "Li Lei"));
        server.table("examines").add(examine("w2", "1", "Leave", "Han Mei"));
        server.table("examines").add(examine("w3", "0", "Discount", "Wang Wu"));
    }

    @After
    public void tearDown() {
        UserInfo.getUserInfo().setSessionId(null);
    }

    private static JsonObject examine(String detailId, String status, String template, String sender) {
        return JsonParser.parseString("{\"detailId\":\"" + detailId + "\",\"templateId\":\"t1\",\"status\":\"" + status
                + "\",\"empName\":\"" + sender + "\",\"createTime\":\"1700000000000\",\"summary\":{\"template\":{\"name\":\""
                + template + "\"},\"view\":{\"forms\":[{\"key\":\"Days\",\"value\":\"2\"}]}}}").getAsJsonObject();
    }

    @Test
    public void listsTheWaitingApprovals() throws InterruptedException {
        UserInfo.getUserInfo().setSessionId("s1");
        RemoteViewsService.RemoteViewsFactory factory = loadedFactory();

        ApproveWidgetManager manager = ApproveWidgetManager.getInstance();
        assertEquals("load state " + manager.getLoadState() + ", items " + manager.getItems().size(), 2, factory.getCount());
        assertTrue(title(factory, 0).contains("Li Lei"));
        assertTrue(title(factory, 0).contains("Travel"));
        assertTrue(title(factory, 1).contains("Discount"));
    }

    @Test
    public void listsNoneWhenLoggedOut() throws InterruptedException {
        UserInfo.getUserInfo().setSessionId(null);
        assertEquals(0, loadedFactory().getCount());
    }

    private RemoteViewsService.RemoteViewsFactory loadedFactory() throws InterruptedException {
        ListViewService service = Robolectric.setupService(ListViewService.class);
        RemoteViewsService.RemoteViewsFactory factory = service.onGetViewFactory(new Intent());
        factory.onCreate();
        ApproveWidgetManager manager = ApproveWidgetManager.getInstance();
        for (int i = 0; i < 200 && (CrmServer.busy() || manager.getLoadState() == 2001); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        factory.onDataSetChanged();
        return factory;
    }

    private static String title(RemoteViewsService.RemoteViewsFactory factory, int position) {
        RemoteViews row = factory.getViewAt(position);
        View view = row.apply(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()));
        return ((TextView) view.findViewById(AppResources.IdRes2.tv_title)).getText().toString();
    }
}
