/*
 * Checks how IndustryPresenter reports a failed market load. It builds the presenter with a stub
 * view and a host lambda, and the stub server is made to fail the market plug-in list with status
 * -9. The test then requires the status to reach the host while the view's toast never gets the
 * failure's message. The load's result arrives asynchronously, so waitFor polls while idling the
 * main looper. The finally block registers the plug-in routes again, so the throwing handler does
 * not stay installed on the server for later tests.
 */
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
 * An industry page of the market hands a status the market handles as a whole to the host page
 * instead of showing the page's own error.
 */
@RunWith(RobolectricTestRunner.class)
public class IndustryPresenterTest {

    /**
     * The last message the stub view was asked to toast; it stays null if none came.
     */
    private String error;

    @Test
    public void handsAMarketStatusToTheHost() throws Exception {
        CrmServer server = CrmServer.startForApp();
        // Every request to this path throws, and the stub server answers with a failure carrying
        // code -9 and message "no market".
        server.on("plugin/market/plugins.do", req -> {
            throw new CrmServer.Fail("-9", "no market");
        });
        final List<Integer> handled = new ArrayList<>();
        // The host only records the statuses it is handed, in order.
        PluginMarketHost host = status -> handled.add(status);
        try {
            new IndustryPresenter(view(), "sales", host).load();
            // waitFor gives up silently after its time budget, in which case get(0) throws and the
            // test fails there.
            waitFor(() -> !handled.isEmpty());
            assertEquals(Integer.valueOf(-9), handled.get(0));
            assertFalse("no market".equals(error));
        } finally {
            stubserver.routes.EntPluginRoutes.register(server);
        }
    }

    private IndustryContract.View2 view() {
        // Only showToast keeps anything, because the test checks just the host and the toast; the
        // other callbacks are ignored.
        return new IndustryContract.View2() {
            @Override
            public void showPlugins(List<Plugin> plugins) {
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

    /**
     * Polls up to 600 times, 25 ms apart, about 15 seconds, and idles the main looper each round
     * so results posted to it get delivered. It returns without failing when time runs out,
     * leaving the caller's assertion to report it.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
