/* Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not served: a map view is a
 * renderer, so this one draws nothing. It keeps what the app sets (map status, overlays, info
 * window, listeners) and answers from it, so the code around the map runs. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class CircleOptions extends OverlayOptions {

    public CircleOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public CircleOptions fillColor(int color) {
        return this;
    }

    public CircleOptions stroke(Stroke stroke) {
        return this;
    }

    public CircleOptions center(LatLng center) {
        return this;
    }

    /** In metres. */
    public CircleOptions radius(int radius) {
        return this;
    }

    @Override
    Overlay createOverlay() {
        return new Overlay();
    }
}
