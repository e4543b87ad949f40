package com.talnodex.location;

import android.content.Context;
import android.location.LocationManager;

/**
 * Checks the device's location service, and names a virtual-location app found on the device.
 */
public class LocationServiceChecker {

    /**
     * True when satellite or network positioning is switched on.
     */
    public static boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager != null
                && (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * A virtual-location app found on the device, by the name it shows.
     */
    public static class VirtualAppInfo {

        public final String appName;

        public VirtualAppInfo(String appName) {
            this.appName = appName;
        }
    }
}
