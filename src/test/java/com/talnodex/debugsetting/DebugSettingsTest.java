/*
 * Exercises the debug screens through the app driver, mostly by opening DebugSettingOptionActivity
 * and picking rows by position, so every row index here is tied to the menu's order. The server
 * address tests change a JVM system property. keepServerUrl saves that property before each test
 * and restoreServerUrl restores or clears it afterward. The map tests give the device a location
 * through a driver step. Geocoding, place search and the verify-code image arrive on other
 * threads, so those tests poll with waitUntil until the result shows.
 */
package com.talnodex.debugsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.text.style.URLSpan;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.talnodex.data.SessionManager;
import com.talnodex.debugsetting.data.TarCacheManager;
import com.talnodex.debugsetting.model.DebugSettings;
import com.talnodex.debugsetting.pages.DebugSettingOptionActivity;
import com.talnodex.debugsetting.pages.TarCacheSettingActivity;
import com.talnodex.debugsetting.pages.TextViewLinkfyTestActivity;
import com.talnodex.debugsetting.pages.maptest.environment.EnvironmentSettingActivity;
import com.talnodex.debugsetting.view.impl.DataAndSettingManagerActivity;
import com.talnodex.debugsetting.view.impl.TestServerUrlSettingActivity;
import com.talnodex.driver.AppDriver;
import com.talnodex.host.HostManager;
import com.talnodex.mgm.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.CrmServer;

