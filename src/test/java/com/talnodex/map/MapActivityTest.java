package com.talnodex.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;

import com.talnodex.dao.PointInfo;
import com.talnodex.driver.AppDriver;
import com.talnodex.driver.ShadowDeviceGeocoder;
import com.talnodex.mgm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;


/**
 * The map point picker starts from the device's position; confirming with no place picked asks
 * first, and a place the search screen finds by name goes back as the picked point, in the
 * coordinates the app uploads.
 */
@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

    private final AppDriver driver = new AppDriver();

    @Before
    public void setUp() {
        // The pin over the map bobs until a place is picked; frames are not run, so the looper
        // can settle while it does.
        ShadowChoreographer.setPaused(true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9087);
        fix.setLongitude(116.3975);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(fix);
    }

    @After
    public void tearDown() {
        ShadowChoreographer.setPaused(false);
    }

    @Test
    public void aPlaceFoundByNameGoesBackAsThePickedPoint() throws Exception {
        driver.step("open com.talnodex.map.MapActivity");

        driver.step("click top_right_text");
        assertTrue(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        driver.step("back");

        Activity page = driver.top();
        Address wangfujing = new Address(Locale.getDefault());
        wangfujing.setLatitude(39.9150);
        wangfujing.setLongitude(116.4040);
        wangfujing.setFeatureName("Wangfujing");
        wangfujing.setAddressLine(0, "Dongcheng");
        ShadowDeviceGeocoder.know(wangfujing);
        driver.step("click et_search");
        assertEquals(PoiSearchActivity.class, driver.top().getClass());
        driver.step("type et_keyword Wangfujing");
        driver.step("click tv_search");
        // The search runs on the screen's worker thread.
        for (int i = 0; i < 50 && ((ListView) driver.top().findViewById(R.id.lv_poi)).getCount() == 0; i++) {
            driver.step("wait");
        }
        driver.step("row lv_poi 0");
        driver.step("click top_right_text");

        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        PointInfo picked = shadowOf(page).getResultIntent().getParcelableExtra("pointInfo");
        assertEquals("Wangfujing", picked.getPoiName());
        assertEquals("Dongcheng", picked.getAddress());
        // The search's GCJ02 point goes back in WGS84, the device geocoder's own coordinates.
        assertEquals(39.9150, picked.getLatitude(), 1e-5);
        assertEquals(116.4040, picked.getLongitude(), 1e-5);
    }
}
