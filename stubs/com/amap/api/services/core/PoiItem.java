/* Stand-in for the AMap search SDK (com.amap.api.services), whose geocoding and place search
 * call AMap's web services, which can't be reached: the members the app calls, handing the
 * work on to the device's geocoder (android.location.Geocoder). Its points are in AMap's GCJ02
 * coordinates, the geocoder's in WGS84. */
package com.amap.api.services.core;

import android.location.Address;
import android.location.Location;

import com.talnodex.lib_map.util.CoordinateType;

/**
 * A place: one address of the device's geocoder, with its distance in metres from the point
 * searched around (-1 without one). The geocoder knows no administrative codes, so they are null.
 */
public class PoiItem {

    private final Address address;
    private final int distance;

    public PoiItem(Address address, LatLonPoint from) {
        this.address = address;
        if (from == null) {
            distance = -1;
        } else {
            double[] wgs = CoordinateType.GCJ02.convert(from.getLatitude(), from.getLongitude(), CoordinateType.WGS84);
            float[] result = new float[1];
            Location.distanceBetween(wgs[0], wgs[1], address.getLatitude(), address.getLongitude(), result);
            distance = Math.round(result[0]);
        }
    }

    public int getDistance() {
        return distance;
    }

    public String getTitle() {
        return address.getFeatureName() != null ? address.getFeatureName() : getSnippet();
    }

    public String getSnippet() {
        return address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null;
    }

    public LatLonPoint getLatLonPoint() {
        double[] gcj = CoordinateType.WGS84.convert(address.getLatitude(), address.getLongitude(), CoordinateType.GCJ02);
        return new LatLonPoint(gcj[0], gcj[1]);
    }

    public String getProvinceName() {
        return address.getAdminArea();
    }

    public String getProvinceCode() {
        return null;
    }

    public String getCityName() {
        return address.getLocality();
    }

    public String getCityCode() {
        return null;
    }

    public String getAdName() {
        return address.getSubLocality();
    }

    public String getAdCode() {
        return null;
    }
}
