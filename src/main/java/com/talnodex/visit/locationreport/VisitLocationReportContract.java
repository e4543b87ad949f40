/*
 * Pairs the two sides of the map screen. MapCallback carries map and button events from the view
 * to the presenter, and VisitMapView is what the presenter calls to draw markers and zoom.
 */
package com.talnodex.visit.locationreport;

import com.talnodex.lib_map.util.MapType;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.lib_map.entity.MarkerEntity;

import java.util.Collection;
import java.util.List;

public class VisitLocationReportContract {

    public interface MapCallback {
        void onMapLoaded();

        void onMapTypeChanged(MapType mapType);

        void onLocationClick();

        void onZoomOut();

        void onZoomIn();
    }

    public interface VisitMapView {
        void showMarkers(Collection<MarkerEntity> entities, List<MapPoint> mapPoints);

        void zoomOut();

        void zoomIn();
    }
}
