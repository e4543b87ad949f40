/* Stand-in for the AMap search SDK (com.amap.api.services), whose geocoding and place search
 * call AMap's web services, which can't be reached: the members the app calls, handing the
 * work on to the device's geocoder (android.location.Geocoder). Its points are in AMap's GCJ02
 * coordinates, the geocoder's in WGS84. */
package com.amap.api.services.core;

public class LatLonPoint {

    private final double latitude;
    private final double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
