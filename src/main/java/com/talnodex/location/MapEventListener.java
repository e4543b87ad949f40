package com.talnodex.location;

import android.view.View;

import com.talnodex.map.MapMarker;

/**
 * What a screen hears from its map (com.talnodex.map.MapController): the map is ready, asks to be
 * reloaded or refreshed, its camera moved to a marker, and the info window for a marker. A screen
 * overrides what it needs; the rest does nothing, and no info window view leaves the map's own.
 */
public abstract class MapEventListener {

    public void onMapReady() {
    }

    public void onReload() {
    }

    public void onMapRefresh() {
    }

    public void onMapCameraChanged(MapMarker marker) {
    }

    public View getInfoWindow(MapMarker marker) {
        return null;
    }
}
