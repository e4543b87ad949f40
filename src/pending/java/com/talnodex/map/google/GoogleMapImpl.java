/*
 * Adapts a lib_map MapView set to Google to the app's MapController interface, converting GeoPoint
 * values through MapConverter. The constructor inflates the layout and configures the view. The
 * host must forward onCreate, onResume, onPause, onStop, onSaveInstanceState and onDestroy, which
 * pass straight to the MapView. Markers drawn for GeoPoints are tracked in a map from point to
 * MarkerEntity, so marker callbacks from the view can be translated back into the GeoPoint handed
 * to the MapEventListener. The location marker and accuracy circle live in separate fields,
 * outside that map.
 */
package com.talnodex.map.google;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.talnodex.lib_map.InfoWindowAdapter;
import com.talnodex.lib_map.MapView;
import com.talnodex.lib_map.util.MapType;
import com.talnodex.lib_map.listener.EntityFilter;
import com.talnodex.lib_map.listener.MapLoadedListener;
import com.talnodex.lib_map.listener.MapScreenShotCallback;
import com.talnodex.lib_map.listener.MapStatusListener;
import com.talnodex.lib_map.listener.ResultListener;
import com.talnodex.lib_map.entity.CameraPosition;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.lib_map.entity.MarkerEntity;
import com.talnodex.lib_map.entity.shape.CircleEntity;
import com.talnodex.lib_map.entity.style.PolylineEntity;
import com.talnodex.map.listener.MapEventListener;
import com.talnodex.map.model.GeoPoint;
import com.talnodex.map.controller.MapController;
import com.talnodex.map.overlay.OverlayData;
import com.talnodex.map.overlay.handle.OverlayHandle;
import com.talnodex.mgm.R;
import com.talnodex.util.BitmapUtils;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.ThreadUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoogleMapImpl implements MapController {
    private final View view;
    private final MapView mapView;
    /**
     * Zoom level used by moveCameraToDefaultZoom.
     */
    private float defaultZoom = 17;
    /**
     * Holds every marker drawn through refreshMarker, keyed by its point. findMarker and
     * findMarkerKey search it in each direction.
     */
    private Map<GeoPoint, MarkerEntity> markers;
    /**
     * The location marker is kept out of markers, so a click or info-window event on it reaches
     * the listener with a null point.
     */
    private MarkerEntity marker;
    /**
     * Current accuracy circle, replaced on each showAccuracyCircle call.
     */
    private CircleEntity circle;
    private PolylineEntity overlay;
    private List<PolylineEntity> overlays;
    private MapEventListener mapEventListener;

    public GoogleMapImpl(Context context) {
        view = View.inflate(context, R.layout.view_google_map, null);
        mapView = (MapView) view.findViewById(R.id.mv_map);
        mapView.setMapType(MapType.GOOGLE);
        mapView.setZoomControlsEnabled(false);
        markers = new HashMap<>();
    }

    /**
     * The adapters test the captured listener argument, while the field copy serves the snapshot
     * and showPoints notifications. Passing null leaves the adapters installed but silent, and
     * marker clicks then return false.
     */
    @Override
    public void setMapListener(final MapEventListener listener) {
        mapEventListener = listener;
        mapView.setMapLoadListener(new MapLoadedListener() {
            @Override
            public void onMapLoaded() {
                if (listener != null) {
                    listener.onMapLoaded();
                }
            }
        });
        mapView.setCameraMoveListener(new MapStatusListener() {
            @Override
            public void onMapStatusChange(CameraPosition cameraPosition) {
                if (listener != null) {
                    listener.onCameraChange(MapConverter.fromCameraPosition(cameraPosition));
                }
            }

            @Override
            public void onMapStatusChangeFinish(com.talnodex.lib_map.entity.CameraPosition cameraPosition) {
                if (listener != null) {
                    listener.onCameraChangeFinish(MapConverter.fromCameraPosition(cameraPosition));
                }
            }
        });
        mapView.setInfoWindowInflater(new InfoWindowAdapter() {
            @Override
            public View getInfoWindow(MarkerEntity marker) {
                // findMarkerKey gives null for untracked markers, so the listener must accept a
                // null point.
                return listener != null ? listener.getInfoWindow(findMarkerKey(marker)) : null;
            }
        });
        mapView.setMarkerClickListener(new EntityFilter() {
            @Override
            public boolean accept(MarkerEntity marker) {
                return listener != null && listener.onMarkerClick(findMarkerKey(marker));
            }
        });
        mapView.setInfoWindowClickListener(new ResultListener() {
            @Override
            public void onResult(MarkerEntity marker) {
                if (listener != null) {
                    listener.onInfoWindowClick(findMarkerKey(marker));
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle bundle) {
        mapView.onCreate(bundle);
    }

    @Override
    public void onResume() {
        mapView.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        mapView.onSaveInstanceState(bundle);
    }

    @Override
    public void saveSnapshot(final String path) {
        // Inside the callback, the bitmap is written to the same path. The listener set at that
        // moment is told whether BitmapUtils reported success.
        mapView.takeSnapshot(path, new MapScreenShotCallback() {
            @Override
            public void onScreenShot(Bitmap bitmap) {
                boolean saved = BitmapUtils.saveBitmap(bitmap, path);
                if (mapEventListener != null) {
                    mapEventListener.onSnapshotSaved(saved);
                }
            }
        });
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void setZoom(float zoom) {
        mapView.setZoom(zoom);
    }

    @Override
    public void moveCamera(final GeoPoint point) {
        // Camera moves are handed to ThreadUtils.post instead of running directly in this call.
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                mapView.moveCamera(MapConverter.toMapPoint(point));
            }
        });
    }

    @Override
    public void moveCameraToDefaultZoom(final GeoPoint point, boolean withAnim) {
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                // Always uses defaultZoom (17), whatever the current zoom is.
                mapView.moveCamera(MapConverter.toMapPoint(point), defaultZoom);
            }
        });
    }

    @Override
    public void moveCameraToZoom(final GeoPoint point, final float zoom, boolean withAnim) {
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                mapView.moveCamera(MapConverter.toMapPoint(point), zoom);
            }
        });
    }

    @Override
    public void showPoints(List<GeoPoint> points, int padding) {
        List<MapPoint> mapPoints = MapConverter.toMapPoints(points);
        // onPointsShown fires right after mapView.showPoints returns.
        mapView.showPoints(mapPoints, padding);
        if (mapEventListener != null) {
            mapEventListener.onPointsShown();
        }
    }

    @Override
    public void updateMarker(final GeoPoint point) {
        // Adding and updating share refreshMarker. Calling addMarker for a point equal to a
        // tracked one replaces its marker instead of drawing a second.
        refreshMarker(point);
    }

    @Override
    public void addMarker(GeoPoint point) {
        refreshMarker(point);
    }

    @Override
    public void updateMarkerAnchor(GeoPoint point, float anchorX, float anchorY) {
        // Only a tracked marker is changed. fillMarker rewrites position, icon, text and drag flag
        // from the point, then the explicit anchors override the point's own.
        MarkerEntity marker = findMarker(point);
        if (marker != null) {
            MapConverter.fillMarker(marker, point);
            marker.setAnchorX(anchorX);
            marker.setAnchorY(anchorY);
            mapView.updateMarker(marker);
        }
    }

    @Override
    public void resetMarkers(final GeoPoint oldPoint, final GeoPoint newPoint) {
        // Clears the view's markers, then draws the old and new points in that order.
        // refreshMarker also updates their entries in markers.
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                mapView.clearMarkers();
                refreshMarker(oldPoint);
                refreshMarker(newPoint);
            }
        });
    }

    @Override
    public void refreshMarkers(List<GeoPoint> geoPoints) {
        // A null list is ignored; otherwise each point is redrawn in list order.
        if (geoPoints != null) {
            for (GeoPoint geoPoint : geoPoints) {
                refreshMarker(geoPoint);
            }
        }
    }

    public void refreshMarker(GeoPoint point) {
        // The old marker must be looked up before putMarker overwrites its entry. Otherwise it
        // would stay on the view with nothing left referring to it.
        MarkerEntity oldMarker = findMarker(point);
        if (oldMarker != null) {
            mapView.removeMarker(oldMarker);
        }
        MarkerEntity marker = MapConverter.toMarker(point);
        putMarker(point, marker);
        mapView.addMarker(marker);
    }

    @Override
    public void replaceMarker(GeoPoint oldPoint, GeoPoint newPoint) {
        // Does nothing unless both points are given. The old entry is dropped from markers as well
        // as from the view, so findMarkerKey no longer reports it. The new point is then drawn
        // through updateMarker.
        if (oldPoint != null && newPoint != null) {
            MarkerEntity oldMarker = findMarker(oldPoint);
            if (oldMarker != null) {
                mapView.removeMarker(oldMarker);
                markers.remove(oldPoint);
            }
            updateMarker(newPoint);
        }
    }

    @Override
    public void setLocationMarker(GeoPoint point) {
        // Removing first keeps at most one location marker drawn by this method.
        removeLocationMarker();
        marker = MapConverter.toMarker(point);
        mapView.addMarker(marker);
    }

    public void removeLocationMarker() {
        if (marker != null) {
            mapView.removeMarker(marker);
        }
    }

    @Override
    public void onDestroy() {
        mapView.onDestroy();
    }

    @Override
    public void setOverlays(OverlayData... overlays) {
        // Clears the view's overlays before adding one polyline per OverlayData, so repeated calls
        // do not stack lines.
        mapView.clearAllOverlays();
        mapView.addOverlays(MapConverter.toOverlays(overlays));
    }

    @Override
    public void clearOverlays() {
        if (overlay != null) {
            mapView.removeOverlay(overlay);
            overlay = null;
        }
        if (!CollectionUtils.isEmpty(overlays)) {
            mapView.removeOverlays(overlays);
            overlays.clear();
        }
    }

    @Override
    public void onStop() {
        mapView.onStop();
    }

    @Override
    public void showAccuracyCircle(GeoPoint point) {
        // Removing the previous circle keeps a single accuracy circle. The new one has a fixed 60
        // m radius around the point.
        if (circle != null) {
            mapView.removeOverlay(circle);
        }
        MapPoint center = new MapPoint(point.getLatitude(), point.getLongitude(), MapType.GOOGLE.getCoordinateType());
        circle = new CircleEntity(center, 60.0);
        circle.setFillColor(0x90BCE4FF);
        circle.setStrokeWidth(3);
        circle.setStrokeColor(Color.argb(0x23, 1, 1, 1));
        mapView.addOverlay(circle);
    }

    @Override
    public OverlayHandle addCircle(GeoPoint center, double radiusInMeters) {
        CircleEntity circle = new CircleEntity(MapConverter.toMapPoint(center), radiusInMeters);
        // The stroke is opaque, and the fill uses the same RGB with alpha 0x33, giving a
        // translucent fill in the stroke's colour. addRangeCircle follows the same scheme in a
        // different colour.
        circle.setStrokeColor(0xFF77C5F5);
        circle.setFillColor(0x3377C5F5);
        circle.setStrokeWidth(2);
        mapView.addOverlay(circle);
        // The circle is wrapped in the returned OverlayHandle; this class keeps no reference to
        // it.
        return new OverlayHandle(circle);
    }

    @Override
    public OverlayHandle addRangeCircle(GeoPoint center, double radiusInMeters) {
        CircleEntity circle = new CircleEntity(MapConverter.toMapPoint(center), radiusInMeters);
        circle.setStrokeColor(0xFFEA4144);
        circle.setFillColor(0x33EA4144);
        circle.setStrokeWidth(2);
        mapView.addOverlay(circle);
        return new OverlayHandle(circle);
    }

    @Override
    public float getZoom() {
        return mapView.getZoom();
    }

    @Override
    public float getMaxZoom() {
        return mapView.getMaxZoomLevel();
    }

    @Override
    public void disableGestures() {
        mapView.setAllGestureEnable(false);
    }

    private void putMarker(GeoPoint key, MarkerEntity marker) {
        markers.put(key, marker);
    }

    private MarkerEntity findMarker(GeoPoint key) {
        // Linear scan comparing keys with GeoPoint.equals. Returns null when no tracked point
        // matches, including for a null key.
        for (Map.Entry<GeoPoint, MarkerEntity> entry : markers.entrySet()) {
            GeoPoint foundKey = entry.getKey();
            MarkerEntity value = entry.getValue();
            if (foundKey.equals(key)) {
                return value;
            }
        }
        return null;
    }

    private GeoPoint findMarkerKey(MarkerEntity marker) {
        // Reverse lookup by MarkerEntity.equals. Returns null for markers absent from the map,
        // such as the location marker.
        for (Map.Entry<GeoPoint, MarkerEntity> entry : markers.entrySet()) {
            GeoPoint key = entry.getKey();
            MarkerEntity foundMarker = entry.getValue();
            if (foundMarker.equals(marker)) {
                return key;
            }
        }
        return null;
    }
}
