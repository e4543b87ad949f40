/*
 * Each test opens a local page in PluginActivity, takes the JsBridge from its WebViewFragment, and
 * calls a bridge function by name, parameters and callback id. The handler opens another screen or
 * asks the stub server. The test then drives or finishes that screen and reads the last script run
 * in the WebView, which is an onResult or onError call carrying the same callback id. Calls with
 * bad arguments are answered with ERROR_BAD_ARGUMENT, and where the test checks, the plug-in
 * screen stays on top.
 */
package com.talnodex.plugin.jsapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;

import com.talnodex.application.SOSApplication;
import com.talnodex.camera.ContinuousCameraActivity;
import com.talnodex.customer.column.view.ChooseCustomerColumnActivity;
import com.talnodex.deprecated._customernew.activity.ProCityAreaCasCadeActivity;
import com.talnodex.customer.page.map.customermap.CustomerMapActivity;
import com.talnodex.driver.AppDriver;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.lib_map.entity.Poi;
import com.talnodex.lib_map.util.CoordinateType;
import com.talnodex.mgm.R;
import com.talnodex.plugin.PluginActivity;
import com.talnodex.plugin.WebViewFragment;
import com.talnodex.plugin.jsbridge.JsBridge;
import com.talnodex.report.module.location.PersonTracHistoryActivity;
import com.talnodex.util.db.DatabaseHelper;
import com.talnodex.visit.activity.ScheduleManageSettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.CrmServer;

/** Bridge functions that open a screen or ask the server, and answer the page with what comes back. */
@RunWith(RobolectricTestRunner.class)
public class PluginScreenHandlersTest {

    private final AppDriver driver = new AppDriver();
    /**
     * The server is kept so a test can change its stored data before a call.
     */
    private CrmServer server;
    private JsBridge bridge;

    @Before
    public void setUp() throws Exception {
        server = CrmServer.startForApp();
        driver.step("open com.talnodex.plugin.PluginActivity mode=url url=file:///android_asset/plugin.html");
        // The fragment sits in webViewContainer; the bridge it returns is the one used by call()
        // and read by lastAnswer().
        WebViewFragment fragment = (WebViewFragment) ((PluginActivity) driver.top()).getSupportFragmentManager()
                .findFragmentById(R.id.webViewContainer);
        bridge = fragment.getBridge();
    }

    /** Calls the bridge as the page's script does and lets the app settle. */
    private void call(String name, String params, int callbackId) throws Exception {
        bridge.call(name, params, callbackId);
        // The wait step lets started screens appear and answers arrive before a test reads them.
        driver.step("wait");
    }

    private String lastAnswer() {
        // Reads the last JavaScript the WebView was asked to evaluate, which is how each answer
        // reaches the page.
        return shadowOf(bridge.getWebView()).getLastEvaluatedJavascript();
    }

    /**
     * Inserts one row into m60_areas. The level 1 rows below use parent "0", and levels 2 and 3
     * name their parent's code.
     */
    private static void area(DatabaseHelper db, String code, String name, String parent, int level) {
        ContentValues row = new ContentValues();
        row.put("code", code);
        row.put("name", name);
        row.put("parent_code", parent);
        row.put("levels", level);
        db.insert("m60_areas", null, row);
    }

