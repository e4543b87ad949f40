package com.talnodex.lib_map.listener;

/**
 * Told once the map has finished loading and can be drawn on.
 */
public interface MapLoadedListener {

    void onMapLoaded();
}
