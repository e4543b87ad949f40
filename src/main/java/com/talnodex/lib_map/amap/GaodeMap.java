/*
 * Adapts the AMap 2D map SDK to the library's MapController interface, so callers work with
 * MapPoint, MarkerEntity, PolylineEntity and OverlayEntity objects instead of AMap types. Each
 * drawn entity keeps its AMap object as its native handle under MapType.GAODE, and removal, update
 * and selection all go through that handle. The class keeps its own lists of added markers,
 * polylines and overlays, and findEntity uses the marker list to turn AMap marker callbacks back
 * into entities. Lifecycle calls are forwarded to the MapView, and create or destroy replace or
 * drop that view, so map calls need a live view.
 */
package com.talnodex.lib_map.amap;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.Circle;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.Polygon;
import com.amap.api.maps2d.model.PolygonOptions;
import com.amap.api.maps2d.model.Polyline;
import com.amap.api.maps2d.model.PolylineOptions;
import com.talnodex.lib_map.InfoWindowAdapter;
import com.talnodex.lib_map.MapController;
import com.talnodex.lib_map.util.MapType;
import com.talnodex.lib_map.util.ZoomConverter;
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
import com.talnodex.lib_map.listener.EntityFilter;
import com.talnodex.lib_map.listener.FinishListener;
import com.talnodex.lib_map.listener.MapClickListener;
import com.talnodex.lib_map.listener.MapLoadedListener;
import com.talnodex.lib_map.listener.MapLongClickListener;
import com.talnodex.lib_map.listener.MapScreenShotCallback;
import com.talnodex.lib_map.listener.MapStatusListener;
import com.talnodex.lib_map.listener.ResultListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GaodeMap implements MapController {

    /**
     * Key of the nested Bundle inside the host's saved state that holds only the MapView's own
     * state, so it stays apart from the host's other entries.
     */
    private static final String MAP_VIEW_BUNDLE_KEY = "gaode_map_view_bundle_key";

    private MapView mapView;

    private final Context context;

    /**
     * Read when the map finishes loading rather than captured at registration, so a listener set
     * after initListeners still gets the callback.
     */
    private MapLoadedListener mapLoadedListener;

    /**
     * Entities added through addMarker, in insertion order; findEntity scans this list to map an
     * AMap Marker back to its entity.
     */
    private final List<MarkerEntity> markerEntities;
    /**
     * Polyline entities that were actually drawn; addPolyline adds to it only when the entity had
     * at least two points.
     */
    private List<PolylineEntity> polylineEntities;
    /**
     * The single marker whose info window is shown, or null; showSelectedMarker and clearSelection
     * keep at most one entity marked selected.
     */
    private MarkerEntity selectedEntity;
    /**
     * Starts at 0 and only grows: each selectMarker call pre-increments it, so the first selected
     * marker gets z-index 1, the next 2, and so on.
     */
    private float topZIndex;
    /**
     * Overlays passed to addOverlay, including subtypes that are neither Circle2 nor Polygon2 and
     * so were never drawn.
     */
    private List<OverlayEntity> overlayEntities;

    /**
     * Builds the MapView straight away, so getView and the map calls work before create is called;
     * create later replaces this view.
     */
    public GaodeMap(Context context) {
        this.context = context;
        markerEntities = new ArrayList<>();
        polylineEntities = new ArrayList<>();
        overlayEntities = new ArrayList<>();
        mapView = new MapView(this.context);
        initListeners();
    }

    /**
     * Listeners belong to the AMap of one MapView, so this must run again whenever a new MapView
     * is built, as create does.
     */
    private void initListeners() {
        getAMap().setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                if (mapLoadedListener != null) {
                    mapLoadedListener.onMapLoaded();
                }
            }
        });
    }

    /**
     * Always fetched from the current mapView, so after create every call reaches the new map;
     * after destroy mapView is null and any call here fails.
     */
    private AMap getAMap() {
        return mapView.getMap();
    }

    @Override
    public View getView() {
        return mapView;
    }

    /**
     * Pauses before destroying to follow the MapView lifecycle order; mapView is then null until
     * create builds a new one.
     */
    @Override
    public void destroy() {
        onPause();
        onDestroy();
        mapView = null;
    }

    /**
     * Builds a fresh MapView, rewires the load listener, then runs onCreate and onResume before
     * reporting completion; listener must not be null. Listeners set on the previous view's AMap,
     * such as click or camera listeners, are not carried over and must be set again.
     */
    @Override
    public void create(Bundle savedInstanceState, FinishListener listener) {
        mapView = new MapView(context);
        initListeners();
        onCreate(savedInstanceState);
        onResume();
        listener.onFinish();
    }

    /**
     * Reads only the nested Bundle stored by onSaveInstanceState; with no saved state the MapView
     * is created from null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle mapViewSavedInstanceState = null;
        if (savedInstanceState != null) {
            mapViewSavedInstanceState = savedInstanceState.getBundle(MAP_VIEW_BUNDLE_KEY);
        }
        mapView.onCreate(mapViewSavedInstanceState);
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

    /**
     * Reuses a nested Bundle already under the key, or creates and stores one first, so the
     * MapView always writes into the Bundle that onCreate will read back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        Bundle mapViewSavedInstanceState = outState.getBundle(MAP_VIEW_BUNDLE_KEY);
        if (mapViewSavedInstanceState == null) {
            mapViewSavedInstanceState = new Bundle();
            outState.putBundle(MAP_VIEW_BUNDLE_KEY, mapViewSavedInstanceState);
        }
        mapView.onSaveInstanceState(mapViewSavedInstanceState);
    }

    @Override
    public void setMapLoadedListener(MapLoadedListener listener) {
        this.mapLoadedListener = listener;
    }

    /**
     * Converts each AMap camera position to the library's CameraPosition before passing it on; a
     * null listener still replaces any earlier AMap listener but reports nothing.
     */
    @Override
    public void setMapStatusListener(final MapStatusListener listener) {
        getAMap().setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(com.amap.api.maps2d.model.CameraPosition cameraPosition) {
                if (listener != null) {
                    listener.onCameraChange(AmapConverter.toCameraPosition(cameraPosition));
                }
            }

            @Override
            public void onCameraChangeFinish(com.amap.api.maps2d.model.CameraPosition cameraPosition) {
                if (listener != null) {
                    listener.onCameraChangeFinish(AmapConverter.toCameraPosition(cameraPosition));
                }
            }
        });
    }

    /**
     * Clicks on info windows of markers not found in markerEntities are dropped without calling
     * the listener.
     */
    @Override
    public void setOnInfoWindowClickListener(final ResultListener listener) {
        getAMap().setOnInfoWindowClickListener(new AMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                if (listener != null) {
                    MarkerEntity entity = findEntity(marker);
                    if (entity != null) {
                        listener.onResult(entity);
                    }
                }
            }
        });
    }

    @Override
    public void setMapLongClickListener(final MapLongClickListener listener) {
        getAMap().setOnMapLongClickListener(new AMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng latLng) {
                if (listener != null) {
                    listener.onMapLongClick(AmapConverter.toMapPoint(latLng));
                }
            }
        });
    }

    @Override
    public boolean isZoomGesturesEnabled() {
        return getAMap().getUiSettings().isZoomGesturesEnabled();
    }

    @Override
    public void setZoomGesturesEnabled(boolean enabled) {
        getAMap().getUiSettings().setZoomGesturesEnabled(enabled);
    }

    @Override
    public boolean isScrollGesturesEnabled() {
        return getAMap().getUiSettings().isScrollGesturesEnabled();
    }

    @Override
    public void setScrollGesturesEnabled(boolean enabled) {
        getAMap().getUiSettings().setScrollGesturesEnabled(enabled);
    }

    /**
     * The AMap 2D map neither rotates nor tilts, so it has no rotate or tilt gestures to switch.
     */
    @Override
    public boolean isRotateGesturesEnabled() {
        return false;
    }

    @Override
    public void setRotateGesturesEnabled(boolean enabled) {
    }

    @Override
    public boolean isTiltGesturesEnabled() {
        return false;
    }

    @Override
    public void setTiltGesturesEnabled(boolean enabled) {
    }

    /**
     * Reports the camera target in the GAODE coordinate type, whatever type the caller used in
     * setCenter.
     */
    @Override
    public MapPoint getCenter() {
        com.amap.api.maps2d.model.CameraPosition cp = getAMap().getCameraPosition();
        return new MapPoint(cp.target.latitude, cp.target.longitude, MapType.GAODE.getCoordinateType());
    }

    /**
     * Converts the point into the GAODE coordinate type first, then animates the camera there
     * without changing zoom.
     */
    @Override
    public void setCenter(MapPoint center) {
        center = center.copy(MapType.GAODE.getCoordinateType());
        com.amap.api.maps2d.model.LatLng latLng = new com.amap.api.maps2d.model.LatLng(center.getLatitude(), center.getLongitude());
        getAMap().animateCamera(com.amap.api.maps2d.CameraUpdateFactory.newLatLng(latLng));
    }

    /**
     * ZoomConverter maps between AMap's native zoom and the library's zoom scale; setZoom,
     * getMaxZoom and getMinZoom use the same conversion in the other direction or on the limits.
     */
    @Override
    public float getZoom() {
        return ZoomConverter.fromNativeZoom(getAMap().getCameraPosition().zoom, MapType.GAODE);
    }

    @Override
    public void setZoom(float zoom) {
        float nativeZoom = ZoomConverter.toNativeZoom(zoom, MapType.GAODE);
        getAMap().animateCamera(com.amap.api.maps2d.CameraUpdateFactory.zoomTo(nativeZoom));
    }

    @Override
    public void zoomOut() {
        getAMap().animateCamera(com.amap.api.maps2d.CameraUpdateFactory.zoomOut());
    }

    @Override
    public void zoomIn() {
        getAMap().animateCamera(com.amap.api.maps2d.CameraUpdateFactory.zoomIn());
    }

    @Override
    public float getMaxZoom() {
        return ZoomConverter.fromNativeZoom(getAMap().getMaxZoomLevel(), MapType.GAODE);
    }

    @Override
    public float getMinZoom() {
        return ZoomConverter.fromNativeZoom(getAMap().getMinZoomLevel(), MapType.GAODE);
    }

    @Override
    public float getTilt() {
        return getAMap().getCameraPosition().tilt;
    }

    /**
     * The 2D map stays flat; its camera tilt is always 0.
     */
    @Override
    public void setTilt(float tilt) {
    }

    @Override
    public float getRotate() {
        return getAMap().getCameraPosition().bearing;
    }

    /**
     * The 2D map always faces north; its camera bearing is always 0.
     */
    @Override
    public void setRotate(float rotate) {
    }

    @Override
    public CameraPosition getCameraPosition() {
        return AmapConverter.toCameraPosition(getAMap().getCameraPosition());
    }

    /**
     * Moves the camera at once, unlike setCenter and setZoom, which animate.
     */
    @Override
    public void setCameraPosition(CameraPosition cameraPosition) {
        getAMap().moveCamera(com.amap.api.maps2d.CameraUpdateFactory
                .newCameraPosition(AmapConverter.toAmapCameraPosition(cameraPosition)));
    }

    /**
     * The filter's result goes back to AMap as the click handler's return value; it is false when
     * no filter is set or the marker has no entity.
     */
    @Override
    public void setMarkerClickListener(final EntityFilter filter) {
        getAMap().setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                MarkerEntity entity = findEntity(marker);
                boolean result = false;
                if (filter != null && entity != null) {
                    result = filter.accept(entity);
                }
                // The clicked entity becomes selectedEntity whether or not the filter accepted it,
                // so a later clearSelection hides its info window.
                if (entity != null) {
                    selectedEntity = entity;
                }
                return result;
            }
        });
    }

    @Override
    public void setMapClickListener(final MapClickListener listener) {
        getAMap().setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (listener != null) {
                    listener.onMapClick(AmapConverter.toMapPoint(latLng));
                }
            }
        });
    }

    /**
     * Each callback returns null when no adapter is set or the marker is not found in
     * markerEntities.
     */
    @Override
    public void setInfoWindowAdapter(final InfoWindowAdapter adapter) {
        getAMap().setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                View infoView = null;
                if (adapter != null) {
                    MarkerEntity entity = findEntity(marker);
                    if (entity != null) {
                        infoView = adapter.getInfoWindow(entity);
                    }
                }
                return infoView;
            }

            @Override
            public View getInfoContents(Marker marker) {
                View infoContents = null;
                if (adapter != null) {
                    MarkerEntity entity = findEntity(marker);
                    if (entity != null) {
                        infoContents = adapter.getInfoWindow(entity);
                    }
                }
                return infoContents;
            }
        });
    }

    /**
     * Draws first, then records the entity, so the list only holds entities with a native marker.
     */
    @Override
    public void addMarker(MarkerEntity entity) {
        addMarker2(entity);
        markerEntities.add(entity);
    }

    @Override
    public boolean containsMarker(MarkerEntity entity) {
        return markerEntities.contains(entity);
    }

    /**
     * The position is copied into the GAODE coordinate type before being handed to AMap, and the
     * icon, anchor, title and snippet come straight from the entity.
     */
    private void addMarker2(MarkerEntity entity) {
        MapPoint loc = entity.getPosition().copy(MapType.GAODE.getCoordinateType());
        double lat = loc.getLatitude();
        double lng = loc.getLongitude();
        Marker marker = getAMap().addMarker(new MarkerOptions()
                .anchor(entity.getAnchorX(), entity.getAnchorY())
                .icon(BitmapDescriptorFactory.fromBitmap(entity.getIcon()))
                .title(entity.getTitle())
                .snippet(entity.getSnippet())
                .position(new LatLng(lat, lng)));
        // The handle must be stored before showSelectedMarker, which reads it back to show the
        // info window.
        entity.setNative(MapType.GAODE, marker);
        // A visible info window makes this marker the selection and hides the previous one's
        // window; otherwise the new marker's window is hidden.
        if (entity.isInfoWindowVisible()) {
            showSelectedMarker(entity);
        } else {
            marker.hideInfoWindow();
        }
    }

    /**
     * Removing an entity that was never added is harmless: removeMarker skips a null handle and
     * List.remove finds nothing.
     */
    @Override
    public void deleteMarker(MarkerEntity entity) {
        removeMarker(entity);
        markerEntities.remove(entity);
    }

    private void removeMarker(MarkerEntity entity) {
        Marker marker = (Marker) entity.getNative(MapType.GAODE);
        if (marker != null) {
            marker.remove();
            entity.setNative(MapType.GAODE, null);
        }
    }

    /**
     * Returns the internal list itself, so changes made through it change what findEntity and
     * clearMarkers see.
     */
    @Override
    public List<MarkerEntity> getMarkers() {
        return markerEntities;
    }

    /**
     * Selection is cleared first, while the selected entity still has its native marker, so its
     * info window is hidden before the marker is removed.
     */
    @Override
    public void clearMarkers() {
        clearSelection();
        for (MarkerEntity entity : markerEntities) {
            removeMarker(entity);
        }
        markerEntities.clear();
    }

    /**
     * Clears everything AMap draws but leaves the marker, polyline and overlay lists and the
     * entities' native handles as they are.
     */
    @Override
    public void clearAll() {
        getAMap().clear();
    }

    /**
     * The entity must already be added; without a native marker the z-index call fails.
     */
    @Override
    public void selectMarker(MarkerEntity entity) {
        Marker marker = (Marker) entity.getNative(MapType.GAODE);
        // Drawn above every marker raised before it.
        marker.setZIndex(++topZIndex);
        showSelectedMarker(entity);
    }

    /**
     * Resets the entity's selected flag and hides its window if it still has a native marker, then
     * forgets it.
     */
    @Override
    public void clearSelection() {
        if (selectedEntity != null) {
            selectedEntity.setSelected(false);
            Marker marker = (Marker) selectedEntity.getNative(MapType.GAODE);
            if (marker != null) {
                marker.hideInfoWindow();
            }
            selectedEntity = null;
        }
    }

    /**
     * Clears the previous selection first so only one entity is flagged selected; the entity must
     * have a native marker.
     */
    private void showSelectedMarker(MarkerEntity entity) {
        clearSelection();
        entity.setSelected(true);
        selectedEntity = entity;
        Marker nativeMarker = (Marker) selectedEntity.getNative(MapType.GAODE);
        nativeMarker.showInfoWindow();
    }

    /**
     * The bitmap is forwarded as AMap delivers it; savePath is not used.
     */
    @Override
    public void takeScreenShot(String savePath, final MapScreenShotCallback callback) {
        getAMap().getMapScreenShot(new AMap.OnMapScreenShotListener() {
            @Override
            public void onMapScreenShot(Bitmap bitmap) {
                if (callback != null) {
                    callback.onScreenShot(bitmap);
                }
            }
        });
    }

    @Override
    public void setZoomControlsEnabled(boolean enabled) {
        getAMap().getUiSettings().setZoomControlsEnabled(enabled);
    }

    /**
     * Only Circle2 and Polygon2 are drawn, but every overlay passed in is recorded in
     * overlayEntities.
     */
    @Override
    public void addOverlay(OverlayEntity overlay) {
        if (overlay instanceof Circle2) {
            addCircle2((Circle2) overlay);
        } else if (overlay instanceof Polygon2) {
            addPolygon2((Polygon2) overlay);
        }

        overlayEntities.add(overlay);
    }

    /**
     * The center is converted into the GAODE coordinate type, while radius, colors, stroke width
     * and z-index are passed to AMap as given; AMap reads the radius in metres.
     */
    private void addCircle2(Circle2 circle2) {
        MapPoint mapPoint = circle2.getCenter().copy(MapType.GAODE.getCoordinateType());
        com.amap.api.maps2d.model.LatLng latLng = new com.amap.api.maps2d.model.LatLng(mapPoint.getLatitude(),
                mapPoint.getLongitude());
        CircleOptions options = new CircleOptions().zIndex(circle2.getZIndex())
                .strokeColor(circle2.getStrokeColor())
                .strokeWidth(circle2.getStrokeWidth())
                .fillColor(circle2.getFillColor())
                .center(latLng)
                .radius(circle2.getRadius());

        com.amap.api.maps2d.model.Circle circle = getAMap().addCircle(options);
        circle2.setNative(MapType.GAODE, circle);
    }

    /**
     * Points go through AmapConverter as they are, with no copy into the GAODE coordinate type
     * here.
     */
    private void addPolygon2(Polygon2 polygon2) {
        List<com.amap.api.maps2d.model.LatLng> latLngs = AmapConverter.toLatLngList(polygon2.getPoints());
        PolygonOptions options = new PolygonOptions().zIndex(polygon2.getZIndex())
                .strokeColor(polygon2.getStrokeColor())
                .strokeWidth(polygon2.getStrokeWidth())
                .fillColor(polygon2.getFillColor())
                .addAll(latLngs);
        Polygon polygon = getAMap().addPolygon(options);
        polygon2.setNative(MapType.GAODE, polygon);
    }

    /**
     * Removes the native shape if present and always drops the overlay from the list, even for
     * subtypes that were never drawn.
     */
    @Override
    public void removeOverlay(OverlayEntity overlay) {
        if (overlay instanceof Circle2) {
            removeCircle((Circle2) overlay);
        } else if (overlay instanceof Polygon2) {
            removePolygon((Polygon2) overlay);
        }

        overlayEntities.remove(overlay);
    }

    private void removeCircle(Circle2 circle2) {
        Circle circle = (Circle) circle2.getNative(MapType.GAODE);
        if (circle != null) {
            circle.remove();
            circle2.setNative(MapType.GAODE, null);
        }
    }

    private void removePolygon(Polygon2 polygon2) {
        Polygon polygon = (Polygon) polygon2.getNative(MapType.GAODE);
        if (polygon != null) {
            polygon.remove();
            polygon2.setNative(MapType.GAODE, null);
        }
    }

    /**
     * Splits the line into one AMap polyline per style, each starting at its style's index, all
     * sharing the entity's z-index.
     */
    @Override
    public void addPolyline(PolylineEntity polylineEntity) {
        List<LatLng> allPoints = AmapConverter.toLatLngList(polylineEntity.getPoints());
        int zIndex = polylineEntity.getZIndex();
        int size = allPoints.size();

        // With fewer than two points nothing is drawn and the entity is not recorded.
        if (size >= 2) {
            List<Style> styles = polylineEntity.getStyles();
            // The end-index arithmetic below relies on styles being in ascending index order,
            // which this call is made to provide.
            StyleUtils.sortByIndex(styles);

            int stylesSize = styles.size();
            for (int i = 0; i < stylesSize; i++) {
                Style style = styles.get(i);
                // A style must start at least two points before the end, since a segment needs two
                // points; with 5 points a style at index 4 is skipped.
                if (style.getIndex() <= size - 2) {
                    // each style covers the points from its index up to the next style's start point
                    int endIndex = i == stylesSize - 1 ? size : Math.min(size, styles.get(i + 1).getIndex() + 1);
                    // With 5 points and styles at 0 and 2, the first segment takes points 0 to 2
                    // and the last takes 2 to 4, so neighbouring segments share point 2 and join
                    // up.
                    List<LatLng> points = allPoints.subList(style.getIndex(), endIndex);
                    PolylineOptions options = new PolylineOptions();
                    applyPolylineStyle(options, points, style, zIndex);

                    if (style instanceof ColorStyle) {
                        applyColorStyle(options, (ColorStyle) style);
                    } else if (style instanceof BitmapStyle) {
                        applyTextureStyle(options, (BitmapStyle) style);
                    }

                    Polyline polyline = getAMap().addPolyline(options);
                    polylineEntity.setNative(MapType.GAODE, polyline);
                }
            }

            // Reached once per entity after all segments are drawn, even if every style was
            // skipped.
            polylineEntities.add(polylineEntity);
        }
    }

    private void applyPolylineStyle(PolylineOptions options, List<LatLng> points, Style style, int zIndex) {
        options.addAll(points)
                .width(style.getWidth())
                .setDottedLine(style.isDotted())
                .zIndex(zIndex);
    }

    private void applyColorStyle(PolylineOptions options, ColorStyle style) {
        options.color(style.getColor());
    }

    /**
     * The 2D map draws no line textures, so a bitmap style keeps the plain line of its width.
     */
    private void applyTextureStyle(PolylineOptions options, BitmapStyle style) {
    }

    /**
     * The entity leaves polylineEntities only when it has a native list; each AMap polyline is
     * removed from the map and from that list as the iterator passes it.
     */
    @Override
    public void deletePolyline(PolylineEntity polylineEntity) {
        List<Polyline> polylines = (List<Polyline>) polylineEntity.getNative(MapType.GAODE);
        if (polylines != null) {
            Iterator<Polyline> polylineIterator = polylines.iterator();
            while (polylineIterator.hasNext()) {
                polylineIterator.next().remove();
                polylineIterator.remove();
            }
            polylineEntities.remove(polylineEntity);
        }
    }

    @Override
    public List<PolylineEntity> getPolylines() {
        return polylineEntities;
    }

    /**
     * Linear scan comparing each entity's native handle with the marker; returns null for markers
     * not in markerEntities, which callers treat as nothing to report.
     */
    private MarkerEntity findEntity(Marker marker) {
        MarkerEntity entity = null;
        for (MarkerEntity e : markerEntities) {
            if (marker.equals(e.getNative(MapType.GAODE))) {
                entity = e;
                break;
            }
        }
        return entity;
    }

    /**
     * Redraws the marker from the entity's current fields; the entity stays at its place in
     * markerEntities, and its info window reopens only if isInfoWindowVisible is true.
     */
    @Override
    public void updateMarker(MarkerEntity entity) {
        removeMarker(entity);
        addMarker2(entity);
    }

    /**
     * Removing from the list inside the for-each loop would fail, so natives are removed first and
     * the list is cleared once afterwards.
     */
    @Override
    public void clearPolylines() {
        for (PolylineEntity polylineEntity : polylineEntities) {
            removePolyline(polylineEntity);
        }
        polylineEntities.clear();
    }

    /**
     * Removes every native segment and empties the handle list, leaving the entity in
     * polylineEntities; an entity with no handle list is skipped.
     */
    private void removePolyline(PolylineEntity polylineEntity) {
        List<Polyline> allNatives = (List<Polyline>) polylineEntity.getNative(MapType.GAODE);
        if (allNatives == null) {
            return;
        }
        for (Polyline polyline : allNatives) {
            polyline.remove();
        }
        allNatives.clear();
    }

    /**
     * A null list is ignored; otherwise every point widens the bounds and the camera moves at once
     * to fit them.
     */
    @Override
    public void zoomToSpan(List<MapPoint> points, int padding) {
        if (points != null) {
            List<com.amap.api.maps2d.model.LatLng> latLngList = AmapConverter.toLatLngList(points);
            LatLngBounds.Builder builder = LatLngBounds.builder();

            for (com.amap.api.maps2d.model.LatLng latLng : latLngList) {
                builder.include(latLng);
            }

            LatLngBounds latLngBounds = builder.build();
            // The caller's padding is multiplied by 10 before AMap uses it in pixels, so a padding
            // of 5 leaves 50 pixels around the bounds.
            getAMap().moveCamera(com.amap.api.maps2d.CameraUpdateFactory.newLatLngBounds(latLngBounds, padding * 10));
        }
    }

    @Override
    public List<OverlayEntity> getOverlays() {
        return overlayEntities;
    }

    @Override
    public void clearOverlays() {
        // removeOverlay() also removes from the list, so iterate over a copy
        for (OverlayEntity entity : new ArrayList<>(overlayEntities)) {
            removeOverlay(entity);
        }
        overlayEntities.clear();
    }
}
