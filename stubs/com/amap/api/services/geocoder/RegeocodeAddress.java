/* Stand-in for the AMap search SDK (com.amap.api.services), whose geocoding and place search
 * call AMap's web services, which can't be reached: the members the app calls, handing the
 * work on to the device's geocoder (android.location.Geocoder). Its points are in AMap's GCJ02
 * coordinates, the geocoder's in WGS84. */
package com.amap.api.services.geocoder;

import android.location.Address;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/** The address of a point: the nearest address the device's geocoder gives, and its places. */
public class RegeocodeAddress {

    private final Address address;
    private final List<PoiItem> pois = new ArrayList<PoiItem>();

    public RegeocodeAddress(List<Address> addresses, LatLonPoint point) {
        this.address = addresses.get(0);
        for (Address each : addresses) {
            pois.add(new PoiItem(each, point));
        }
    }

    public List<PoiItem> getPois() {
        return pois;
    }

    public String getProvince() {
        return address.getAdminArea();
    }

    public String getCity() {
        return address.getLocality();
    }

    public String getCityCode() {
        return null;
    }

    public String getDistrict() {
        return address.getSubLocality();
    }

    public String getAdCode() {
        return null;
    }

    public String getFormatAddress() {
        return address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null;
    }
}
