package com.talnodex.util;

import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.lib_map.util.CoordinateType;

/**
 * The name the customer map calls GeoUtils under, with the point of a customer's WGS84
 * coordinates given latitude first.
 */
public class CoordinateUtil extends GeoUtils {

    public static MapPoint toLatLonPoint(double latitude, double longitude) {
        return new MapPoint(latitude, longitude, CoordinateType.WGS84);
    }
}
