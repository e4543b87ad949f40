/*
 * Callback told the map point where the user long-pressed the map.
 */
package com.talnodex.lib_map.listener;

import com.talnodex.lib_map.entity.MapPoint;

public interface MapLongClickListener {

    void onMapLongClick(MapPoint point);
}
