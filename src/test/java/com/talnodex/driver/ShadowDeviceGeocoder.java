package com.talnodex.driver;

import android.app.Application;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The device's geocoder (robolectric.properties names it): every Geocoder of the app answers from
 * the addresses the start command's `location` step gave it, nearest first for a point, those
 * whose name or address line holds the text for a name. It forgets them with each new application.
 */
@Implements(Geocoder.class)
public class ShadowDeviceGeocoder {

    private static Application owner;
    private static final List<Address> known = new ArrayList<>();

    public static void know(Address address) {
        addresses().add(address);
    }

    private static List<Address> addresses() {
        if (owner != RuntimeEnvironment.getApplication()) {
            owner = RuntimeEnvironment.getApplication();
            known.clear();
        }
        return known;
    }

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> result = new ArrayList<>(addresses());
        result.sort(Comparator.comparingDouble(address -> {
            float[] distance = new float[1];
            Location.distanceBetween(latitude, longitude, address.getLatitude(), address.getLongitude(), distance);
            return distance[0];
        }));
        return result.subList(0, Math.min(maxResults, result.size()));
    }

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) {
        if (locationName == null) {
            throw new IllegalArgumentException("locationName == null"); // as the platform's geocoder
        }
        List<Address> result = new ArrayList<>();
        for (Address address : addresses()) {
            if (result.size() < maxResults && (String.valueOf(address.getFeatureName()).contains(locationName)
                    || String.valueOf(address.getAddressLine(0)).contains(locationName))) {
                result.add(address);
            }
        }
        return result;
    }
}
