/*
 * Wraps one device fix: a location.LocationHelper is built and started, and it is destroyed as
 * soon as it reports either outcome. The outcome then goes on to the page's listener.
 */
package com.talnodex.locate;

import android.content.Context;

import com.talnodex.location.LocationListener;
import com.talnodex.location.entity.Location;

/**
 * Asks for one device location fix (location.LocationHelper) and hands it to a listener on the
 * main thread.
 */
public class LocationRequester {

    private final Context context;

    public LocationRequester(Context context) {
        this.context = context;
    }

    public void requestLocation(final LocationHelper.LocationListener listener) {
        // A one-element array lets the anonymous listener reach the helper it is itself passed
        // into, since that reference exists only once the constructor returns.
        final com.talnodex.location.LocationHelper[] helper = new com.talnodex.location.LocationHelper[1];
        helper[0] = new com.talnodex.location.LocationHelper(context, new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // Destroying first stops the helper's worker and any later posts before the page
                // reacts to the fix.
                helper[0].destroy();
                listener.onLocation(location);
            }

            @Override
            public void onLocationError() {
                helper[0].destroy();
                listener.onLocationFailed();
            }
        });
        helper[0].startLocation();
    }
}
