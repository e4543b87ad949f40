package com.talnodex.map.controller;

/**
 * What a screen hears from its MapController: the map has loaded, and the map asks the screen to
 * adjust its zoom. A screen overrides what it needs.
 */
public abstract class MapListener {

    public void onMapLoaded() {
    }

    public void onAdjustZoom() {
    }
}
