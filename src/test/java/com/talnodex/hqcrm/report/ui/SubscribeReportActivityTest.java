package com.talnodex.hqcrm.report.ui;

import android.app.Dialog;
import android.widget.GridView;

import com.google.gson.JsonElement;

import com.talnodex.driver.AppDriver;
import com.talnodex.hqcrm.report.model.ReportType;
import com.talnodex.hqcrm.report.subscription.SubscriptionManager;
import com.talnodex.mgm.R;
import com.talnodex.sync.model.task.FunctionAuthorityTask;
import com.talnodex.sync.model.task.ModuleAuthorityTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.CrmServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SubscribeReportActivityTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        CrmServer.startForApp();
        driver = new AppDriver();
        driver.step("start");
        driver.step("type et_phone_number 13800000001");
        driver.step("type et_password pass1234");
        driver.step("click bt_login");
        // The main screen may greet with a guide dialog; it is closed as the user would.
        Dialog guide = ShadowDialog.getLatestDialog();
        if (guide != null && guide.isShowing()) {
            guide.dismiss();
        }
        // The authorities as the sync after login loads them.
        new ModuleAuthorityTask(RuntimeEnvironment.getApplication(), "module").run();
        new FunctionAuthorityTask(RuntimeEnvironment.getApplication(), "function").run();
    }

    private List<String> types(GridView grid) {
        List<String> types = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            types.add(((ReportType) grid.getAdapter().getItem(i)).getType());
        }
        return types;
    }

    @Test
    public void unsubscribingAndSubscribingMovesReportsAndSyncsThemToTheServer() throws Exception {
        // The report page subscribes the permitted reports on its first visit.
        SubscriptionManager.INSTANCE.refreshSubscriptedItems();
        driver.step("open com.talnodex.hqcrm.report.ui.SubscribeReportActivity");
        GridView available = (GridView) driver.top().findViewById(R.id.report_can_be_subscribed_gridview);
        GridView subscribed = (GridView) driver.top().findViewById(R.id.report_subscribed_gridview);
        // Only the reports the user holds the authority of: no performance compare (504) nor area rank (505).
        assertEquals("[6, 1, 7, 10, 3, 8, 9, 13, 12, 500, 501, 502, 503, 506, 507, 508, 509, 510, 511, 512, 513]", types(subscribed).toString());
        assertEquals("[3]", types(available).toString());

        // A tap on a subscribed report takes it back; a tap on an offered one subscribes it.
        driver.step("click \"baifangtongji\"");
        driver.step("click \"kehubeibaifang\"");
        assertEquals("[6, 10, 3, 8, 9, 13, 12, 500, 501, 502, 503, 506, 507, 508, 509, 510, 511, 512, 513]", types(subscribed).toString());
        assertEquals("[1, 7, 3]", types(available).toString());
        driver.step("click \"baifangtongji\"");
        assertEquals("[6, 10, 3, 8, 9, 13, 12, 500, 501, 502, 503, 506, 507, 508, 509, 510, 511, 512, 513, 1]", types(subscribed).toString());
        assertEquals("[7, 3]", types(available).toString());

        driver.step("back");
        String uploaded = null;
        for (int i = 0; i < 50 && (uploaded == null || uploaded.contains("\"type\":\"7\"")); i++) {
            uploaded = null;
            for (JsonElement e : CrmServer.get().table("userSettings")) {
                if ("500".equals(e.getAsJsonObject().get("code").getAsString())) {
                    uploaded = e.getAsJsonObject().get("data").getAsString();
                }
            }
            Thread.sleep(100);
        }
        // the visit statistics (1) go under the server's type 2, the visited customers (7) under 7
        assertTrue(uploaded, uploaded.contains("\"type\":\"2\""));
        assertFalse(uploaded, uploaded.contains("\"type\":\"7\""));
        assertEquals(20, SubscriptionManager.loadSubscriptedItems().size());
    }
}
