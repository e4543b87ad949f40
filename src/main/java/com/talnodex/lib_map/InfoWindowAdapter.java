package com.talnodex.lib_map;

import android.view.View;

import com.talnodex.lib_map.entity.MarkerEntity;

/**
 * Builds the view shown above a marker; null leaves the map's own info window.
 */
public interface InfoWindowAdapter {

    View getInfoWindow(MarkerEntity marker);
}
