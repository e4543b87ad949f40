package com.talnodex.device.location;

/**
 * Gives one location fix per request; a request runs once started.
 */
public interface LocationProvider {

    Request requestLocation(LocationListener listener);

    interface Request {
        void start();
    }
}