    @Test
    public void aPageGetsTheAreaChosenDownToTheDistrictOrNoneWhenCancelled() throws Exception {
        DatabaseHelper areas = DatabaseHelper.getInstance(SOSApplication.getAppContext(), SOSApplication.getInstance().areaTableNameString);
        // The table is emptied first so only the five rows below are listed, which fixes the row
        // positions clicked later.
        areas.delete("m60_areas", null, null);
        area(areas, "11", "Hebei", "0", 1);
        area(areas, "12", "Shanxi", "0", 1);
        area(areas, "1101", "Shijiazhuang", "11", 2);
        area(areas, "1102", "Tangshan", "11", 2);
        area(areas, "110201", "Lubei", "1102", 3);

        // Three empty strings ask for no preset province, city or district.
        call("biz.util.areaSelect", "{\"params\":[\"\",\"\",\"\"]}", 1);
        assertTrue(driver.top() instanceof ProCityAreaCasCadeActivity);
        // Going back from the area screen answers callback 1 with ERROR_USER_CANCELLED.
        driver.step("back");
        assertEquals("JsBridgeCallback.onError(1,\"ERROR_USER_CANCELLED\")", lastAnswer());

        call("biz.util.areaSelect", "{\"params\":[\"\",\"\",\"\"]}", 2);
        // Row 0 is Hebei, row 1 of its cities is Tangshan, and row 0 of Tangshan's districts is
        // Lubei; choosing the district closes the screen and answers with all three names.
        driver.step("row lv_area 0");
        driver.step("row lv_area 1");
        driver.step("row lv_area 0");
        assertTrue(driver.top() instanceof PluginActivity);
        assertEquals("JsBridgeCallback.onResult(2,{\"provinceName\":\"Hebei\",\"cityName\":\"Tangshan\",\"districtName\":\"Lubei\"})", lastAnswer());
    }

    @Test
    public void aPageGetsTheScheduleSettingsSaved() throws Exception {
        // An empty url is rejected with ERROR_BAD_ARGUMENT.
        call("biz.util.scheduleManageSetting", "{\"url\":\"\"}", 9);
        assertEquals("JsBridgeCallback.onError(9,\"ERROR_BAD_ARGUMENT\")", lastAnswer());

        call("biz.util.scheduleManageSetting", "{\"url\":\"schedule\"}", 3);
        assertTrue(driver.top() instanceof ScheduleManageSettingActivity);
        // One check box is ticked before saving with top_right_text; the answer carries hasTimer
        // "1" and hasLocation "0".
        driver.step("click cb_record_start_end_info");
        driver.step("click top_right_text");
        assertEquals("JsBridgeCallback.onResult(3,{\"data\":{\"hasTimer\":\"1\",\"hasLocation\":\"0\"}})", lastAnswer());
    }

    @Test
    public void aPageGetsTheCustomerColumnsChosen() throws Exception {
        // A request without a code is refused. The driver numbers its js calls itself, so this is
        // callback 1 and the next call is 2.
        driver.step("js biz.util.customerColumnSelect {\"params\":{\"type\":\"1\"}}");
        assertEquals("JsBridgeCallback.onError(1,\"ERROR_BAD_ARGUMENT\")", driver.lastAnswer);

        // Customer c2 comes in with address already selected; clicking the row that shows the
        // customer's name adds the name column, and each chosen column comes back with its title,
        // the customer's value and its code.
        driver.step("js biz.util.customerColumnSelect {\"params\":{\"code\":\"c2\",\"type\":\"1\",\"selectedCodeList\":[\"address\"]}}");
        assertTrue(driver.top() instanceof ChooseCustomerColumnActivity);
        driver.step("click \"Blue River Foods\"");
        driver.step("click btn_sift_confirm");
        assertTrue(driver.top() instanceof PluginActivity);
        assertEquals("JsBridgeCallback.onResult(2,{\"data\":[{\"title\":\"address\",\"content\":\"8 Mill Lane\",\"code\":\"address\"},"
                + "{\"title\":\"name\",\"content\":\"Blue River Foods\",\"code\":\"name\"}]})", driver.lastAnswer);
    }

