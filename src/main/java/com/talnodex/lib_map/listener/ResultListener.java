package com.talnodex.lib_map.listener;

import com.talnodex.lib_map.entity.MarkerEntity;

/**
 * Receives the marker whose info window was clicked.
 */
public interface ResultListener {

    void onResult(MarkerEntity result);
}
