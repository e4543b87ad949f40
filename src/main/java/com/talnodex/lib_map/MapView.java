package com.talnodex.lib_map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.talnodex.lib_map.amap.GaodeMap;
import com.talnodex.lib_map.baidu.BaiduMapWrapper;
import com.talnodex.lib_map.entity.CameraPosition;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.lib_map.entity.MarkerEntity;
import com.talnodex.lib_map.entity.overlay.Circle2;
import com.talnodex.lib_map.entity.overlay.OverlayEntity;
import com.talnodex.lib_map.entity.overlay.Polygon2;
import com.talnodex.lib_map.entity.style.PolylineEntity;
import com.talnodex.lib_map.listener.EntityFilter;
import com.talnodex.lib_map.listener.FinishListener;
import com.talnodex.lib_map.listener.MapLoadedListener;
import com.talnodex.lib_map.listener.MapScreenShotCallback;
import com.talnodex.lib_map.listener.MapStatusListener;
import com.talnodex.lib_map.listener.ResultListener;
import com.talnodex.lib_map.util.MapType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The app's map view. It shows the map of one provider (see MapType) through that provider's
 * MapController and keeps the listeners and settings the screen gave it, so that switching the
 * provider carries over the camera, the markers, lines and shapes, and the listeners.
 * The host forwards its lifecycle: onCreate, onResume, onPause, onSaveInstanceState, onDestroy.
 */
public class MapView extends FrameLayout {

    private static final double METRES_PER_DEGREE = 111320.0;

    private MapType mapType = MapType.GAODE;
    private MapController controller;

    private MapLoadedListener mapLoadedListener;
    private MapStatusListener mapStatusListener;
    private InfoWindowAdapter infoWindowAdapter;
    private ResultListener infoWindowClickListener;
    private EntityFilter markerClickListener;
    private boolean zoomControlsEnabled = true;
    private boolean rotateGesturesEnabled = true;
    private boolean allGesturesEnabled = true;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapType getMapType() {
        return mapType;
    }

    /**
     * Chooses the provider before onCreate. Once the map is created, use switchMapType.
     */
    public void setMapType(MapType mapType) {
        this.mapType = mapType;
    }

    public void initMapType(MapType mapType) {
        setMapType(mapType);
    }

    public void initMap(MapType mapType) {
        setMapType(mapType);
    }

    /**
     * The provider that draws a map of the given type: Baidu's map for BAIDU, AMap otherwise. The
     * app carries no Google map SDK, so a Google map is drawn by AMap too; as each point carries
     * its own coordinate system, it is drawn in the right place either way.
     */
    protected MapController createController(MapType type) {
        if (type == MapType.BAIDU) {
            return new BaiduMapWrapper(getContext());
        }
        return new GaodeMap(getContext());
    }

    public void onCreate(Bundle savedInstanceState) {
        if (controller == null) {
            controller = createController(mapType);
        }
        attach(controller);
        controller.onCreate(savedInstanceState);
    }

    public void onResume() {
        if (controller != null) {
            controller.onResume();
        }
    }

    public void onPause() {
        if (controller != null) {
            controller.onPause();
        }
    }

    /**
     * The provider maps pause in onPause and hold nothing more to stop.
     */
    public void onStop() {
    }

