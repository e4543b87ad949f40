package com.talnodex.lib_map.entity.overlay;

import com.talnodex.lib_map.entity.MapPoint;

import java.util.List;

/**
 * A closed shape through its corner points, in order.
 */
public class Polygon2 extends OverlayEntity {

    private final List<MapPoint> points;

    public Polygon2(List<MapPoint> points) {
        this.points = points;
    }

    public List<MapPoint> getPoints() {
        return points;
    }
}
