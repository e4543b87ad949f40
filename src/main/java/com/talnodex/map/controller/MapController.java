package com.talnodex.map.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.talnodex.lib_map.MapView;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.lib_map.entity.MarkerEntity;
import com.talnodex.lib_map.entity.overlay.Circle2;
import com.talnodex.map.model.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * The map of a screen that draws GeoPoints, drawn by the map layer's MapView in the provider the
 * map type names (see com.talnodex.map.MapController.toMapType). Points are given in the
 * coordinates of that provider; the listener hears when the map has loaded.
 */
public class MapController {

    private final Context context;
    private final MapView mapView;
    private final MapListener listener;

    public MapController(Context context, MapListener listener, String mapType) {
        this.context = context;
        this.listener = listener;
        mapView = new MapView(context);
        mapView.setMapType(com.talnodex.map.MapController.toMapType(mapType));
    }

    public View getMapView() {
        return mapView;
    }

    /** Creates the map; the listener then hears that it has loaded. */
    public void onCreate(Bundle savedInstanceState) {
        mapView.onCreate(savedInstanceState);
        if (listener != null) {
            listener.onMapLoaded();
        }
    }

    public void onResume() {
        mapView.onResume();
    }

    public void onPause() {
        mapView.onPause();
    }

    public void onDestroy() {
        mapView.onDestroy();
    }

    public void onSaveInstanceState(Bundle outState) {
        mapView.onSaveInstanceState(outState);
    }

    /** Takes every marker and circle off the map. */
    public void clearOverlays() {
        mapView.clear();
    }

    public void moveToPoint(GeoPoint point) {
        if (point != null) {
            mapView.moveCamera(toMapPoint(point));
        }
    }

    /** Centres the map on the point; with zoom, at the map's default zoom level. */
    public void showPoint(GeoPoint point, boolean zoom) {
        if (point == null) {
            return;
        }
        if (zoom) {
            mapView.moveCamera(toMapPoint(point), DEFAULT_ZOOM);
        } else {
            mapView.moveCamera(toMapPoint(point));
        }
    }

    public void addMarker(GeoPoint point) {
        if (point != null) {
            mapView.addMarker(toMarker(point));
        }
    }

    public void addMarkers(List<GeoPoint> points) {
        List<MarkerEntity> markers = new ArrayList<MarkerEntity>();
        for (GeoPoint point : points) {
            markers.add(toMarker(point));
        }
        mapView.addMarkers(markers);
    }

    /** The circle of the sign range around a sign point, radius in metres. */
    public void drawRangeCircle(GeoPoint center, int radius) {
        mapView.addCircle(new Circle2(toMapPoint(center), radius));
    }

    /** The circle of a fix's accuracy around it, radius in metres. */
    public void drawAccuracyCircle(GeoPoint center, double radius) {
        mapView.addCircle(new Circle2(toMapPoint(center), radius));
    }

    public float getZoomLevel() {
        return mapView.getZoom();
    }

    public void setZoomLevel(float zoom) {
        mapView.setZoom(zoom);
    }

    private static final float DEFAULT_ZOOM = 16.0F;

    private MapPoint toMapPoint(GeoPoint point) {
        return new MapPoint(point.getLatitude(), point.getLongitude(), mapView.getMapType().getCoordinateType());
    }

    private MarkerEntity toMarker(GeoPoint point) {
        Bitmap icon = point.getIcon();
        if (icon == null && point.getIconResId() != 0) {
            icon = BitmapFactory.decodeResource(context.getResources(), point.getIconResId());
        }
        if (icon == null) {
            icon = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }
        MarkerEntity marker = new MarkerEntity(toMapPoint(point), icon);
        marker.setAnchorX(point.getAnchorX());
        marker.setAnchorY(point.getAnchorY());
        marker.setTitle(point.getTitle());
        marker.setSnippet(point.getSnippet());
        marker.setDraggable(point.isDraggable());
        marker.setData(point);
        return marker;
    }
}