    public void onDestroy() {
        if (controller != null) {
            controller.onDestroy();
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (controller != null) {
            controller.onSaveInstanceState(outState);
        }
    }

    public void switchMapType(MapType type) {
        switchMapType(type, null, null);
    }

    /**
     * Replaces the provider by one of the given type, created from savedInstanceState (may be
     * null), and draws on it what the old one showed: the same camera, markers, lines and shapes.
     * The same type keeps the map as it is. The listener (may be null) is told when the new map is
     * ready.
     */
    public void switchMapType(MapType type, Bundle savedInstanceState, final FinishListener listener) {
        if (controller == null || type == mapType) {
            mapType = type;
            if (listener != null) {
                listener.onFinish();
            }
            return;
        }
        final CameraPosition camera = controller.getCameraPosition();
        final List<MarkerEntity> markers = new ArrayList<>(controller.getMarkers());
        final List<PolylineEntity> polylines = new ArrayList<>(controller.getPolylines());
        final List<OverlayEntity> overlays = new ArrayList<>(controller.getOverlays());
        controller.clearMarkers();
        controller.clearPolylines();
        controller.clearOverlays();
        controller.destroy();
        removeAllViews();

        mapType = type;
        final MapController next = createController(type);
        controller = next;
        next.create(savedInstanceState, new FinishListener() {
            @Override
            public void onFinish() {
                attach(next);
                next.setCameraPosition(camera);
                for (MarkerEntity marker : markers) {
                    next.addMarker(marker);
                }
                for (PolylineEntity polyline : polylines) {
                    next.addPolyline(polyline);
                }
                for (OverlayEntity overlay : overlays) {
                    next.addOverlay(overlay);
                }
                if (listener != null) {
                    listener.onFinish();
                }
            }
        });
    }

    public void changeMapType(MapType type, Bundle savedInstanceState, FinishListener listener) {
        switchMapType(type, savedInstanceState, listener);
    }

    /**
     * Puts the provider's view into this one and hands it the screen's listeners and settings.
     */
    private void attach(MapController mapController) {
        View view = mapController.getView();
        if (view.getParent() != this) {
            removeAllViews();
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        mapController.setMapLoadedListener(mapLoadedListener);
        mapController.setMapStatusListener(mapStatusListener);
        mapController.setInfoWindowAdapter(infoWindowAdapter);
        mapController.setOnInfoWindowClickListener(infoWindowClickListener);
        mapController.setMarkerClickListener(markerClickListener);
        mapController.setZoomControlsEnabled(zoomControlsEnabled);
        applyGestures(mapController);
    }

    private void applyGestures(MapController mapController) {
        mapController.setZoomGesturesEnabled(allGesturesEnabled);
        mapController.setScrollGesturesEnabled(allGesturesEnabled);
        mapController.setTiltGesturesEnabled(allGesturesEnabled);
        mapController.setRotateGesturesEnabled(allGesturesEnabled && rotateGesturesEnabled);
    }

    public void setMapLoadListener(MapLoadedListener listener) {
        mapLoadedListener = listener;
        if (controller != null) {
            controller.setMapLoadedListener(listener);
        }
    }

    public void setCameraMoveListener(MapStatusListener listener) {
        mapStatusListener = listener;
        if (controller != null) {
            controller.setMapStatusListener(listener);
        }
    }

    public void setInfoWindowInflater(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
        if (controller != null) {
            controller.setInfoWindowAdapter(adapter);
        }
    }

    public void setInfoWindowClickListener(ResultListener listener) {
        infoWindowClickListener = listener;
        if (controller != null) {
            controller.setOnInfoWindowClickListener(listener);
        }
    }

    public void setMarkerClickListener(EntityFilter filter) {
        markerClickListener = filter;
        if (controller != null) {
            controller.setMarkerClickListener(filter);
        }
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
        if (controller != null) {
            controller.setZoomControlsEnabled(enabled);
        }
    }

    public void setRotateGestureEnable(boolean enabled) {
        rotateGesturesEnabled = enabled;
        if (controller != null) {
            applyGestures(controller);
        }
    }

    public void setAllGestureEnable(boolean enabled) {
        allGesturesEnabled = enabled;
        if (controller != null) {
            applyGestures(controller);
        }
    }

    public void addMarker(MarkerEntity marker) {
        controller.addMarker(marker);
    }

    public void addMarkers(Collection<MarkerEntity> markers) {
        for (MarkerEntity marker : markers) {
            controller.addMarker(marker);
        }
    }

    public void removeMarker(MarkerEntity marker) {
        controller.deleteMarker(marker);
    }

    public void updateMarker(MarkerEntity marker) {
        controller.updateMarker(marker);
    }

    public boolean containsMarker(MarkerEntity marker) {
        return controller.containsMarker(marker);
    }

    public List<MarkerEntity> getMarkers() {
        return controller.getMarkers();
    }

    public void clearMarkers() {
        controller.clearMarkers();
    }

    /**
     * Raises the marker and shows its info window; the one shown before is hidden.
     */
    public void selectMarker(MarkerEntity marker) {
        controller.selectMarker(marker);
    }

    public void showInfoWindow(MarkerEntity marker) {
        selectMarker(marker);
    }

    public void hideInfoWindow() {
        controller.clearSelection();
    }

    public void addOverlay(OverlayEntity overlay) {
        controller.addOverlay(overlay);
    }

    public void removeOverlay(OverlayEntity overlay) {
        controller.removeOverlay(overlay);
    }

    public void addCircle(Circle2 circle) {
        addOverlay(circle);
    }

    public void removeCircle(Circle2 circle) {
        removeOverlay(circle);
    }

    public void addPolygon(Polygon2 polygon) {
        addOverlay(polygon);
    }

    public void removePolygon(Polygon2 polygon) {
        removeOverlay(polygon);
    }

    public void addPolylines(List<PolylineEntity> polylines) {
        for (PolylineEntity polyline : polylines) {
            controller.addPolyline(polyline);
        }
    }

    /**
     * Takes every marker, line and shape off the map.
     */
    public void clear() {
        controller.clearMarkers();
        controller.clearPolylines();
        controller.clearOverlays();
    }

    public CameraPosition getCameraPosition() {
        return controller.getCameraPosition();
    }

    public void setCameraPosition(CameraPosition cameraPosition) {
        controller.setCameraPosition(cameraPosition);
    }

    public float getZoom() {
        return controller.getZoom();
    }

    public void setZoom(float zoom) {
        controller.setZoom(zoom);
    }

    public float getMaxZoomLevel() {
        return controller.getMaxZoom();
    }

    public void zoomIn() {
        controller.zoomIn();
    }

    public void zoomOut() {
        controller.zoomOut();
    }

    public void setCenter(MapPoint center) {
        controller.setCenter(center);
    }

    public void setPosition(MapPoint center) {
        setCenter(center);
    }

    public void moveCamera(MapPoint center) {
        setCenter(center);
    }

    /**
     * Centres the map on the point at the zoom level, keeping rotation and tilt.
     */
    public void moveCamera(MapPoint center, float zoom) {
        CameraPosition camera = controller.getCameraPosition();
        camera.setPosition(center);
        camera.setZoom(zoom);
        controller.setCameraPosition(camera);
    }

    public void moveTo(MapPoint center, float zoom) {
        moveCamera(center, zoom);
    }

    /**
     * Fits all points into view with padding around them; null does nothing.
     */
    public void zoomToPoints(List<MapPoint> points, int padding) {
        controller.zoomToSpan(points, padding);
    }

    public void zoomToSpan(List<MapPoint> points, int padding) {
        zoomToPoints(points, padding);
    }

    /**
     * Fits the shape into view: a polygon by its corners, a circle by the points a radius north,
     * south, east and west of its centre.
     */
    public void zoomToOverlay(OverlayEntity overlay, int padding) {
        if (overlay instanceof Polygon2) {
            zoomToPoints(((Polygon2) overlay).getPoints(), padding);
        } else if (overlay instanceof Circle2) {
            Circle2 circle = (Circle2) overlay;
            MapPoint center = circle.getCenter();
            double latitudeSpan = circle.getRadius() / METRES_PER_DEGREE;
            double longitudeSpan = circle.getRadius()
                    / (METRES_PER_DEGREE * Math.cos(Math.toRadians(center.getLatitude())));
            List<MapPoint> bounds = new ArrayList<>();
            bounds.add(new MapPoint(center.getLatitude() + latitudeSpan, center.getLongitude(), center.getCoordinateType()));
            bounds.add(new MapPoint(center.getLatitude() - latitudeSpan, center.getLongitude(), center.getCoordinateType()));
            bounds.add(new MapPoint(center.getLatitude(), center.getLongitude() + longitudeSpan, center.getCoordinateType()));
            bounds.add(new MapPoint(center.getLatitude(), center.getLongitude() - longitudeSpan, center.getCoordinateType()));
            zoomToPoints(bounds, padding);
        }
    }

    public void takeSnapshot(String savePath, MapScreenShotCallback callback) {
        controller.takeScreenShot(savePath, callback);
    }
}
