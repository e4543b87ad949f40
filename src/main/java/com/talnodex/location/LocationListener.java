package com.talnodex.location;

import com.talnodex.dao.PointInfo;
import com.talnodex.location.entity.Location;

import java.util.List;

/**
 * What a screen hears from its LocationHelper: a device fix or its failure, the place a name
 * search found, and the places around a point. A screen overrides what it needs.
 */
public abstract class LocationListener {

    public void onLocationChanged(Location location) {
    }

    public void onLocationError() {
    }

    public void onPoiSelected(Location location) {
    }

    public void onLocationMessage(String message) {
    }

    /** The place a name search found; null when it found none. */
    public void onTargetLocationSelected(Location location) {
    }

    public void onSearchMessage(String message) {
    }

    public void onPoiResults(List<PointInfo> result) {
    }

    public void onPoiSearchError(String message) {
    }
}
