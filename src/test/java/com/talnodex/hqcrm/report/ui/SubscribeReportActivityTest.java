package com.talnodex.hqcrm.report.ui;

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
    public void subscribingAndUnsubscribingMovesReportsAndSyncsThemToTheServer() throws Exception {
        driver.step("open com.talnodex.hqcrm.report.ui.SubscribeReportActivity");
        GridView available = (GridView) driver.top().findViewById(R.id.report_can_be_subscribed_gridview);
        GridView subscribed = (GridView) driver.top().findViewById(R.id.report_subscribed_gridview);
        // Only the reports the user holds the authority of are offered: no performance compare.
        assertEquals("[501, 502, 503, 506]", types(available).toString());

        driver.step("click \"xiaoshouloudou\"");
        driver.step("click \"xiaoshoujieti\"");
        assertEquals("[503, 502]", types(subscribed).toString());
        assertEquals("[501, 506]", types(available).toString());

        // A tap on a subscribed report takes it back.
        driver.step("click \"xiaoshoujieti\"");
        assertEquals("[503]", types(subscribed).toString());
        assertTrue(types(available).contains("502"));

        driver.step("back");
        String uploaded = null;
        for (int i = 0; i < 50 && uploaded == null; i++) {
            for (JsonElement e : CrmServer.get().table("userSettings")) {
                if ("500".equals(e.getAsJsonObject().get("code").getAsString())) {
                    uploaded = e.getAsJsonObject().get("data").getAsString();
                }
            }
            Thread.sleep(100);
        }
        assertTrue(uploaded, uploaded.contains("\"type\":\"503\""));
        assertFalse(uploaded, uploaded.contains("\"type\":\"502\""));
        assertEquals(1, SubscriptionManager.loadSubscriptedItems().size());
    }
}
