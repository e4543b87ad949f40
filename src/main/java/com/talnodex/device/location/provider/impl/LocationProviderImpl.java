/*
 * Adapts the map layer's MapSearchService to the device-level LocationProvider interface.
 * requestLocation only builds a Request around the listener, and nothing runs until start() is
 * called. Each start then makes a new service with the stored context and forwards its success or
 * failure to the listener.
 */
package com.talnodex.device.location.provider.impl;

import android.content.Context;

import com.talnodex.device.location.LocationListener;
import com.talnodex.device.location.LocationPoint;
import com.talnodex.device.location.LocationProvider;
import com.talnodex.lib_map.api.MapCallback;
import com.talnodex.lib_map.api.MapSearchService;
import com.talnodex.lib_map.entity.Address;

/**
 * Locates through the map layer's search service. Its locate call blocks until the fix comes, so
 * each request runs on a thread of its own and reports to the listener from there.
 */
public class LocationProviderImpl implements LocationProvider {

    private final Context context;

    public LocationProviderImpl(Context context) {
        this.context = context;
    }

    @Override
    public Request requestLocation(final LocationListener listener) {
        return new Request() {
            @Override
            public void start() {
                // Every start() call spawns its own thread and its own locate call, so starting
                // one Request twice makes the listener hear twice.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // A fresh MapSearchService is made per started request, and none is shared
                        // between requests or threads.
                        new MapSearchService(context).locate(new MapCallback<Address>() {
                            @Override
                            public void onSuccess(Address result) {
                                // The coordinates are copied out of the map layer's Address into a
                                // LocationPoint, so listeners see only the device.location types.
                                listener.onLocation(new LocationPoint(result.getMapPoint().getLatitude(),
                                        result.getMapPoint().getLongitude()));
                            }

                            @Override
                            public void onFailure(int code, String message) {
                                // The map layer's error code and message pass through unchanged.
                                listener.onLocationError(code, message);
                            }
                        });
                    }
                }).start();
            }
        };
    }
}
