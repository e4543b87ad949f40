/*
 * An immutable latitude and longitude pair, built by the provider from the map layer's point and
 * handed to LocationListener.onLocation.
 */
package com.talnodex.device.location;

/**
 * A location fix.
 */
public class LocationPoint {

    private final double latitude;
    private final double longitude;

    public LocationPoint(double latitude, double longitude) {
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
