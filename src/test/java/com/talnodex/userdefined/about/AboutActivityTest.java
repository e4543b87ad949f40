/*
 * Drives the about screen's upgrade check under Robolectric against a stub CRM server. The
 * server's appVersions table holds the published versions, and the installed version is forced to
 * 5.2.0. Each test first sets the active network with network(). Then check() registers a
 * Robolectric-built UpgradeService as the answer to the screen's bind, clicks the check button
 * through the driver, and only afterwards creates the service. Assertions read either the texts
 * the driver collected after its last step or the static folder the service chose for the
 * download.
 */
package com.talnodex.userdefined.about;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.google.gson.JsonObject;
import com.talnodex.driver.AppDriver;
import com.talnodex.userdefined.upgrade.UpgradeService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubserver.CrmServer;

/** The about screen checks the app store for a newer version through the upgrade service. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    /**
     * The driver runs text steps against the app and keeps the texts of the top screen in
     * lastTexts, which every test here asserts on.
     */
    private final AppDriver driver = new AppDriver();
    private CrmServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = CrmServer.startForApp();
        app = RuntimeEnvironment.getApplication();
        // The installed version is set above the seeded 5.1.0, so with only that row the check
        // must report the app as the latest.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "5.2.0";
        server.table("appVersions").add(version("5.1.0"));
    }

    @After
    public void tearDown() {
        // The versions a test added stay in the shared store otherwise, and a later test would see
        // a newer version it never added.
        server.store.remove("appVersions");
    }

    private static JsonObject version(String name) {
        JsonObject version = new JsonObject();
        version.addProperty("versionName", name);
        version.addProperty("versionPath", "appstore/download/" + name + ".apk");
        version.addProperty("versionTitle", "Version " + name);
        return version;
    }

    /**
     * With connected false no active network is set at all, which is what the offline test relies
     * on; otherwise type and subtype choose Wi-Fi or a mobile network such as LTE.
     */
    private void network(int type, int subtype, boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Clicks the check as the screen does; the service that the bind starts is created then. */
    private void check() throws Exception {
        // onBind is called on an instance that is not created yet, and the binder it returns is
        // what the screen's bindService call receives.
        ServiceController<UpgradeService> service = Robolectric.buildService(UpgradeService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UpgradeService.class),
                service.get().onBind(null));
        driver.step("open com.talnodex.userdefined.about.AboutActivity");
        driver.step("click bt_check_upgrade");
        // Created only after the click has issued the bind; the final wait then lets the check's
        // background work and the posted screen updates finish before the texts are read.
        service.create();
        driver.step("wait");
    }

    @Test
    public void onWifiWithNoNewerVersionTheAppIsTheLatest() throws Exception {
        network(ConnectivityManager.TYPE_WIFI, 0, true);
        check();
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("This is the latest version"));
    }

    @Test
    public void aNewerVersionIsReportedAndNotDownloadedOverTheMobileNetworkByDefault() throws Exception {
        // 5.10.0 is newer than 5.2.0 only when versions are compared number by number (10 > 2);
        // compared as strings, "5.10.0" sorts before "5.2.0" and no update would be offered.
        server.table("appVersions").add(version("5.10.0"));
        // An LTE mobile connection: the newer version must still be announced even though it is
        // not downloaded over this network.
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true);
        check();
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("A new version is available"));
    }

    @Test
    public void theUpdatePackageIsKeptInTheAppsPrivateFolderEvenWithSharedStorageMounted() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        network(ConnectivityManager.TYPE_WIFI, 0, true);
        check();
        // The trailing slash in the prefix rules out a sibling folder whose name merely begins
        // with the files folder's name.
        assertTrue(UpgradeService.mApkDir, UpgradeService.mApkDir.startsWith(app.getFilesDir().getPath() + "/"));
    }

    @Test
    public void withoutANetworkTheCheckSaysSo() throws Exception {
        network(ConnectivityManager.TYPE_WIFI, 0, false);
        check();
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("No network: the update can't be checked"));
    }
}
