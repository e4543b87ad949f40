/*
 * Robolectric tests for MapView. The first builds a Baidu map with one marker and a centre,
 * switches to the Gaode provider, and checks that the finish callback ran, that the marker is
 * still there and that the centre did not move. The second adds a styled polyline and an unstyled
 * one to a Gaode map. It checks the native line list built for the styled line, then checks that
 * clear() empties it. Both tests choose the provider with setMapType before calling onCreate.
 */
package com.talnodex.lib_map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.lib_map.entity.MarkerEntity;
import com.talnodex.lib_map.entity.style.ColorStyle;
import com.talnodex.lib_map.entity.style.PolylineEntity;
import com.talnodex.lib_map.listener.FinishListener;
import com.talnodex.lib_map.util.CoordinateType;
import com.talnodex.lib_map.util.MapType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** A map view shows its provider's map and keeps what is drawn when the provider changes. */
@RunWith(RobolectricTestRunner.class)
public class MapViewTest {

    @Test
    public void switchingTheProviderKeepsTheMarkersAndTheCentre() {
        MapView mapView = new MapView(RuntimeEnvironment.getApplication());
        mapView.setMapType(MapType.BAIDU);
        mapView.onCreate(null);
        MapPoint office = new MapPoint(31.2304, 121.4737, CoordinateType.GCJ02);
        MarkerEntity marker = new MarkerEntity(office, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        mapView.addMarker(marker);
        mapView.setCenter(office);

        // A one-element array lets the anonymous listener record the callback, because a captured
        // local must be effectively final. The flag is read right after switchMapType returns, so
        // the callback is expected to have run by then.
        final boolean[] finished = {false};
        mapView.switchMapType(MapType.GAODE, null, new FinishListener() {
            @Override
            public void onFinish() {
                finished[0] = true;
            }
        });

        assertTrue(finished[0]);
        assertEquals(MapType.GAODE, mapView.getMapType());
        assertTrue(mapView.containsMarker(marker));
        // The camera position is turned back into GCJ02 before comparing, so the check does not
        // depend on which coordinate system the new provider reports. The 1e-4 degree tolerance
        // absorbs conversion round-trip error.
        MapPoint center = mapView.getCameraPosition().getPosition().copy(CoordinateType.GCJ02);
        assertEquals(31.2304, center.getLatitude(), 1e-4);
        assertEquals(121.4737, center.getLongitude(), 1e-4);
    }

    @Test
    public void gaodeDrawsAndClearsLinesWhoseStylesReachPastTheirPoints() {
        MapView mapView = new MapView(RuntimeEnvironment.getApplication());
        mapView.setMapType(MapType.GAODE);
        mapView.onCreate(null);
        List<MapPoint> points = Arrays.asList(
                new MapPoint(31.2304, 121.4737, CoordinateType.GCJ02),
                new MapPoint(31.2310, 121.4745, CoordinateType.GCJ02),
                new MapPoint(31.2320, 121.4750, CoordinateType.GCJ02));
        // The second style starts past the last point, and the plain line has no style at all.
        PolylineEntity route = new PolylineEntity().setPoints(points)
                .setStyle(new ColorStyle(Color.BLUE).setIndex(0))
                .setStyle(new ColorStyle(Color.RED).setIndex(5));
        PolylineEntity plain = new PolylineEntity().setPoints(points);

        mapView.addPolylines(Arrays.asList(route, plain));
        // One native line is expected for the route. The blue style at index 0 covers the three
        // points (indexes 0 to 2), while the red style starts at index 5, past the last point.
        assertEquals(1, ((List<?>) route.getNative(MapType.GAODE)).size());

        mapView.clear();
        // The Gaode entry is fetched again after clear() and isEmpty is called on it directly, so
        // it is expected to be an empty list rather than null.
        assertTrue(((List<?>) route.getNative(MapType.GAODE)).isEmpty());
    }
}
