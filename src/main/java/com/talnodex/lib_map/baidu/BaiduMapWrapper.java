/*
 * Adapts the Baidu map SDK to the MapController interface by owning one MapView and turning the
 * library's MapPoint, CameraPosition, MarkerEntity, PolylineEntity and OverlayEntity models into
 * Baidu overlays and map-status updates. Positions are first copied into the coordinate type that
 * MapType.BAIDU reports, and zoom values pass through ZoomConverter so callers work in the
 * library's own scale. Each drawn entity keeps its Baidu object through setNative under
 * MapType.BAIDU, and the markers, polylines and shapes lists record what was added so that
 * erasing, lookup on click and bulk clearing can reach those objects again. Lifecycle calls are
 * forwarded to the current MapView, and destroy followed by create swaps in a fresh view.
 */
package com.talnodex.lib_map.baidu;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.lib_map.InfoWindowAdapter;
import com.talnodex.lib_map.MapController;
import com.talnodex.lib_map.util.MapType;
import com.talnodex.lib_map.util.ZoomConverter;
import com.talnodex.lib_map.listener.EntityFilter;
import com.talnodex.lib_map.listener.FinishListener;
import com.talnodex.lib_map.listener.MapClickListener;
import com.talnodex.lib_map.listener.MapLoadedListener;
import com.talnodex.lib_map.listener.MapLongClickListener;
import com.talnodex.lib_map.listener.MapScreenShotCallback;
import com.talnodex.lib_map.listener.MapStatusListener;
import com.talnodex.lib_map.listener.ResultListener;
import com.talnodex.lib_map.entity.CameraPosition;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.lib_map.entity.MarkerEntity;
import com.talnodex.lib_map.entity.overlay.Circle2;
import com.talnodex.lib_map.entity.overlay.OverlayEntity;
import com.talnodex.lib_map.entity.overlay.Polygon2;
import com.talnodex.lib_map.entity.style.BitmapStyle;
import com.talnodex.lib_map.entity.style.ColorStyle;
import com.talnodex.lib_map.entity.style.PolylineEntity;
import com.talnodex.lib_map.entity.style.Style;
import com.talnodex.lib_map.entity.style.StyleUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BaiduMapWrapper implements MapController {
    /**
     * Static, so the first instance sets up the SDK with the application context and its
     * coordinate type; later instances skip that step.
     */
    private static boolean initialized; // sdk only setup once
    private final Context context;
    private MapView mapView;
    /**
     * Entities added through addMarker, in insertion order; findMarkerEntity scans this list to
     * map a clicked Baidu Marker back to its entity.
     */
    private final List<MarkerEntity> markers;
    private final List<PolylineEntity> polylines;
    /**
     * Every OverlayEntity passed to addOverlay, including subtypes that addOverlay does not draw.
     */
    private List<OverlayEntity> shapes;

    private InfoWindowAdapter infoWindowAdapter;
    /**
     * Read when an info window view is clicked rather than when the window is built, so a listener
     * set later still applies to a window already on screen.
     */
    private ResultListener infoClickListener;
    /**
     * Stored in a field instead of being passed to the SDK, so the single callback from
     * setupMapLoadedCallback can reach whatever listener is current, even after create has
     * replaced the view.
     */
    private MapLoadedListener mapLoadedListener;
    private MarkerEntity selectedMarker; // holding the selected marker

    public BaiduMapWrapper(Context context) {
        if (!initialized) {
            SDKInitializer.initialize(context.getApplicationContext());
            SDKInitializer.setCoordType(getCoordType());
            initialized = true;
        }

        this.context = context;
        markers = new ArrayList<>();
        polylines = new ArrayList<>();

        shapes = new ArrayList<>();

        mapView = new MapView(context);

        // The loaded callback belongs to this MapView's map, so create must register it again on
        // the new view.
        setupMapLoadedCallback();
    }

    private void setupMapLoadedCallback() {
        // The callback is attached to the map of whatever mapView currently holds, which is why
        // both the constructor and create call this after building a view.
        getBaiduMap().setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // Checked at load time, so a listener set after construction but before the map
                // finishes loading is still notified.
                if (mapLoadedListener != null) {
                    mapLoadedListener.onMapLoaded();
                }
            }
        });
    }

    private CoordType getCoordType() {
        CoordType coordType = null;

        // Only GCJ02 and BD09 have a mapping; BD09 maps to the latitude/longitude form BD09LL, and
        // anything else leaves coordType null and makes the constructor throw on first use.
        switch (MapType.BAIDU.getCoordinateType()) {
            case GCJ02:
                coordType = CoordType.GCJ02;
                break;
            case BD09:
                coordType = CoordType.BD09LL;
                break;
            default:
                break;
        }

        if (coordType == null) throw new IllegalStateException("unknown coordinate type");
        return coordType;
    }

    @Override
    public View getView() {
        // After destroy and create this returns the new MapView, so a caller that attached the old
        // view has to attach this one in its place.
        return mapView;
    }

    private BaiduMap getBaiduMap() {
        return mapView.getMap();
    }

    @Override
    public void clearAll() {
        // Acts only on the SDK map; the markers, polylines and shapes lists keep their entries and
        // those entities keep their native references.
        getBaiduMap().clear();
    }

    @Override
    public void destroy() {
        // The view is paused, then destroyed, then dropped. After this, any call that touches
        // mapView fails until create runs.
        onPause();
        onDestroy();
        mapView = null;
    }

    @Override
    public void create(Bundle savedInstanceState, FinishListener finishListener) {
        // Only the map-loaded callback is registered again here; listeners given to
        // setMapStatusListener, setMapClickListener, setMapLongClickListener and
        // setMarkerClickListener were set on the previous view's map and must be set again by the
        // caller.
        mapView = new MapView(context);
        setupMapLoadedCallback();
        onCreate(savedInstanceState);
        onResume();
        // Called synchronously once the view has been created and resumed, so finishListener must
        // not be null.
        finishListener.onFinish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle mapViewBundle = null;
        if (savedInstanceState != null) {
            // Reads the same key that onSaveInstanceState writes, so the two keys must stay equal.
            mapViewBundle = savedInstanceState.getBundle("baidu_map_view_bundle_key");
        }

        // A null bundle, which happens on a fresh start, lets the view start from its default
        // state.
        mapView.onCreate(context, mapViewBundle);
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
    public void onDestroy() {
        mapView.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // MapView 需要保存当前的地图状态
        Bundle mapViewBundle = outState.getBundle("baidu_map_view_bundle_key");
        // Reuses a nested bundle if one is already there, otherwise creates and attaches it, so
        // the view always writes into the bundle stored under the key that onCreate reads.
        if (mapViewBundle == null) {
            mapViewBundle = new Bundle();
            outState.putBundle("baidu_map_view_bundle_key", mapViewBundle);
        }

        mapView.onSaveInstanceState(mapViewBundle);
    }


    @Override
    public void setMapLoadedListener(MapLoadedListener listener) {
        this.mapLoadedListener = listener;
    }

    @Override
    public void setMapStatusListener(final MapStatusListener listener) {
        // Only the continuous change and finish events are forwarded, each converted through
        // BaiduConverter.toCameraPosition; both start overloads are left empty.
        getBaiduMap().setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus status, int i) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                // The null check sits inside the callback, so passing null still registers a
                // handler that does nothing.
                if (listener != null) {
                    listener.onCameraChange(BaiduConverter.toCameraPosition(mapStatus));
                }
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                if (listener != null) {
                    listener.onCameraChangeFinish(BaiduConverter.toCameraPosition(mapStatus));
                }
            }
        });
    }

    @Override
    public void setMapClickListener(final MapClickListener listener) {
        getBaiduMap().setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (listener != null) {
                    listener.onMapClick(BaiduConverter.toMapPoint(latLng));
                }
            }

            @Override
            public boolean onMapPoiClick(MapPoi poi) {
                if (listener != null) {
                    // A tap on a point of interest is reported as an ordinary map click at that
                    // point's position, and returning true tells the SDK the tap was handled.
                    listener.onMapClick(BaiduConverter.toMapPoint(poi.getPosition()));
                }

                return true;
            }
        });
    }

    @Override
    public void setMapLongClickListener(final MapLongClickListener listener) {
        getBaiduMap().setOnMapLongClickListener(new BaiduMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng latLng) {
                if (listener != null) {
                    listener.onMapLongClick(BaiduConverter.toMapPoint(latLng));
                }
            }
        });
    }

    @Override
    public void setOnInfoWindowClickListener(ResultListener listener) {
        this.infoClickListener = listener;
    }

    @Override
    public MapPoint getCenter() {
        // The target is wrapped as it is and tagged with Baidu's coordinate type, with no
        // conversion, so callers may need to copy it into another system.
        LatLng center = getBaiduMap().getMapStatus().target;
        return new MapPoint(center.latitude, center.longitude, MapType.BAIDU.getCoordinateType());
    }

    @Override
    public void setCenter(MapPoint mapPoint) {
        // Converts the point into Baidu's coordinate system before building the LatLng; the
        // builder starts from the current status, so zoom, rotation and overlook stay as they are.
        MapPoint point = mapPoint.copy(MapType.BAIDU.getCoordinateType());
        LatLng latLng = new LatLng(point.getLatitude(), point.getLongitude());

        MapStatus mapStatus = new MapStatus.Builder(getBaiduMap().getMapStatus()).target(latLng).build();
        MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(mapStatus);
        getBaiduMap().animateMapStatus(update);
    }

    @Override
    public float getZoom() {
        MapStatus mapStatus = getBaiduMap().getMapStatus();
        // The 16f fallback is already in the library's scale and is returned without passing
        // through ZoomConverter.
        return mapStatus == null ? 16f : ZoomConverter.fromNativeZoom(mapStatus.zoom, MapType.BAIDU);
    }

    @Override
    public void setZoom(float zoom) {
        // The caller's zoom is in the library's scale and is turned into Baidu's native level
        // here, the reverse of what getZoom does.
        zoom = ZoomConverter.toNativeZoom(zoom, MapType.BAIDU);
        MapStatus mapStatus = new MapStatus.Builder(getBaiduMap().getMapStatus()).zoom(zoom).build();
        MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(mapStatus);
        getBaiduMap().animateMapStatus(update);
    }

    @Override
    public void zoomOut() {
        // Steps by the SDK's own zoom increment without ZoomConverter, so one step in the
        // library's scale may be a different amount.
        MapStatusUpdate update = MapStatusUpdateFactory.zoomOut();
        getBaiduMap().animateMapStatus(update);
    }

    @Override
    public void zoomIn() {
        MapStatusUpdate update = MapStatusUpdateFactory.zoomIn();
        getBaiduMap().animateMapStatus(update);
    }

    @Override
    public float getMaxZoom() {
        return ZoomConverter.fromNativeZoom(getBaiduMap().getMaxZoomLevel(), MapType.BAIDU);
    }

    @Override
    public float getMinZoom() {
        return ZoomConverter.fromNativeZoom(getBaiduMap().getMinZoomLevel(), MapType.BAIDU);
    }

    @Override
    public float getTilt() {
        // The read paths here and in getCameraPosition use negateFloat, while setTilt and
        // setCameraPosition use negateAngle, so a tilt that is read and written back passes
        // through both helpers.
        return BaiduConverter.negateFloat(getBaiduMap().getMapStatus().overlook);
    }

    @Override
    public void setTilt(float overlook) {
        overlook = BaiduConverter.negateAngle(overlook);
        MapStatus mapStatus = new MapStatus.Builder(getBaiduMap().getMapStatus()).overlook(overlook).build();
        MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(mapStatus);
        getBaiduMap().animateMapStatus(update);
    }

    @Override
    public float getRotate() {
        // Rotation is passed through unchanged in both directions, unlike tilt and zoom.
        return getBaiduMap().getMapStatus().rotate;
    }

    @Override
    public void setRotate(float rotate) {
        MapStatus mapStatus = new MapStatus.Builder(getBaiduMap().getMapStatus()).rotate(rotate).build();
        MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(mapStatus);
        getBaiduMap().animateMapStatus(update);
    }

    @Override
    public CameraPosition getCameraPosition() {
        MapStatus mapStatus = getBaiduMap().getMapStatus();
        CameraPosition position = new CameraPosition();

        MapPoint mapPoint = new MapPoint(mapStatus.target.latitude, mapStatus.target.longitude, MapType.BAIDU.getCoordinateType());
        position.setPosition(mapPoint);
        position.setRotate(mapStatus.rotate);

        float zoom = ZoomConverter.fromNativeZoom(mapStatus.zoom, MapType.BAIDU);
        position.setZoom(zoom);

        float overlook = BaiduConverter.negateFloat(mapStatus.overlook);
        position.setOverlook(overlook);

        return position;
    }

    @Override
    public void setCameraPosition(CameraPosition cameraPosition) {
        MapPoint mapPoint = cameraPosition.getPosition().copy(MapType.BAIDU.getCoordinateType());

        float overlook = BaiduConverter.negateAngle(cameraPosition.getOverlook());
        final float zoom = ZoomConverter.toNativeZoom(cameraPosition.getZoom(), MapType.BAIDU);
        LatLng latLng = new LatLng(mapPoint.getLatitude(), mapPoint.getLongitude());
        // Fields not set on the builder are copied from the current status.
        MapStatus mapStatus = new MapStatus.Builder(getBaiduMap().getMapStatus())
                .target(latLng)
                .rotate(cameraPosition.getRotate()) // 不逆向
                .zoom(zoom)
                .overlook(overlook)
                .build();

        MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(mapStatus);
        // Applies the status at once with setMapStatus, while setCenter, setZoom, setTilt and
        // setRotate animate their changes.
        getBaiduMap().setMapStatus(update);
    }

    @Override
    public void setZoomControlsEnabled(boolean zoomControlsVisible) {
        mapView.showZoomControls(zoomControlsVisible);
    }

    @Override
    public boolean isScrollGesturesEnabled() {
        return getBaiduMap().getUiSettings().isScrollGesturesEnabled();
    }


    @Override
    public void setScrollGesturesEnabled(boolean enabled) {
        getBaiduMap().getUiSettings().setScrollGesturesEnabled(enabled);
    }

    @Override
    public boolean isRotateGesturesEnabled() {
        return getBaiduMap().getUiSettings().isRotateGesturesEnabled();
    }

    @Override
    public void setRotateGesturesEnabled(boolean enabled) {
        getBaiduMap().getUiSettings().setRotateGesturesEnabled(enabled);
    }

    @Override
    public boolean isTiltGesturesEnabled() {
        // The library's tilt gestures correspond to Baidu's overlooking gestures; the setter below
        // uses the same mapping.
        return getBaiduMap().getUiSettings().isOverlookingGesturesEnabled();
    }

    @Override
    public void setTiltGesturesEnabled(boolean enabled) {
        getBaiduMap().getUiSettings().setOverlookingGesturesEnabled(enabled);
    }

    @Override
    public boolean isZoomGesturesEnabled() {
        return getBaiduMap().getUiSettings().isZoomGesturesEnabled();
    }

    @Override
    public void setZoomGesturesEnabled(boolean enabled) {
        getBaiduMap().getUiSettings().setZoomGesturesEnabled(enabled);
    }

    @Override
    public void takeScreenShot(String name, final MapScreenShotCallback callback) {
        // The bitmap arrives through the SDK's snapshot callback, so the caller receives it after
        // this method has returned.
        getBaiduMap().snapshot(new BaiduMap.SnapshotReadyCallback() {
            @Override public void onSnapshotReady(Bitmap bitmap) {
                if (callback != null) {
                    callback.onScreenShot(bitmap);
                }
            }
        });
    }

    @Override
    public void setMarkerClickListener(final EntityFilter listener) {
        getBaiduMap().setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // When the marker is not in markers, or there is no listener, the click is
                // reported as not consumed.
                boolean consumed = false;
                MarkerEntity markerEntity = findMarkerEntity(marker);
                if (listener != null && markerEntity != null) {
                    consumed = listener.accept(markerEntity); // delegate to listener
                }

                // The marker becomes selectedMarker whatever the listener returns, but its
                // selected flag is not set here and no info window is shown.
                if (markerEntity != null) selectedMarker = markerEntity;
                return consumed;
            }
        });

    }

    @Override
    public void setInfoWindowAdapter(InfoWindowAdapter infoWindowAdapter) {
        this.infoWindowAdapter = infoWindowAdapter;
    }

    @Override
    public void addMarker(MarkerEntity marker) {
        // Drawing happens before the entity is added to markers, so a marker that fails to draw
        // never enters the list.
        drawMarker(marker);

        markers.add(marker); // add to the model
    }

    @Override
    public boolean containsMarker(MarkerEntity marker) {
        // Membership uses the entity's equals, as does deleteMarker's remove.
        return markers.contains(marker);
    }

    private void drawMarker(MarkerEntity marker) {
        // Copies the position into Baidu's coordinate system instead of using the entity's own
        // point.
        MapPoint point = marker.getPosition().copy(MapType.BAIDU.getCoordinateType());
        double longitude = point.getLongitude();
        double latitude = point.getLatitude();
        LatLng latLng = new LatLng(latitude, longitude);

        MarkerOptions markerOptions = new MarkerOptions().position(latLng)
                .icon(BitmapDescriptorFactory.fromBitmap(marker.getIcon()))
                .anchor(marker.getAnchorX(), marker.getAnchorY())
                .title(marker.getTitle())
                .zIndex(marker.getZIndex());
        final Overlay overlay = getBaiduMap().addOverlay(markerOptions);
        // This stored overlay is what eraseMarker removes and what findMarkerEntity compares
        // against the Marker the SDK passes to the click listener.
        marker.setNative(MapType.BAIDU, overlay);

        if (marker.isSelected()) {
            // Lets a marker added or redrawn while flagged as selected bring its info window back;
            // this also clears any earlier selection.
            showInfoWindow2(marker);
        }
    }

    @Override
    public void deleteMarker(final MarkerEntity marker) {
        eraseMarker(marker);

        markers.remove(marker);
    }

    private void eraseMarker(MarkerEntity marker) {
        // A null native reference means the marker was never drawn or has already been erased, so
        // erasing twice does nothing.
        Overlay overlay = (Overlay) marker.getNative(MapType.BAIDU);
        if (overlay != null) {
            overlay.remove();
            // Clearing the reference keeps a later erase or lookup from touching an overlay that
            // has already been removed.
            marker.setNative(MapType.BAIDU, null);
        }
    }

    @Override
    public List<MarkerEntity> getMarkers() {
        // Returns the live list, so adding to or removing from it directly bypasses drawing and
        // erasing.
        return markers;
    }

    @Override
    public void clearMarkers() {
        // Runs first so the info window is hidden and the selected flag reset before the marker
        // overlays go away.
        clearSelection();

        for (MarkerEntity marker : markers) {
            eraseMarker(marker);
        }
        markers.clear();
    }

    @Override
    public void clearSelection() {
        // The info window is hidden even when selectedMarker is null, since showInfoWindow2 may
        // have shown one.
        getBaiduMap().hideInfoWindow();
        if (selectedMarker != null) {
            selectedMarker.setSelected(false);
            selectedMarker = null;
        }
    }

    @Override
    public void selectMarker(MarkerEntity marker) {
        // setToTop is much valuable for adjust the marker's z-index
        ((Marker) marker.getNative(MapType.BAIDU)).setToTop();

        marker.setSelected(true);
        showInfoWindow2(marker);
    }

    private void showInfoWindow2(MarkerEntity marker) {
        // show info window to get the custom info view
        clearSelection();
        marker.setSelected(true);
        selectedMarker = marker;

        MapPoint point = marker.getPosition().copy(MapType.BAIDU.getCoordinateType());
        double longitude = point.getLongitude();
        double latitude = point.getLatitude();
        LatLng latLng = new LatLng(latitude, longitude);

        // Without an adapter the selection state still changes but no window is shown.
        if (infoWindowAdapter != null) {
            final MarkerEntity markerEntity = marker;
            View view = infoWindowAdapter.getInfoWindow(marker);
            // Offsets the window by the icon's height in pixels; a 48-pixel-tall icon gives -48 so
            // the window sits above the icon.
            int yOffset = -marker.getIcon().getHeight(); // y轴向上
            InfoWindow infoWindow = new InfoWindow(view, latLng, yOffset);
            getBaiduMap().showInfoWindow(infoWindow);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (infoClickListener != null) infoClickListener.onResult(markerEntity);
                }
            });
        }
    }

    @Override
    public void addPolyline(PolylineEntity polylineEntity) {
        // Points are converted before the count check, so the check is against the converted list.
        List<LatLng> points = BaiduConverter.toLatLngList(polylineEntity.getPoints());
        int zIndex = polylineEntity.getZIndex();

        int numMapPoints = points.size();
        // A line needs two points; with fewer the method returns before the entity is added to
        // polylines.
        if (numMapPoints < 2) {
            return;
        }

        List<Style> styles = polylineEntity.getStyles();
        // Sorts the entity's own style list in place, which the start/next ranges below depend on.
        StyleUtils.sortByIndex(styles);

        int numStyles = styles.size();
        for (int i = 0; i < numStyles; i++) {
            Style style = styles.get(i);

            int start = style.getIndex();
            // A style starting at the last point or beyond would give a segment with fewer than
            // two points, so it is skipped.
            if (start > numMapPoints - 2) {
                continue;
            }

            // each segment ends at the next style's start point, so segments join up
            int next = (i == numStyles - 1) ? numMapPoints : Math.min(numMapPoints, styles.get(i + 1).getIndex() + 1);
            List<LatLng> pointsPerStyle = points.subList(start, next);

            PolylineOptions options = new PolylineOptions();
            applyBaseStyle(options, pointsPerStyle, style, zIndex);

            // Styles that are neither ColorStyle nor BitmapStyle get only width, dotting and
            // z-index.
            if (style instanceof ColorStyle) {
                applyColorStyle(options, (ColorStyle) style);
            } else if (style instanceof BitmapStyle) {
                applyBitmapStyle(options, (BitmapStyle) style);
            }

            Overlay overlay = getBaiduMap().addOverlay(options);
            polylineEntity.setNative(MapType.BAIDU, overlay);
        }

        polylines.add(polylineEntity);
    }

    private void applyBaseStyle(PolylineOptions options, List<LatLng> points, Style style, int zIndex) {
        options.points(points)
                .width(style.getWidth())
                .dottedLine(style.isDotted())
                .zIndex(zIndex);
    }

    private void applyColorStyle(PolylineOptions options, ColorStyle colorStyle) {
        options.color(colorStyle.getColor());
    }

    private void applyBitmapStyle(PolylineOptions options, BitmapStyle bitmapStyle) {
        options.customTexture(BitmapDescriptorFactory.fromBitmap(bitmapStyle.getBitmap()));
    }

    @Override
    public void deletePolyline(PolylineEntity polylineEntity) {
        // [notice] polyline可以分段
        List<Overlay> polylines_ = (List<Overlay>) polylineEntity.getNative(MapType.BAIDU);
        if (polylines_ != null) {
            // Removes each line from the map and also empties the stored list through the
            // iterator.
            for (Iterator<Overlay> it = polylines_.iterator(); it.hasNext(); ) {
                ((Polyline) it.next()).remove();
                it.remove();
            }

            // Only reached when the entity had a native list, so an entity never drawn is left in
            // polylines.
            polylines.remove(polylineEntity);
        }
    }

    @Override
    public List<PolylineEntity> getPolylines() {
        return polylines;
    }

    /**
     * A linear scan that returns the first entity whose stored overlay equals the SDK Marker, or
     * null for markers not added through addMarker.
     */
    private MarkerEntity findMarkerEntity(Marker marker) {
        MarkerEntity markerEntity = null;
        for (MarkerEntity entity : markers) {
            if (marker.equals(entity.getNative(MapType.BAIDU))) {
                markerEntity = entity;
                break;
            }
        }

        return markerEntity;
    }

    @Override
    public void updateMarker(MarkerEntity marker) {
        // Redrawing takes in any changes made to the entity, including position, icon, anchor,
        // title and z-index; the entity keeps its place in markers and receives a new native
        // overlay.
        eraseMarker(marker);
        drawMarker(marker);
    }

    @Override
    public void clearPolylines() {
        // Overlays are removed for each entry before the list is cleared in one step, so the loop
        // never changes the list it walks.
        for (PolylineEntity polyline : polylines) {
            removePolylineOverlay(polyline);
        }
        polylines.clear();
    }

    private void removePolylineOverlay(PolylineEntity polyline) {
        List<Polyline> polylines = (List<Polyline>) polyline.getNative(MapType.BAIDU);
        if (polylines == null) {
            return;
        }
        // The stored list is emptied after the lines are removed, so a second call finds nothing
        // left to remove.
        for (Polyline line : polylines) {
            line.remove();
        }
        polylines.clear();
    }

    @Override
    public void addOverlay(OverlayEntity overlay) {
        // Only Circle2 and Polygon2 are drawn; any other OverlayEntity is still added to shapes
        // without a native overlay.
        if (overlay instanceof Circle2) {
            addCircle((Circle2) overlay);
        } else if (overlay instanceof Polygon2) {
            addPolygon((Polygon2) overlay);
        }

        shapes.add(overlay);
    }

    private void addCircle(Circle2 circle) {
        LatLng latLng = BaiduConverter.toLatLng(circle.getCenter());

        CircleOptions options = new CircleOptions()
                .zIndex(circle.getZIndex())
                .fillColor(circle.getFillColor())
                .stroke(new Stroke(circle.getStrokeWidth(), circle.getStrokeColor()))
                .center(latLng)
                .radius((int) circle.getRadius());
        Overlay overlay = getBaiduMap().addOverlay(options);
        circle.setNative(MapType.BAIDU, overlay);
    }

    private void addPolygon(Polygon2 polygon) {
        List<LatLng> points = BaiduConverter.toLatLngList(polygon.getPoints());

        PolygonOptions options = new PolygonOptions()
                .zIndex(polygon.getZIndex())
                .fillColor(polygon.getFillColor())
                .stroke(new Stroke(polygon.getStrokeWidth(), polygon.getStrokeColor()))
                .points(points);
        Overlay overlay = getBaiduMap().addOverlay(options);
        polygon.setNative(MapType.BAIDU, overlay);
    }

    @Override
    public void removeOverlay(OverlayEntity overlay) {
        // A shape that was never drawn has no native overlay, yet it is still removed from shapes
        // below.
        Overlay overlay_ = (Overlay) overlay.getNative(MapType.BAIDU);
        if (overlay_ != null) {
            overlay_.remove();
        }
        shapes.remove(overlay);
    }

    @Override
    public List<OverlayEntity> getOverlays() {
        return shapes;
    }

    @Override
    public void clearOverlays() {
        // iterate over a copy, removeOverlay also removes from shapes
        for (OverlayEntity overlay : new ArrayList<>(shapes)) {
            removeOverlay(overlay);
        }
        shapes.clear();
    }

    @Override
    public void zoomToSpan(List<MapPoint> points, int padding_format) {
        // Only null is handled here; every point of a non-null list is included in the bounds and
        // the view animates to fit them.
        if (points == null) return;

        List<LatLng> latLngs = BaiduConverter.toLatLngList(points);
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng latLng : latLngs) {
            builder.include(latLng);
        }

        LatLngBounds bounds = builder.build();
        getBaiduMap().animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
    }
}
