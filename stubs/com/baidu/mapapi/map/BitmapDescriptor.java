/* Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not served: a map view is a
 * renderer, so this one draws nothing. It keeps what the app sets (map status, overlays, info
 * window, listeners) and answers from it, so the code around the map runs. */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public class BitmapDescriptor {

    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
