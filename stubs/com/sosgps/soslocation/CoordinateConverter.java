/* Stand-in for the coordinate converter of the location SDK, which is not served: it turns a
 * point of the app's map (GCJ02) into the coordinates the app uploads (WGS84), with the map
 * layer's own conversion (com.talnodex.lib_map.util.CoordinateType); and between the coordinates
 * of the maps (device fixes and uploads WGS84, AMap GCJ02, Baidu BD09). Each returns
 * {latitude, longitude}. */
package com.sosgps.soslocation;

import com.talnodex.lib_map.util.CoordinateType;

public class CoordinateConverter {

    /** The map point as {latitude, longitude} in the upload coordinates. */
    public static double[] convert(double latitude, double longitude) {
        return CoordinateType.GCJ02.convert(latitude, longitude, CoordinateType.WGS84);
    }

    /** A map point (GCJ02) in the upload coordinates; the same as convert. */
    public static double[] toUploadCoordinate(double latitude, double longitude) {
        return convert(latitude, longitude);
    }

    /** An uploaded point (WGS84) in the coordinates of the AMap map. */
    public static double[] toMapCoordinate(double latitude, double longitude) {
        return CoordinateType.WGS84.convert(latitude, longitude, CoordinateType.GCJ02);
    }

    /** A point of the AMap map (GCJ02) in the coordinates of the Baidu map. */
    public static double[] toBaiduCoordinate(double latitude, double longitude) {
        return CoordinateType.GCJ02.convert(latitude, longitude, CoordinateType.BD09);
    }

    /** A point of the Baidu map (BD09) in the coordinates of the AMap map. */
    public static double[] toGaodeCoordinate(double latitude, double longitude) {
        return CoordinateType.BD09.convert(latitude, longitude, CoordinateType.GCJ02);
    }
}
