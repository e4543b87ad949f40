/* Stand-in for the AMap location SDK (com.amap.api.location), a device: under Robolectric it finds
 * no cell or Wi-Fi and reports no fix. Its members the app calls report the newest fix of the
 * device's own location providers (in AMap's GCJ02 coordinates), with the place names the device's
 * geocoder gives. */
package com.amap.api.location;

import android.content.Context;

public class CoordinateConverter {

    public CoordinateConverter(Context context) {
    }

    /** Whether AMap has map data for the point: whether it lies in the box around China. */
    public boolean isAMapDataAvailable(double latitude, double longitude) {
        return longitude >= 72.004 && longitude <= 137.8347 && latitude >= 0.8293 && latitude <= 55.8271;
    }
}
