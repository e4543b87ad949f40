package com.talnodex.lib_map.api;

import android.content.Context;

import com.talnodex.lib_map.amap.AmapService;
import com.talnodex.lib_map.entity.Address;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.lib_map.util.MapType;

/**
 * The map searches a screen uses, for the map type it shows. Every map type is served by the AMap
 * search service, the one search provider the app carries; the points it returns keep their own
 * coordinate system (GCJ02), and each map converts them when it draws them.
 */
public class MapSearchService implements MapSearchService2 {

    private final MapSearchService2 service;
    private MapType mapType;

    public MapSearchService(Context context) {
        this(context, MapType.GAODE);
    }

    public MapSearchService(Context context, MapType mapType) {
        this.service = new AmapService(context);
        this.mapType = mapType;
    }

    public MapType getMapType() {
        return mapType;
    }

    public void setMapType(MapType mapType) {
        this.mapType = mapType;
    }

    @Override
    public void reverseGeocode(MapPoint mapPoint, float range, MapCallback<Address> callback) {
        service.reverseGeocode(mapPoint, range, callback);
    }

    @Override
    public void searchNearby(MapPoint mapPoint, int range, int pageNum, int pageSize, PoiSearchListener poiListener) {
        service.searchNearby(mapPoint, range, pageNum, pageSize, poiListener);
    }

    @Override
    public void searchPoi(String keyword, String city, int pageNum, int pageSize, PoiSearchListener poiListener) {
        service.searchPoi(keyword, city, pageNum, pageSize, poiListener);
    }

    @Override
    public void geocode(String address, String city, MapCallback<MapPoint> callback) {
        service.geocode(address, city, callback);
    }

    @Override
    public void locate(MapCallback<Address> callback) {
        service.locate(callback);
    }

    public void requestLocation(MapCallback<Address> callback) {
        locate(callback);
    }
}
