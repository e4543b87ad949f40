package com.talnodex.lib_map.listener;

import com.talnodex.lib_map.entity.MarkerEntity;

/**
 * Decides on a clicked marker; returning true means the click is handled and the map does not
 * react to it itself.
 */
public interface EntityFilter {

    boolean accept(MarkerEntity entity);
}
