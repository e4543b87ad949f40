package com.talnodex.hqcrm.report.subscription;

import com.talnodex.authority.AuthorityManager;
import com.talnodex.hqcrm.report.model.ReportType;
import com.talnodex.lib.authority.data.entity.FunctionAuthority;
import com.talnodex.lib.authority.data.entity.ModuleAuthority;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.CrmServer;

import static org.junit.Assert.assertEquals;

/** The reports a user is subscribed to on the first visit of the report page. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionManagerTest {

    private static List<String> typesAndOrders(List<ReportType> items) {
        List<String> out = new ArrayList<>();
        for (ReportType item : items) {
            out.add(item.getType() + ":" + item.getOrder());
        }
        return out;
    }

    @Test
    public void theFirstRefreshSubscribesThePermittedReportsInOrderAndKeepsThem() throws Exception {
        // The refresh uploads the subscriptions; the server stand-in takes them.
        CrmServer.startForApp();
        AuthorityManager.getInstance().setModuleAuthorities(Arrays.asList(new ModuleAuthority("M_GOAL", "goal")));
        AuthorityManager.getInstance().setFunctionAuthorities(Arrays.asList(
                new FunctionAuthority("F_REPORT_SALE_FUNNEL", "ACCESS", null),
                new FunctionAuthority("F_REPORT_SALE_GOAL", "ACCESS", null),
                new FunctionAuthority("F_VISITS_STATIS", "ACCESS", null)));

        SubscriptionManager.INSTANCE.refreshSubscriptedItems();

        // Visit statistics, the always-subscribed target report and the funnel, numbered without
        // gaps; the ladder, whose authority is missing, is left out.
        assertEquals("[1:1, 501:2, 503:3]", typesAndOrders(SubscriptionManager.INSTANCE.getSubscriptedItems()).toString());
        assertEquals(3, SubscriptionManager.loadSubscriptedItems().size());
        // The authority filter still applies to what was stored: without the funnel authority the
        // funnel is no longer shown.
        AuthorityManager.getInstance().setFunctionAuthorities(Arrays.asList(
                new FunctionAuthority("F_REPORT_SALE_GOAL", "ACCESS", null),
                new FunctionAuthority("F_VISITS_STATIS", "ACCESS", null)));
        assertEquals("[1:1, 501:2]", typesAndOrders(SubscriptionManager.INSTANCE.getSubscriptedItems()).toString());
    }
}
