package com.talnodex.lib_map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.lib_map.util.CoordinateType;
import com.talnodex.lib_map.util.MapType;
import com.talnodex.lib_map.util.ZoomConverter;
import com.talnodex.lib_map.util2.EntityConverter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Map points move between coordinate systems, and zoom levels between scales and areas. */
@RunWith(RobolectricTestRunner.class)
public class MapEntityTest {

    @Test
    public void pointsConvertBetweenCoordinateSystemsAndBack() {
        MapPoint gps = new MapPoint(39.908692, 116.397477, CoordinateType.WGS84);

        MapPoint gaode = gps.copy(MapType.GAODE.getCoordinateType());
        assertEquals(CoordinateType.GCJ02, gaode.getCoordinateType());
        // In mainland China the GCJ02 offset is a few hundred metres to the north-east.
        double latitudeOffset = gaode.getLatitude() - gps.getLatitude();
        double longitudeOffset = gaode.getLongitude() - gps.getLongitude();
        assertTrue(latitudeOffset > 0.001 && latitudeOffset < 0.002);
        assertTrue(longitudeOffset > 0.005 && longitudeOffset < 0.007);
        assertEquals(39.908692, gps.getLatitude(), 0);

        MapPoint back = gaode.copy(CoordinateType.BD09).copy(CoordinateType.WGS84);
        assertEquals(gps.getLatitude(), back.getLatitude(), 1e-6);
        assertEquals(gps.getLongitude(), back.getLongitude(), 1e-6);

        MapPoint paris = new MapPoint(48.8584, 2.2945, CoordinateType.WGS84).copy(CoordinateType.GCJ02);
        assertEquals(48.8584, paris.getLatitude(), 0);
        assertEquals(2.2945, paris.getLongitude(), 0);
    }

    @Test
    public void zoomLevelsMatchAreasAndStayInTheProvidersRange() {
        for (ZoomLevel level : ZoomLevel.values()) {
            assertEquals(level, EntityConverter.levelForZoom(EntityConverter.zoomForLevel(level)));
        }
        assertEquals(ZoomLevel.COUNTRY, EntityConverter.levelForZoom(1f));
        assertEquals(ZoomLevel.STREET, EntityConverter.levelForZoom(18f));
        assertEquals(19f, ZoomConverter.toNativeZoom(21f, MapType.GAODE), 0);
        assertEquals(21f, ZoomConverter.toNativeZoom(21f, MapType.BAIDU), 0);
        assertEquals(4f, ZoomConverter.toNativeZoom(2f, MapType.BAIDU), 0);
    }
}
