package com.talnodex.locate;

import android.content.Context;

import com.talnodex.lib_map.api.MapCallback;
import com.talnodex.lib_map.api.MapSearchService;
import com.talnodex.lib_map.entity.Address;

/**
 * Asks the map service for one location fix and hands it to a listener.
 */
public class LocationRequester {

    private final Context context;

    public LocationRequester(Context context) {
        this.context = context;
    }

    public void requestLocation(final LocationHelper.LocationListener listener) {
        new MapSearchService(context).requestLocation(new MapCallback<Address>() {
            @Override
            public void onSuccess(Address result) {
                listener.onLocation(LocationHelper.toLocation(result));
            }

            @Override
            public void onFailure(int code, String message) {
                listener.onLocationFailed();
            }
        });
    }
}
