package com.talnodex.location.listener.adapter;

import com.talnodex.dao.PointInfo;
import com.talnodex.location.entity.Location;

import java.util.List;

/**
 * What a screen hears from its LocationTracker: a fix or its failure, the address of a point, and
 * the places around it. A screen overrides what it needs.
 */
public abstract class LocationListenerAdapter {

    public void onLocationSuccess(Location location) {
    }

    public void onLocationFail() {
    }

    public void onReverseGeoSuccess(Location location) {
    }

    public void onReverseGeoFail(String errorMsg) {
    }

    public void onPoiQuerySuccess(List<PointInfo> pointList) {
    }

    public void onPoiQueryFail(String errorMsg) {
    }
}
