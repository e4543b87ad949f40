/* Stand-in for the AMap search SDK (com.amap.api.services), whose geocoding and place search
 * call AMap's web services, which can't be reached: the members the app calls, handing the
 * work on to the device's geocoder (android.location.Geocoder). Its points are in AMap's GCJ02
 * coordinates, the geocoder's in WGS84. */
package com.amap.api.services.geocoder;

import android.location.Address;

import com.amap.api.services.core.LatLonPoint;
import com.talnodex.lib_map.util.CoordinateType;

public class GeocodeAddress {

    private final Address address;

    public GeocodeAddress(Address address) {
        this.address = address;
    }

    public LatLonPoint getLatLonPoint() {
        if (!address.hasLatitude() || !address.hasLongitude()) {
            return null;
        }
        double[] gcj = CoordinateType.WGS84.convert(address.getLatitude(), address.getLongitude(), CoordinateType.GCJ02);
        return new LatLonPoint(gcj[0], gcj[1]);
    }
}
