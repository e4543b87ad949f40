/* Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not served: a map view is a
 * renderer, so this one draws nothing. It keeps what the app sets (map status, overlays, info
 * window, listeners) and answers from it, so the code around the map runs. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

public class MapStatusUpdateFactory {

    public static MapStatusUpdate newMapStatus(final MapStatus status) {
        return new MapStatusUpdate() {
            @Override
            MapStatus apply(MapStatus current, float minZoom, float maxZoom) {
                return status;
            }
        };
    }

    public static MapStatusUpdate zoomIn() {
        return zoomBy(1);
    }

    public static MapStatusUpdate zoomOut() {
        return zoomBy(-1);
    }

    private static MapStatusUpdate zoomBy(final float amount) {
        return new MapStatusUpdate() {
            @Override
            MapStatus apply(MapStatus current, float minZoom, float maxZoom) {
                float zoom = Math.max(minZoom, Math.min(maxZoom, current.zoom + amount));
                return new MapStatus.Builder(current).zoom(zoom).build();
            }
        };
    }

    /** Centres the map on the bounds; the stand-in has no drawn size to fit a zoom to. */
    public static MapStatusUpdate newLatLngBounds(final LatLngBounds bounds) {
        return new MapStatusUpdate() {
            @Override
            MapStatus apply(MapStatus current, float minZoom, float maxZoom) {
                return new MapStatus.Builder(current).target(bounds.getCenter()).build();
            }
        };
    }
}
