/*
 * Translates between the app's GeoPoint and OverlayData models and lib_map's MapPoint,
 * MarkerEntity and PolylineEntity for the Google map implementation. Every MapPoint built here
 * uses Google's coordinate type, and points read back are taken from a copy in that type. Markers
 * get their position, anchors, title, snippet and drag flag from the GeoPoint, with the icon
 * resolved through a fallback chain.
 */
package com.talnodex.map.google;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.talnodex.application.SOSApplication;
import com.talnodex.lib_map.util.MapType;
import com.talnodex.lib_map.util2.MapStrings;
import com.talnodex.lib_map.entity.CameraPosition;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.lib_map.entity.MarkerEntity;
import com.talnodex.lib_map.entity.style.PolylineEntity;
import com.talnodex.map.model.GeoPoint;
import com.talnodex.map.overlay.OverlayData;

import java.util.ArrayList;
import java.util.List;

public class MapConverter {

    public static GeoPoint fromCameraPosition(CameraPosition cameraPosition) {
        return fromMapPoint(cameraPosition.getPosition());
    }

    public static GeoPoint fromMapPoint(MapPoint mapPoint) {
        // Latitude and longitude are read from a copy tagged with Google's coordinate type rather
        // than from the incoming point. The GeoPoint is therefore in the same type that toMapPoint
        // produces.
        MapPoint latLng = mapPoint.copy(MapType.GOOGLE.getCoordinateType());
        GeoPoint geoPoint = new GeoPoint();
        geoPoint.setLongitude(latLng.getLongitude());
        geoPoint.setLatitude(latLng.getLatitude());
        return geoPoint;
    }

    public static MapPoint toMapPoint(GeoPoint geoPoint) {
        return new MapPoint(geoPoint.getLatitude(), geoPoint.getLongitude(), MapType.GOOGLE.getCoordinateType());
    }

    public static List<MapPoint> toMapPoints(List<GeoPoint> points) {
        // A null list gives an empty list, never null, and order is preserved.
        List<MapPoint> latLngs = new ArrayList<>();
        if (points != null) {
            for (GeoPoint geoPoint : points) {
                MapPoint latLng = toMapPoint(geoPoint);
                latLngs.add(latLng);
            }
        }
        return latLngs;
    }

    /**
     * Does nothing when either argument is null. It updates an existing marker in place, whereas
     * toMarker builds a new one.
     */
    public static void fillMarker(MarkerEntity markerEntity, GeoPoint geoPoint) {
        if(markerEntity != null && geoPoint != null) {
            markerEntity.setPosition(toMapPoint(geoPoint));
            markerEntity.setIcon(geoPoint.getIcon());
            markerEntity.setAnchorX(geoPoint.getAnchorX());
            markerEntity.setAnchorY(geoPoint.getAnchorY());
            Bitmap bitmap = geoPoint.getIcon();
            // Icon fallback chain: the point's own bitmap, else its resource id decoded with the
            // application context, else a default bitmap looked up by icon name when decoding
            // yields null.
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(SOSApplication.getAppContext().getResources(), geoPoint.getIconResId());
            }
            if (bitmap == null) {
                bitmap= MapStrings.getDefaultBitmap(geoPoint.getIconName());
            }
            markerEntity.setIcon(bitmap);
            markerEntity.setTitle(geoPoint.getTitle());
            markerEntity.setSnippet(geoPoint.getSnippet());
            markerEntity.setDraggable(geoPoint.isDraggable());
        }

    }

    public static MarkerEntity toMarker(GeoPoint geoPoint) {
        MapPoint latLng = toMapPoint(geoPoint);
        // Uses the same field mapping and icon fallback as fillMarker. The icon passed to the
        // constructor is replaced by the resolved one below.
        MarkerEntity markerEntity = new MarkerEntity(latLng,geoPoint.getIcon());
        markerEntity.setAnchorX(geoPoint.getAnchorX());
        markerEntity.setAnchorY(geoPoint.getAnchorY());
        Bitmap bitmap = geoPoint.getIcon();
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(SOSApplication.getAppContext().getResources(), geoPoint.getIconResId());
        }
        if (bitmap == null) {
            bitmap= MapStrings.getDefaultBitmap(geoPoint.getIconName());
        }
        markerEntity.setIcon(bitmap);
        markerEntity.setTitle(geoPoint.getTitle());
        markerEntity.setSnippet(geoPoint.getSnippet());
        markerEntity.setDraggable(geoPoint.isDraggable());

        return markerEntity;
    }

    public static PolylineEntity toPolyline(OverlayData overlay) {
        // The width is cast to int, so fractional widths are truncated, e.g. 3.7 becomes 3.
        return new PolylineEntity().setPoints(toMapPoints(overlay.getPoints()))
                .setColor(overlay.getColor())
                .setWidth((int) overlay.getWidth())
                .setVisible(overlay.isVisible());
    }

    public static List<PolylineEntity> toOverlays(OverlayData[] overlays) {
        // A null array gives an empty list. Each OverlayData becomes one polyline, in array order.
        List<PolylineEntity> overlayList = new ArrayList<>();
        if (overlays != null) {
            for (OverlayData overlay : overlays) {
                PolylineEntity polylineOptions = toPolyline(overlay);
                overlayList.add(polylineOptions);
            }
        }
        return overlayList;
    }

}
