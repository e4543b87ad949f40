package com.talnodex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.lib_map.util.CoordinateType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Distances are great-circle metres; picked places become GCJ02 map points. */
@RunWith(RobolectricTestRunner.class)
public class GeoUtilsTest {

    @Test
    public void distancesAreWholeMetresAndPickedPlacesBecomeGcj02Points() {
        assertEquals(111195, GeoUtils.getDistance(116.0, 39.0, 116.0, 40.0, GeoUtils.CoordType2.WGS84), 1);
        assertEquals(0, GeoUtils.getDistance(116.4, 39.9, 116.4, 39.9, GeoUtils.CoordType2.GCJ02));
        MapPoint point = GeoUtils.toMapPoint(116.397, 39.909);
        assertEquals(CoordinateType.GCJ02, point.getCoordinateType());
        assertTrue(GeoUtils.getDistance(116.397, 39.909, point.getLongitude(), point.getLatitude(),
                GeoUtils.CoordType2.WGS84) > 100);
        assertEquals(point, GeoUtils.convertToMapPoint(39.909, 116.397));
        MapPoint abroad = GeoUtils.createMapPoint(2.35, 48.85);
        assertEquals(48.85, abroad.getLatitude(), 0);
    }
}
