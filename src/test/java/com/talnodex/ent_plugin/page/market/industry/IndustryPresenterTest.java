package com.talnodex.ent_plugin.page.market.industry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.talnodex.ent_plugin.data.entity.Plugin;
import com.talnodex.ent_plugin.page.market.PluginMarketHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.CrmServer;

/**
 * An industry page of the market lists that industry's plugins, each marked installed or not; a
 * status the market handles as a whole goes to the host page instead of the page's own error.
 */
@RunWith(RobolectricTestRunner.class)
public class IndustryPresenterTest {

    private final List<String> shown = new ArrayList<>();
    private final List<Boolean> installed = new ArrayList<>();
    private String error;

    @Test
    public void listsThePluginsOfAnIndustry() throws Exception {
        CrmServer.startForApp();
        new IndustryPresenter(view(), "sales", status -> false).load();
        waitFor(() -> !shown.isEmpty());
        assertEquals(error, "[Visit Planner, Quote Builder]", shown.toString());
        assertEquals("[true, false]", installed.toString());
    }

    @Test
    public void handsAMarketStatusToTheHost() throws Exception {
        CrmServer server = CrmServer.startForApp();
        server.on("plugin/market/plugins.do", req -> {
            throw new CrmServer.Fail("-9", "no market");
        });
        final List<Integer> handled = new ArrayList<>();
        PluginMarketHost host = status -> handled.add(status);
        try {
            new IndustryPresenter(view(), "sales", host).load();
            waitFor(() -> !handled.isEmpty());
            assertEquals(Integer.valueOf(-9), handled.get(0));
            assertFalse("no market".equals(error));
        } finally {
            stubserver.routes.EntPluginRoutes.register(server);
        }
    }

    private IndustryContract.View2 view() {
        return new IndustryContract.View2() {
            @Override
            public void showPlugins(List<Plugin> plugins) {
                for (Plugin plugin : plugins) {
                    shown.add(plugin.getPluginName());
                    installed.add(plugin.isInstalled());
                }
            }

            @Override
            public void setLoadMoreEnabled(boolean enabled) {
            }

            @Override
            public void showToast(String message) {
                error = message;
            }

            @Override
            public void showConnectionError() {
            }

            @Override
            public void hideRefresh() {
            }

            @Override
            public void appendPlugins(List<Plugin> plugins) {
            }

            @Override
            public void hideLoadMore() {
            }
        };
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
