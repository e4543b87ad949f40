package com.talnodex.lib_map.listener;

import android.graphics.Bitmap;

/**
 * Receives the picture of the map that a screenshot request took.
 */
public interface MapScreenShotCallback {

    void onScreenShot(Bitmap bitmap);
}