    @Test
    public void anEnterpriseWhosePeriodOfUseEndsSoonIsWarned() throws Exception {
        // With the server's stored enterprise as it starts, no warning dialog appears.
        call("biz.enterprise.timeRange", "", 4);
        assertNull(ShadowDialog.getLatestDialog());

        // With startTime 10 and endTime 12 set on the stored enterprise, the next call shows a
        // dialog whose message is web_time_range_limit formatted with both values as longs.
        server.store.getAsJsonObject("enterprise").addProperty("startTime", 10);
        server.store.getAsJsonObject("enterprise").addProperty("endTime", 12);
        call("biz.enterprise.timeRange", "", 5);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(SOSApplication.getAppContext().getString(R.string.web_time_range_limit, 10L, 12L),
                shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void aPageIsAnsweredWithThePhotosTakenOrNoneWhenCancelled() throws Exception {
        // The request asks for the camera, at most 2 photos and a mark, and passes a customer
        // name; the camera screen shows the count as "0/2".
        String request = "{\"source\":[\"camera\"],\"size\":2,\"isMark\":1,\"customerName\":\"Acme\"}";
        call("biz.util.imagePick", request, 6);
        assertTrue(driver.top() instanceof ContinuousCameraActivity);
        assertTrue(driver.lastTexts.contains("0/2"));
        driver.step("back");
        assertEquals("JsBridgeCallback.onError(6,\"ERROR_USER_CANCELLED\")", lastAnswer());

        call("biz.util.imagePick", request, 7);
        // Finishing with no photos taken answers with an empty data list, not an error.
        driver.step("click top_right_text");
        assertTrue(driver.top() instanceof PluginActivity);
        assertEquals("JsBridgeCallback.onResult(7,{\"data\":[]})", lastAnswer());
    }

    @Test
    public void aPageOpensAnEmployeesTrackOverThePeriodItNames() throws Exception {
        // Without endTime the call is refused, and the plug-in screen stays on top.
        call("biz.util.personTrackHistory", "{\"params\":{\"empCode\":\"e1\",\"startTime\":\"2026-12-01\"}}", 10);
        assertEquals("JsBridgeCallback.onError(10,\"ERROR_BAD_ARGUMENT\")", lastAnswer());
        assertTrue(driver.top() instanceof PluginActivity);

        call("biz.util.personTrackHistory",
                "{\"params\":{\"empCode\":\"e1\",\"startTime\":\"2026-12-01\",\"endTime\":\"2026-12-03\"}}", 11);
        assertTrue(driver.top() instanceof PersonTracHistoryActivity);
        assertEquals("e1", driver.top().getIntent().getStringExtra(PersonTracHistoryActivity.EXTRA_EMP_CODE));
        assertEquals("2026-12-01", driver.top().getIntent().getStringExtra(PersonTracHistoryActivity.EXTRA_START_TIME));
    }

    @Test
    public void aPageGetsThePlaceChosenOnTheMapStartedAtItsPoi() throws Exception {
        // The city list's second entry becomes the map's param_city, and poiInfo is passed as
        // param_poi.
        call("biz.map.poiSelect", "{\"params\":{\"cityList\":[\"Zhejiang\",\"Hangzhou\",\"Xihu\"],"
                + "\"poiInfo\":{\"name\":\"Acme\",\"address\":\"1 Lake Rd\",\"latitude\":\"30.25\",\"longitude\":\"120.15\"}}}", 12);
        Activity map = driver.top();
        assertTrue(map instanceof CustomerMapActivity);
        assertEquals("Acme", ((Poi) map.getIntent().getParcelableExtra("param_poi")).getName());
        assertEquals("Hangzhou", map.getIntent().getStringExtra("param_city"));

        // The map renderer can't be had: the place comes back as the map hands a chosen one back.
        Poi chosen = new Poi();
        chosen.setName("Acme East");
        chosen.setAddress("3 Lake Rd");
        chosen.setMapPoint(new MapPoint(30.26, 120.16, CoordinateType.GCJ02));
        chosen.setProvinceName("Zhejiang");
        chosen.setCityName("Hangzhou");
        chosen.setDistrictName("Xihu");
        // The place is set under result_poi with RESULT_OK before finish; the answer then carries
        // the new coordinates, name and address, and the same city list as the request.
        map.setResult(Activity.RESULT_OK, new Intent().putExtra("result_poi", chosen));
        map.finish();
        driver.step("wait");
        assertTrue(driver.top() instanceof PluginActivity);
        assertEquals("JsBridgeCallback.onResult(12,{\"poiInfo\":{\"latitude\":30.26,\"longitude\":120.16,\"name\":\"Acme East\","
                + "\"address\":\"3 Lake Rd\"},\"cityList\":[\"Zhejiang\",\"Hangzhou\",\"Xihu\"]})", lastAnswer());
    }
}
