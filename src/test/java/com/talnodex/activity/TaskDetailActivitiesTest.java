/*
 * Runs the same check on four task detail screens. Each screen loads its page into a WebView from
 * the stub server, using a query of fixed task values plus the enterprise name. The bottom price
 * bar stays hidden until the page's JavaScript bridge calls setTotalPrice; then it shows the
 * price, and the back button finishes the screen. setUp keeps the server's base URL for the
 * expected prefix.
 */
package com.talnodex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.talnodex.data.UserInfo;
import com.talnodex.driver.AppDriver;
import com.talnodex.mgm.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

import stubserver.CrmServer;

/** Each task page loads the task from the app's server and shows its price bar once the page sets the price. */
@RunWith(RobolectricTestRunner.class)
public class TaskDetailActivitiesTest {

    private final AppDriver driver = new AppDriver();
    /**
     * Base URL of the stub server, set fresh for each test in setUp.
     */
    private String server;

    @Before
    public void setUp() throws Exception {
        server = CrmServer.startForApp().url();
        // The enterprise name reaches the page's query URL-encoded, a space becoming %20.
        UserInfo.getUserInfo().setEntName("Demo Trading Co.");
    }

    private void showsTheTaskAndItsPrice(Class<? extends Activity> page) throws Exception {
        driver.step("open " + page.getName());
        Activity screen = driver.top();
        WebView webView = (WebView) screen.findViewById(R.id.webview);
        String url = shadowOf(webView).getLastLoadedUrl();
        // The match stops at "timestamp=" because the value after it changes on every load; the
        // actual url is the failure message.
        assertTrue(url, url.startsWith(server + "v40bounds/index.php?t_class=1&t_status=4&integral=10&Demo%20Trading%20Co.&timestamp="));
        assertEquals(View.GONE, screen.findViewById(R.id.bottom_layout).getVisibility());

        // Returns the object the screen registered under that bridge name. getDeclaredMethod then
        // needs the exact six-parameter signature, so any change to it throws
        // NoSuchMethodException here.
        Object bridge = shadowOf(webView).getJavascriptInterface("JavaScriptClient");
        Method setTotalPrice = bridge.getClass().getDeclaredMethod("setTotalPrice", int.class, String.class,
                String.class, String.class, String.class, String.class);
        // Lets the call go through even when the method or its class is not public.
        setTotalPrice.setAccessible(true);
        setTotalPrice.invoke(bridge, 120, "price", "detail", "note", "2026-12-15", "task");
        // Runs any UI work the bridge call queued before the bar's visibility is read.
        driver.step("wait");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bottom_layout).getVisibility());
        // The first argument, 120, is the value expected in the total price view.
        assertEquals("120", ((TextView) screen.findViewById(R.id.total_price)).getText().toString());

        driver.step("click go_back");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void completeToday() throws Exception {
        showsTheTaskAndItsPrice(TaskDetailCompleteTodayActivity.class);
    }

    @Test
    public void publishPersonInfo() throws Exception {
        showsTheTaskAndItsPrice(TaskDetailPublishPersonInfoActivity.class);
    }

    @Test
    public void updateVersion() throws Exception {
        showsTheTaskAndItsPrice(TaskDetailUpdateVersionActivity.class);
    }

    @Test
    public void visitACustomer() throws Exception {
        showsTheTaskAndItsPrice(TaskDetailVisitCustomerActivity.class);
    }
}
