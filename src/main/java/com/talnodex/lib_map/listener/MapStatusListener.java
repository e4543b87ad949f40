package com.talnodex.lib_map.listener;

import com.talnodex.lib_map.entity.CameraPosition;

/**
 * Follows the camera: called while the map moves and once when a move ends.
 */
public interface MapStatusListener {

    void onCameraChange(CameraPosition cameraPosition);

    void onCameraChangeFinish(CameraPosition cameraPosition);
}
