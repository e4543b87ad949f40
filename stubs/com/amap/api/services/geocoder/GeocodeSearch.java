/* Stand-in for the AMap search SDK (com.amap.api.services), whose geocoding and place search
 * call AMap's web services, which can't be reached: the members the app calls, handing the
 * work on to the device's geocoder (android.location.Geocoder). Its points are in AMap's GCJ02
 * coordinates, the geocoder's in WGS84. */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.amap.api.services.core.AMapException;
import com.talnodex.lib_map.util.CoordinateType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Blocking geocoding through the device's geocoder; call it off the main thread. */
public class GeocodeSearch {

    private static final int MAX_RESULTS = 10;

    private final Geocoder geocoder;

    public GeocodeSearch(Context context) {
        geocoder = new Geocoder(context, Locale.getDefault());
    }

    /** The address of the query's point, or null when the geocoder knows none. */
    public RegeocodeAddress getFromLocation(RegeocodeQuery query) throws AMapException {
        double[] wgs = CoordinateType.GCJ02.convert(query.getPoint().getLatitude(), query.getPoint().getLongitude(), CoordinateType.WGS84);
        List<Address> addresses = fromLocation(wgs[0], wgs[1], MAX_RESULTS);
        return addresses.isEmpty() ? null : new RegeocodeAddress(addresses, query.getPoint());
    }

    public List<GeocodeAddress> getFromLocationName(GeocodeQuery query) throws AMapException {
        List<GeocodeAddress> result = new ArrayList<GeocodeAddress>();
        for (Address address : fromLocationName(query.getLocationName(), MAX_RESULTS)) {
            result.add(new GeocodeAddress(address));
        }
        return result;
    }

    /** The geocoder's addresses around the point; its failure becomes an AMapException. */
    private List<Address> fromLocation(double latitude, double longitude, int maxResults) throws AMapException {
        try {
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, maxResults);
            return addresses == null ? new ArrayList<Address>() : addresses;
        } catch (IOException | IllegalArgumentException e) {
            throw new AMapException(e.getMessage());
        }
    }

    /** The geocoder's addresses of the name; its failure becomes an AMapException. */
    private List<Address> fromLocationName(String name, int maxResults) throws AMapException {
        try {
            List<Address> addresses = geocoder.getFromLocationName(name, maxResults);
            return addresses == null ? new ArrayList<Address>() : addresses;
        } catch (IOException | IllegalArgumentException e) {
            throw new AMapException(e.getMessage());
        }
    }
}
