/*
 * Answers a location request at once from fixes the device already has cached, without asking for
 * a new one. requestLocation scans the enabled providers, keeps the newest fix and hands it over
 * as an Address holding only the point. The callback gets either onSuccess or onFailure, once,
 * before the method returns.
 */
package com.talnodex.lib_map.location.google;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.talnodex.lib_map.api.MapCallback;
import com.talnodex.lib_map.entity.Address;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.lib_map.util.MapType;

/**
 * One location request on Google's location service: the newest fix the device's location
 * providers hold, as a point in Google's coordinates; a failure when there is none.
 */
public class GoogleLocationClient {

    public static final int ERROR_NO_LOCATION = -1;

    private final Context context;

    public GoogleLocationClient(Context context) {
        this.context = context;
    }

    public void requestLocation(MapCallback<Address> callback) {
        Location newest = null;
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // Only enabled providers are asked; a provider without a cached fix returns null and
            // is skipped.
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
        } catch (SecurityException e) {
            newest = null;
        }
        if (newest == null) {
            callback.onFailure(ERROR_NO_LOCATION, "no location");
            return;
        }
        Address address = new Address();
        address.setMapPoint(new MapPoint(newest.getLatitude(), newest.getLongitude(), MapType.GOOGLE.getCoordinateType()));
        callback.onSuccess(address);
    }
}
