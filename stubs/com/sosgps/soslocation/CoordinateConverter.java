/* Stand-in for the coordinate converter of the location SDK, which is not served: it turns a
 * point of the app's map (GCJ02) into the coordinates the app uploads (WGS84), with the map
 * layer's own conversion (com.talnodex.lib_map.util.CoordinateType). */
package com.sosgps.soslocation;

import com.talnodex.lib_map.util.CoordinateType;

public class CoordinateConverter {

    /** The map point as {latitude, longitude} in the upload coordinates. */
    public static double[] convert(double latitude, double longitude) {
        return CoordinateType.GCJ02.convert(latitude, longitude, CoordinateType.WGS84);
    }
}
