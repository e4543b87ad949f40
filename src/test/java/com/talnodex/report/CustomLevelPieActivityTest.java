package com.talnodex.report;

import com.talnodex.application.SOSApplication;
import com.talnodex.driver.AppDriver;
import com.talnodex.report.map.customer.CustomerDistrictFromNetActivity;
import com.talnodex.util.db.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.CrmServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The customer total report counts the customers of each level and opens a level's district map. */
@RunWith(RobolectricTestRunner.class)
public class CustomLevelPieActivityTest {

    @Test
    public void countsTheCustomersOfEachLevelAndOpensTheMapOfOne() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        driver.step("start");
        driver.step("type et_phone_number 13800000001");
        driver.step("type et_password pass1234");
        driver.step("click bt_login");
        // The manager's F_CUSTOMER_ALL subscribes the report tab to the customer total of all
        // categories. The login sync keeps the enterprise's levels; one of the five customers is of level A (Gold).
        driver.step("click \"baobiao\"");
        driver.step("click \"zhidaole\"");
        driver.step("click \"kehuzongliangtongji(全部)\"");
        assertEquals(CustomLevelPieActivity.class, driver.top().getClass());
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("全部 5"));
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Gold 1"));
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Silver 2"));
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("weifenlei 0"));
        driver.step("click \"Gold 1\"");
        assertEquals(CustomerDistrictFromNetActivity.class, driver.top().getClass());
        // The map's level choice stands on that level.
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Gold"));
    }

    @Test
    public void aTapOnAnAreasMarkerZoomsToItsProvinceCitiesAndDistricts() throws Exception {
        // the seed's customers with areas and places: two in Hangzhou (Xihu, Shangcheng), one in Ningbo
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        // the device stands in Hangzhou, whose geocoder names its city and province
        driver.step("location 30.25 120.15 Hubin Hubin, Hangzhou, Zhejiang");
        driver.step("start");
        driver.step("type et_phone_number 13800000001");
        driver.step("type et_password pass1234");
        driver.step("click bt_login");
        driver.step("open com.talnodex.report.map.customer.CustomerDistrictFromNetActivity");
        // the country's provinces (those without an area in one without a name), then, tap by tap (the
        // map centred on the tapped marker), the provinces closer, the cities of Zhejiang, the districts of
        // Hangzhou and the customers of Shangcheng
        assertEquals("COUNTRY [ 2, Zhejiang 3]", awaitMarkers(driver, "COUNTRY [ 2, Zhejiang 3]"));
        tap(driver, "Zhejiang");
        assertEquals("PROVINCE [ 2, Zhejiang 3]", awaitMarkers(driver, "PROVINCE [ 2, Zhejiang 3]"));
        tap(driver, "Zhejiang");
        assertEquals("CITY [Hangzhou 2, Ningbo 1]", awaitMarkers(driver, "CITY [Hangzhou 2, Ningbo 1]"));
        // Hangzhou lies west of the province's middle: a finger's swipe brings it in
        driver.step("swipe bmapView right");
        tap(driver, "Hangzhou");
        assertEquals("DISTRICT [Xihu 1, Shangcheng 1]", awaitMarkers(driver, "DISTRICT [Xihu 1, Shangcheng 1]"));
        tap(driver, "Shangcheng");
        // the customers within 10 km, Cedar Hotels (Bronze) of Shangcheng in the middle: its tap shows its card
        assertEquals("STREET [Cedar Hotels, Blue River Foods]", awaitMarkers(driver, "STREET [Cedar Hotels, Blue River Foods]"));
        tap(driver, "Cedar Hotels");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("dengji_Bronze"));
    }

    @Test
    public void zoomingOutOfTheStreetsAndBackInShowsEachCustomerOnce() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        driver.step("location 30.25 120.15 Hubin Hubin, Hangzhou, Zhejiang");
        driver.step("start");
        driver.step("type et_phone_number 13800000001");
        driver.step("type et_password pass1234");
        driver.step("click bt_login");
        driver.step("open com.talnodex.report.map.customer.CustomerDistrictFromNetActivity");
        awaitMarkers(driver, "COUNTRY [ 2, Zhejiang 3]");
        tap(driver, "Zhejiang");
        awaitMarkers(driver, "PROVINCE [ 2, Zhejiang 3]");
        tap(driver, "Zhejiang");
        awaitMarkers(driver, "CITY [Hangzhou 2, Ningbo 1]");
        driver.step("swipe bmapView right");
        tap(driver, "Hangzhou");
        awaitMarkers(driver, "DISTRICT [Xihu 1, Shangcheng 1]");
        tap(driver, "Shangcheng");
        assertEquals("STREET [Cedar Hotels, Blue River Foods]", awaitMarkers(driver, "STREET [Cedar Hotels, Blue River Foods]"));
        driver.step("click btn_zoom_out");
        awaitMarkers(driver, "DISTRICT [Xihu 1, Shangcheng 1]");
        driver.step("click btn_zoom_in");
        assertEquals("STREET [Cedar Hotels, Blue River Foods]", awaitMarkers(driver, "STREET [Cedar Hotels, Blue River Foods]"));
    }

    /** The map's level and its markers' areas with their counts (its customers at the street level), once
     * they are the expected ones (the map geocodes on a background thread) or 15 s have passed. */
    private static String awaitMarkers(AppDriver driver, String expected) throws Exception {
        String shown = "";
        for (long end = System.currentTimeMillis() + 15000; !expected.equals(shown) && System.currentTimeMillis() < end; ) {
            driver.step("wait");
            com.talnodex.lib_map.MapView mapView = driver.top().findViewById(com.talnodex.mgm.R.id.bmapView);
            java.util.List<String> areas = shown(driver);
            shown = com.talnodex.lib_map.util2.EntityConverter.levelForZoom(mapView.getZoom())
                    + (mapView.getMarkers().size() == areas.size() ? " " + areas : " (no markers)");
        }
        return shown;
    }

    /** The areas of the map's markers with their counts, or its customers, in the markers' order. */
    @SuppressWarnings("unchecked")
    private static java.util.List<String> shown(AppDriver driver) throws Exception {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (String list : new String[]{"cityStatList", "districtList"}) {
            java.lang.reflect.Field shown = CustomerDistrictFromNetActivity.class.getDeclaredField(list);
            shown.setAccessible(true);
            for (Object marker : (java.util.List<Object>) shown.get(driver.top())) {
                names.add(marker instanceof com.talnodex.deprecated._customer.bean.StreetBean ? ((com.talnodex.deprecated._customer.bean.StreetBean) marker).name
                        : ((com.talnodex.deprecated._customer.bean.DistrictBean) marker).cityName + " " + ((com.talnodex.deprecated._customer.bean.DistrictBean) marker).num);
            }
        }
        return names;
    }

    /** A finger's tap on the marker of the named area or customer (its icon stands above its point). */
    private static void tap(AppDriver driver, String name) throws Exception {
        com.talnodex.lib_map.MapView mapView = driver.top().findViewById(com.talnodex.mgm.R.id.bmapView);
        int index = 0;
        while (!shown(driver).get(index).startsWith(name)) {
            index++;
        }
        com.amap.api.maps2d.model.Marker marker = (com.amap.api.maps2d.model.Marker) mapView.getMarkers().get(index).getNative(com.talnodex.lib_map.util.MapType.GAODE);
        android.graphics.Point at = find(mapView, com.amap.api.maps2d.MapView.class).getMap().getProjection().toScreenLocation(marker.getPosition());
        driver.step("touch bmapView " + at.x + " " + (at.y - 10));
        driver.step("wait");
    }

    private static <T> T find(android.view.View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @org.junit.After
    public void dropLevels() {
        DatabaseHelper.getInstance(SOSApplication.getAppContext()).delete("v30_md_ent_dictionary", "parentCode=?", new String[]{"cust_levels"});
    }
}
