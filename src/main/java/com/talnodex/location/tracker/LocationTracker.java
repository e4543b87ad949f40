package com.talnodex.location.tracker;

import android.content.Context;
import android.text.TextUtils;

import com.talnodex.dao.PointInfo;
import com.talnodex.location.LocationHelper;
import com.talnodex.location.LocationListener;
import com.talnodex.location.entity.Location;
import com.talnodex.location.listener.adapter.LocationListenerAdapter;

import java.util.List;

/**
 * Locates the device for the attendance screen and finds the address and the places around a
 * point, through the LocationHelper; its listener hears the results on the main thread until
 * destroy().
 */
public class LocationTracker {

    private final LocationHelper helper;
    private final LocationListenerAdapter listener;

    public LocationTracker(Context context, LocationListenerAdapter listener) {
        this.listener = listener;
        helper = new LocationHelper(context, new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                LocationTracker.this.listener.onLocationSuccess(location);
            }

            @Override
            public void onLocationError() {
                LocationTracker.this.listener.onLocationFail();
            }

            @Override
            public void onPoiResults(List<PointInfo> result) {
                LocationTracker.this.listener.onPoiQuerySuccess(result);
            }

            @Override
            public void onPoiSearchError(String message) {
                LocationTracker.this.listener.onPoiQueryFail(message);
            }
        });
    }

    public void setMapType(String mapType) {
        helper.setMapType(mapType);
    }

    public void startLocation() {
        helper.startLocation();
    }

    public void stopLocation() {
        helper.stopLocation();
    }

    /**
     * The address of the point: a fix carries the one the device's geocoder gave it; without one
     * the listener hears onReverseGeoFail.
     */
    public void reverseGeocode(Location location) {
        if (location != null && !TextUtils.isEmpty(location.getAddress())) {
            listener.onReverseGeoSuccess(location);
        } else {
            listener.onReverseGeoFail("no address for the point");
        }
    }

    /** The places around the point; range is the sign range the screen checks against. */
    public void searchNearbyPoi(Location location, int range) {
        helper.searchNearby(location);
    }

    public void destroy() {
        helper.destroy();
    }
}