/**
 * The debug menu opens the server address screen, which refuses an address that is no web address
 * and keeps the session, and points the app at a chosen server and ends the session; the map test
 * list opens its pages, whose geocoding, place search and location answer from the device; the page
 * status screen switches its states; the test entrance opens the link test, which turns a web
 * address into a link; the login screen's head opens the menu, whose image screen shows the
 * server's verify-code image; the data screen switches the log on; the tar cache screen switches
 * the cache off.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugSettingsTest {

    private final AppDriver driver = new AppDriver();
    /**
     * The property's value from before the test, null when it was unset.
     */
    private String serverUrl;

    @Before
    public void keepServerUrl() {
        serverUrl = System.getProperty(HostManager.SERVER_URL_PROPERTY);
    }

    @After
    public void restoreServerUrl() {
        // System.setProperty throws NullPointerException for a null value, so an unset property
        // has to be cleared instead.
        if (serverUrl == null) {
            System.clearProperty(HostManager.SERVER_URL_PROPERTY);
        } else {
            System.setProperty(HostManager.SERVER_URL_PROPERTY, serverUrl);
        }
    }

    @Test
    public void theServerAddressScreenSetsTheServerTheAppTalksTo() throws Exception {
        driver.step("open com.talnodex.debugsetting.pages.DebugSettingOptionActivity");
        // Row 0 of the menu is the server address screen.
        driver.step("row lv_options 0");
        assertTrue(driver.top() instanceof TestServerUrlSettingActivity);

        driver.step("type customer_2settext1 crm.example");
        driver.step("click tv_complete");
        assertEquals("Server address must start with http:// or https://", ShadowToast.getTextOfLatestToast());
        assertEquals(serverUrl, System.getProperty(HostManager.SERVER_URL_PROPERTY));

        // Picking the bt_server_91 preset and completing must store the local address on port
        // 8091, with a trailing slash.
        driver.step("click bt_server_91");
        driver.step("click tv_complete");
        assertEquals("http://127.0.0.1:8091/", System.getProperty(HostManager.SERVER_URL_PROPERTY));
    }

    @Test
    public void aRefusedAddressKeepsTheSessionAndASetServerEndsIt() throws Exception {
        // Logging in through the login screen against the stub server gives a session that the
        // refused address has to leave in place.
        CrmServer.startForApp();
        driver.step("start");
        driver.step("type et_phone_number 13800000001");
        driver.step("type et_password pass1234");
        driver.step("click bt_login");
        driver.step("open com.talnodex.debugsetting.pages.DebugSettingOptionActivity");
        driver.step("row lv_options 0");
        driver.step("type customer_2settext1 crm.example");
        driver.step("click tv_complete");
        // the message's three seconds pass
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Idling four seconds past the message lets delayed main-thread work run before the
        // session is checked.
        assertTrue(SessionManager.getInstance().hasSession());

        driver.step("click bt_server_91");
        driver.step("click tv_complete");
        // An accepted address ends the session at once, with no idling needed.
        assertFalse(SessionManager.getInstance().hasSession());
    }

    @Test
    public void theMapTestListOpensItsPages() throws Exception {
        driver.step("open com.talnodex.debugsetting.pages.maptest.main.MapTestActivity");
        // The list's entries are texts, and a quoted label in a click step picks the entry to
        // open.
        assertTrue(driver.lastTexts.contains("Geocode"));
        driver.step("click \"Environment\"");
        assertTrue(driver.top() instanceof EnvironmentSettingActivity);
    }

    @Test
    public void theGeocodeTestFindsThePointOfAnAddressAndTheAddressOfAPoint() throws Exception {
        // The location step gives the device a point and an address for it, which the geocode and
        // place searches then answer from.
        driver.step("location 39.9092 116.3974 Tiananmen East Chang'an Avenue, Beijing");
        driver.step("open com.talnodex.debugsetting.pages.maptest.main.MapTestActivity");
        driver.step("click \"Geocode\"");
        driver.step("type et_address Tiananmen");
        driver.step("click bt_geo");
        // The geocode result arrives on another thread, and its success toast marks that the
        // latitude field has been filled.
        waitUntil(() -> "geo success".equals(ShadowToast.getTextOfLatestToast()));
        // The AMap map's GCJ02 point lies some hundred metres off the device's WGS84 one.
        assertEquals(39.9106, Double.parseDouble(text(R.id.et_latitude)), 1e-4);

        // The reverse geocode replaces the field with the address and place name joined by "::",
        // so waiting on the separator tells the result apart from the typed x.
        driver.step("type et_address x");
        driver.step("click bt_regeo");
        waitUntil(() -> text(R.id.et_address).contains("::"));
        assertEquals("East Chang'an Avenue, Beijing::Tiananmen", text(R.id.et_address));
    }

    @Test
    public void thePoiListShowsThePlacesAroundTheDevice() throws Exception {
        driver.step("location 39.9092 116.3974 Tiananmen East Chang'an Avenue, Beijing");
        driver.step("open com.talnodex.debugsetting.pages.maptest.main.MapTestActivity");
        driver.step("click \"POI list\"");
        // The map loads, then the location and the place search run one after the other.
        waitUntil(() -> driver.lastTexts.contains("East Chang'an Avenue, Beijing"));
    }

    @Test
    public void leavingThePoiListDestroysItsMap() throws Exception {
        driver.step("location 39.9092 116.3974 Tiananmen East Chang'an Avenue, Beijing");
        driver.step("open com.talnodex.debugsetting.pages.maptest.main.MapTestActivity");
        driver.step("click \"POI list\"");
        // The same wait as the list test ensures markers were placed before the map is read.
        waitUntil(() -> driver.lastTexts.contains("East Chang'an Avenue, Beijing"));
        // The mv_map container's first child is the maps2d MapView; its AMap is kept so the
        // markers can still be read after the page goes.
        AMap map = ((com.amap.api.maps2d.MapView) ((ViewGroup) driver.top().findViewById(R.id.mv_map)).getChildAt(0)).getMap();
        assertFalse(map.getMapScreenMarkers().isEmpty());
        driver.step("back");
        // the destroyed map holds none of the places' markers
        assertTrue(map.getMapScreenMarkers().isEmpty());
    }

    @Test
    public void theImageScreenShowsTheServersVerifyCodeImage() throws Exception {
        CrmServer server = CrmServer.startForApp();
        // Six quick taps on the login screen's head open the debug menu.
        driver.step("start");
        driver.step("tap iv_user_header 6");
        assertTrue(driver.top() instanceof DebugSettingOptionActivity);
        // Row 4 of the menu is the image screen, which fetches the verify-code image from the stub
        // server.
        driver.step("row lv_options 4");
        ImageView image = driver.top().findViewById(R.id.iv_img);
        // Glide loads off the main thread, and the drawable becomes a GlideBitmapDrawable only
        // once the image has been decoded.
        waitUntil(() -> image.getDrawable() instanceof GlideBitmapDrawable);
        Bitmap bitmap = ((GlideBitmapDrawable) image.getDrawable()).getBitmap();
        // The code's dark segments on the image's white ground.
        assertEquals(Color.WHITE, bitmap.getPixel(1, 1));
        // One row in the server's verifyImageCodes table shows the image was requested exactly
        // once.
        assertEquals(1, server.table("verifyImageCodes").size());
    }

    @Test
    public void thePageStatusScreenSwitchesBetweenItsStates() throws Exception {
        driver.step("open com.talnodex.debugsetting.pages.PageStatusActivity");
        driver.step("click bt_empty");
        // In the normal state the rows are texts starting with "data"; the empty state shows none
        // of them.
        assertTrue(driver.lastTexts.stream().noneMatch(t -> t.startsWith("data")));
        driver.step("click bt_normal");
        assertTrue(driver.lastTexts.stream().anyMatch(t -> t.startsWith("data")));
    }

    @Test
    public void theTestEntranceOpensTheLinkTest() throws Exception {
        driver.step("open com.talnodex.debugsetting.pages.DebugSettingOptionActivity");
        // Row 8 is the test entrance, whose page lists its test pages by label.
        driver.step("row lv_options 8");
        driver.step("click \"链接测试\"");
        assertTrue(driver.top() instanceof TextViewLinkfyTestActivity);
        driver.step("type et_input see www.example.com now");
        driver.step("click bt_button");
        URLSpan[] links = ((TextView) driver.top().findViewById(R.id.tv_link)).getUrls();
        assertEquals(1, links.length);
        assertEquals("http://www.example.com", links[0].getURL());
    }

    @Test
    public void theDataScreenSwitchesTheLogOn() throws Exception {
        driver.step("open com.talnodex.debugsetting.pages.DebugSettingOptionActivity");
        // Row 1 is the data screen, which starts with the log off and shows the off text.
        driver.step("row lv_options 1");
        assertTrue(driver.top() instanceof DataAndSettingManagerActivity);
        assertTrue(driver.lastTexts.contains("日志已关闭"));

        // Row 4 of the data screen's own lv_options list toggles the log, changing both the
        // setting and the text shown.
        driver.step("row lv_options 4");
        assertTrue(DebugSettings.getInstance().isLogEnabled());
        assertTrue(driver.lastTexts.contains("日志已开启"));
    }

    @Test
    public void theTarCacheScreenSwitchesTheCacheOff() throws Exception {
        driver.step("open com.talnodex.debugsetting.pages.DebugSettingOptionActivity");
        // Row 7 is the tar cache screen, which shows its no-package text and starts with the cache
        // on.
        driver.step("row lv_options 7");
        assertTrue(driver.top() instanceof TarCacheSettingActivity);
        assertTrue(driver.lastTexts.contains("没发现tar包信息"));
        assertTrue(TarCacheManager.getInstance().isTarCacheEnabled());

        driver.step("click fl_tar_switch");
        assertFalse(TarCacheManager.getInstance().isTarCacheEnabled());
    }

    /** Lets the app run until the searches on its worker threads have shown their result. */
    private void waitUntil(BooleanSupplier shown) throws Exception {
        // At most 50 rounds of 20 ms sleep, about one second in all, each followed by the driver's
        // wait step so the app gets to process what arrived.
        for (int i = 0; i < 50 && !shown.getAsBoolean(); i++) {
            Thread.sleep(20);
            driver.step("wait");
        }
        // The final check fails the test when the condition never held within the rounds.
        assertTrue(shown.getAsBoolean());
    }

    private String text(int id) {
        // Reads the text of a view on the top activity; the cast throws if that id is no TextView.
        return ((TextView) driver.top().findViewById(id)).getText().toString();
    }
}
