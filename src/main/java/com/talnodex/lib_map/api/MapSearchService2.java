package com.talnodex.lib_map.api;

import com.talnodex.lib_map.entity.Address;
import com.talnodex.lib_map.entity.PoiSearchSuggestion;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.lib_map.entity.Poi;

import java.util.List;

/**
 * What a map provider's search service does: locate the device, geocode and reverse geocode, and
 * search points of interest near a point or by keyword.
 */
public interface MapSearchService2 {

    void reverseGeocode(MapPoint mapPoint, float range, MapCallback<Address> callback);

    void searchNearby(MapPoint mapPoint, int range, int pageNum, int pageSize, PoiSearchListener poiListener);

    void searchPoi(String keyword, String city, int pageNum, int pageSize, PoiSearchListener poiListener);

    void geocode(String address, String city, MapCallback<MapPoint> callback);

    void locate(MapCallback<Address> callback);

    /**
     * The answers of a POI search: the points found, or the cities that would have results, or
     * onStart when there is neither, or an error.
     */
    interface PoiSearchListener {

        void onStart();

        void onPoisFound(List<Poi> pois);

        void onCitiesFound(List<PoiSearchSuggestion> cities);

        void onError(int code, String message);
    }
}
