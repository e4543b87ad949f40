/*
 * Declares what a map provider must do for MapView: hand over its view, follow the host's
 * lifecycle, take listeners and gesture settings, and draw, list and clear markers, lines and
 * shapes. MapView builds one per MapType and calls onCreate after putting getView into its layout.
 * On a provider switch it reads the camera, markers, lines and shapes, clears them and calls
 * destroy, then calls create on the new provider and redraws them once its FinishListener fires.
 */
package com.talnodex.lib_map;

import android.os.Bundle;
import android.view.View;

import com.talnodex.lib_map.entity.CameraPosition;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.lib_map.entity.MarkerEntity;
import com.talnodex.lib_map.entity.overlay.OverlayEntity;
import com.talnodex.lib_map.entity.style.PolylineEntity;
import com.talnodex.lib_map.listener.EntityFilter;
import com.talnodex.lib_map.listener.FinishListener;
import com.talnodex.lib_map.listener.MapClickListener;
import com.talnodex.lib_map.listener.MapLoadedListener;
import com.talnodex.lib_map.listener.MapLongClickListener;
import com.talnodex.lib_map.listener.MapScreenShotCallback;
import com.talnodex.lib_map.listener.MapStatusListener;
import com.talnodex.lib_map.listener.ResultListener;

import java.util.List;

/**
 * One map provider behind a MapView: its view, its lifecycle and what is drawn on it. Points,
 * markers and overlays come in the app's own entities; zoom is on the app's scale.
 */
public interface MapController {

    /**
     * MapView adds this view to itself at full size, first removing any other child, unless the
     * view is already its child.
     */
    View getView();

    /**
     * MapView calls this only when switching providers, after the markers, lines and shapes are
     * cleared, and then removes its views.
     */
    void destroy();

    /**
     * Used in place of onCreate for a provider that replaces another; MapView attaches its view
     * and redraws on it only once the listener fires.
     */
    void create(Bundle savedInstanceState, FinishListener listener);

    void onCreate(Bundle savedInstanceState);

    void onResume();

    void onPause();

    void onDestroy();

    void onSaveInstanceState(Bundle outState);

    /**
     * MapView sets every listener again on each attach, passing null for any the screen never
     * gave.
     */
    void setMapLoadedListener(MapLoadedListener listener);

    void setMapStatusListener(MapStatusListener listener);

    void setOnInfoWindowClickListener(ResultListener listener);

    void setMapLongClickListener(MapLongClickListener listener);

    boolean isZoomGesturesEnabled();

    void setZoomGesturesEnabled(boolean enabled);

    boolean isScrollGesturesEnabled();

    void setScrollGesturesEnabled(boolean enabled);

    boolean isRotateGesturesEnabled();

    void setRotateGesturesEnabled(boolean enabled);

    boolean isTiltGesturesEnabled();

    void setTiltGesturesEnabled(boolean enabled);

    MapPoint getCenter();

    void setCenter(MapPoint center);

    float getZoom();

    void setZoom(float zoom);

    void zoomOut();

    void zoomIn();

    float getMaxZoom();

    float getMinZoom();

    float getTilt();

    void setTilt(float tilt);

    float getRotate();

    void setRotate(float rotate);

    /**
     * MapView changes the returned position and passes it back to setCameraPosition to move while
     * keeping rotation and tilt.
     */
    CameraPosition getCameraPosition();

    void setCameraPosition(CameraPosition cameraPosition);

    void setMarkerClickListener(EntityFilter filter);

    void setMapClickListener(MapClickListener listener);

    void setInfoWindowAdapter(InfoWindowAdapter adapter);

    void addMarker(MarkerEntity entity);

    boolean containsMarker(MarkerEntity entity);

    void deleteMarker(MarkerEntity entity);

    /**
     * MapView copies this list before calling clearMarkers, so the markers can be redrawn on the
     * next provider.
     */
    List<MarkerEntity> getMarkers();

    void clearMarkers();

    void clearAll();

    void selectMarker(MarkerEntity entity);

    void clearSelection();

    void takeScreenShot(String savePath, MapScreenShotCallback callback);

    void setZoomControlsEnabled(boolean enabled);

    void addOverlay(OverlayEntity overlay);

    void removeOverlay(OverlayEntity overlay);

    void addPolyline(PolylineEntity polylineEntity);

    void deletePolyline(PolylineEntity polylineEntity);

    List<PolylineEntity> getPolylines();

    void updateMarker(MarkerEntity entity);

    void clearPolylines();

    /**
     * MapView also passes the four points a radius north, south, east and west of a circle's
     * centre here to fit that circle.
     */
    void zoomToSpan(List<MapPoint> points, int padding);

    List<OverlayEntity> getOverlays();

    void clearOverlays();
}
