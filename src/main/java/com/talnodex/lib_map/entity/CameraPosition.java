package com.talnodex.lib_map.entity;

/**
 * What the map shows: the centre, the zoom on the app's own scale (see ZoomConverter), the
 * rotation and the overlook (tilt), both in degrees.
 */
public class CameraPosition {

    private MapPoint position;
    private float zoom;
    private float rotate;
    private float overlook;

    public MapPoint getPosition() {
        return position;
    }

    public void setPosition(MapPoint position) {
        this.position = position;
    }

    /** The centre; the same value as getPosition(). */
    public MapPoint getTarget() {
        return position;
    }

    public float getZoom() {
        return zoom;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    public float getRotate() {
        return rotate;
    }

    public void setRotate(float rotate) {
        this.rotate = rotate;
    }

    public float getOverlook() {
        return overlook;
    }

    public void setOverlook(float overlook) {
        this.overlook = overlook;
    }
}
