/*
 * Callback told the map point where the user clicked the map.
 */
package com.talnodex.lib_map.listener;

import com.talnodex.lib_map.entity.MapPoint;

public interface MapClickListener {

    void onMapClick(MapPoint point);
}
