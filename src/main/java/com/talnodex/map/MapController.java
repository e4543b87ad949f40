/*
 * Wraps the map layer's MapView for one screen. It picks the provider from a map type string and
 * turns MapMarker points, held in 1/100000 degree, into MapPoints in that provider's coordinate
 * type. It keeps the drawn marker for each MapMarker, so markers can be replaced or removed. The
 * host forwards the activity lifecycle to it. After onCreate, it reports each finished camera move
 * to the listener as a new MapMarker at the map centre.
 */
package com.talnodex.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.talnodex.lib_map.MapView;
import com.talnodex.lib_map.entity.CameraPosition;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.lib_map.entity.MarkerEntity;
import com.talnodex.lib_map.listener.MapStatusListener;
import com.talnodex.lib_map.util.MapType;
import com.talnodex.location.MapEventListener;

import java.util.HashMap;
import java.util.Map;

/**
 * The map of a screen, drawn by the map layer's MapView in the provider the map type names
 * ("...baidu..." for Baidu, "...google..." for Google, else Gaode). Markers are given in
 * 1/100000 degree of the provider's coordinates; the listener hears when the map is ready and
 * where the camera came to rest.
 */
public class MapController {

    private final Context context;
    private final MapView mapView;
    private final MapEventListener listener;
    /**
     * Keyed by MapMarker equality: latitude, longitude and title. Adding a marker equal to one
     * already shown replaces the one drawn before.
     */
    private final Map<MapMarker, MarkerEntity> markers = new HashMap<MapMarker, MarkerEntity>();

    public MapController(Context context, MapEventListener listener, String mapType) {
        this.context = context;
        this.listener = listener;
        mapView = new MapView(context);
        mapView.setMapType(toMapType(mapType));
    }

    /**
     * A null value, or one containing neither word, gives Gaode. "baidu" is tested first, so a
     * string containing both words picks Baidu.
     */
    public static MapType toMapType(String mapType) {
        if (mapType != null && mapType.contains("baidu")) {
            return MapType.BAIDU;
        }
        if (mapType != null && mapType.contains("google")) {
            return MapType.GOOGLE;
        }
        return MapType.GAODE;
    }

    public View getMapView() {
        return mapView;
    }

    /** Creates the map; the listener then hears that it is ready and asks for its content. */
    public void onCreate(Bundle savedInstanceState) {
        mapView.onCreate(savedInstanceState);
        // Only finished moves matter; onCameraChange is left empty.
        mapView.setCameraMoveListener(new MapStatusListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                if (listener != null && cameraPosition != null && cameraPosition.getPosition() != null) {
                    // Converts the centre to the map's own coordinate type before scaling. The int
                    // cast truncates; for example, 39.912345 × 1E5 gives 3991234.
                    MapPoint center = cameraPosition.getPosition().copy(mapView.getMapType().getCoordinateType());
                    listener.onMapCameraChanged(new MapMarker((int) (center.getLatitude() * 1E5),
                            (int) (center.getLongitude() * 1E5), null, null));
                }
            }
        });
        // Both callbacks run right away, inside onCreate, once the camera listener is set, so the
        // listener can add markers straight after.
        if (listener != null) {
            listener.onMapReady();
            listener.onMapRefresh();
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

    public void addMarker(MapMarker marker) {
        MarkerEntity entity = new MarkerEntity(toPoint(marker), icon(marker));
        entity.setTitle(marker.getTitle());
        entity.setSnippet(marker.getSnippet());
        // The entity drawn for an equal marker is taken off the map before the new one is added,
        // so no duplicate stays drawn.
        MarkerEntity old = markers.put(marker, entity);
        if (old != null) {
            mapView.removeMarker(old);
        }
        mapView.addMarker(entity);
    }

    public void removeMarker(MapMarker marker) {
        MarkerEntity entity = markers.remove(marker);
        if (entity != null) {
            mapView.removeMarker(entity);
        }
    }

    /**
     * The old marker is removed first. If the two markers are equal, the map still ends up with
     * the new one alone.
     */
    public void replaceMarker(MapMarker oldMarker, MapMarker newMarker) {
        removeMarker(oldMarker);
        addMarker(newMarker);
    }

    /** Centres the map on the marker. */
    public void moveCamera(MapMarker marker) {
        mapView.setCenter(toPoint(marker));
    }

    /**
     * Turns 1/100000-degree ints back into degrees. For example, 3991234 gives 39.91234, tagged
     * with the current provider's coordinate type.
     */
    private MapPoint toPoint(MapMarker marker) {
        return new MapPoint(marker.getLatitudeE6() / 1E5, marker.getLongitudeE6() / 1E5,
                mapView.getMapType().getCoordinateType());
    }

    private Bitmap icon(MapMarker marker) {
        // A non-positive icon resource, or one that fails to decode, falls back to a 1×1 ARGB
        // bitmap, so MarkerEntity always gets a bitmap.
        Bitmap icon = marker.getIconRes() > 0 ? BitmapFactory.decodeResource(context.getResources(), marker.getIconRes()) : null;
        return icon != null ? icon : Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    }
}
