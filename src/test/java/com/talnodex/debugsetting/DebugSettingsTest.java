package com.talnodex.debugsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talnodex.debugsetting.pages.maptest.environment.EnvironmentSettingActivity;
import com.talnodex.debugsetting.view.impl.TestServerUrlSettingActivity;
import com.talnodex.driver.AppDriver;
import com.talnodex.host.HostManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The debug menu opens the server address screen, which refuses an address that is no web address
 * and points the app at a chosen server; the map test list opens its pages.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugSettingsTest {

    private final AppDriver driver = new AppDriver();
    private String serverUrl;

    @Before
    public void keepServerUrl() {
        serverUrl = System.getProperty(HostManager.SERVER_URL_PROPERTY);
    }

    @After
    public void restoreServerUrl() {
        if (serverUrl == null) {
            System.clearProperty(HostManager.SERVER_URL_PROPERTY);
        } else {
            System.setProperty(HostManager.SERVER_URL_PROPERTY, serverUrl);
        }
    }

    @Test
    public void theServerAddressScreenSetsTheServerTheAppTalksTo() throws Exception {
        driver.step("open com.talnodex.debugsetting.pages.DebugSettingOptionActivity");
        driver.step("row lv_options 0");
        assertTrue(driver.top() instanceof TestServerUrlSettingActivity);

        driver.step("type customer_2settext1 crm.example");
        driver.step("click tv_complete");
        assertEquals("Server address must start with http:// or https://", ShadowToast.getTextOfLatestToast());
        assertEquals(serverUrl, System.getProperty(HostManager.SERVER_URL_PROPERTY));

        driver.step("click bt_server_91");
        driver.step("click tv_complete");
        assertEquals("http://127.0.0.1:8091/", System.getProperty(HostManager.SERVER_URL_PROPERTY));
    }

    @Test
    public void theMapTestListOpensItsPages() throws Exception {
        driver.step("open com.talnodex.debugsetting.pages.maptest.main.MapTestActivity");
        assertTrue(driver.lastTexts.contains("Geocode"));
        driver.step("click \"Environment\"");
        assertTrue(driver.top() instanceof EnvironmentSettingActivity);
    }
}
