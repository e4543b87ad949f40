package com.talnodex.lib_map.entity.overlay;

import com.talnodex.lib_map.entity.MapPoint;

/**
 * A circle of a radius in metres around a centre point.
 */
public class Circle2 extends OverlayEntity {

    private final MapPoint center;
    private final double radius;

    public Circle2(MapPoint center, double radius) {
        this.center = center;
        this.radius = radius;
    }

    public MapPoint getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }
}
