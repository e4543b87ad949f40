package com.talnodex.lib_map.baidu;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.model.LatLng;
import com.talnodex.lib_map.entity.CameraPosition;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.lib_map.util.MapType;
import com.talnodex.lib_map.util.ZoomConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts between the app's map entities and the Baidu SDK's. Baidu points are BD09; Baidu's
 * overlook runs from 0 down to -45 degrees where the app's tilt runs from 0 up to 45.
 */
class BaiduConverter {

    static MapPoint toMapPoint(LatLng latLng) {
        return new MapPoint(latLng.latitude, latLng.longitude, MapType.BAIDU.getCoordinateType());
    }

    static LatLng toLatLng(MapPoint point) {
        MapPoint baiduPoint = point.copy(MapType.BAIDU.getCoordinateType());
        return new LatLng(baiduPoint.getLatitude(), baiduPoint.getLongitude());
    }

    /**
     * A null list gives an empty one.
     */
    static List<LatLng> toLatLngList(List<MapPoint> points) {
        List<LatLng> latLngs = new ArrayList<>();
        if (points != null) {
            for (MapPoint point : points) {
                latLngs.add(toLatLng(point));
            }
        }
        return latLngs;
    }

    static CameraPosition toCameraPosition(MapStatus status) {
        CameraPosition position = new CameraPosition();
        position.setPosition(toMapPoint(status.target));
        position.setZoom(ZoomConverter.fromNativeZoom(status.zoom, MapType.BAIDU));
        position.setRotate(status.rotate);
        position.setOverlook(negateFloat(status.overlook));
        return position;
    }

    /**
     * Baidu's overlook as the app's tilt.
     */
    static float negateFloat(float overlook) {
        return -overlook;
    }

    /**
     * The app's tilt as Baidu's overlook.
     */
    static float negateAngle(float tilt) {
        return -tilt;
    }
}
