package com.talnodex.device.location;

/**
 * Receives the result of a location request.
 */
public interface LocationListener {

    void onLocation(LocationPoint point);

    void onLocationError(int errorCode, String message);
}
