/*
 * Implements the map search service on the AMap SDK: reverse geocoding, nearby and keyword POI
 * search, geocoding and a one-shot location fix. Every method runs its SDK query synchronously on
 * the calling thread. Each method reports exactly one outcome through the given callback or
 * listener before returning. AmapConverter turns the SDK results into library entities, and every
 * failure report carries code -1. The Context is the only shared state. Search objects and
 * location clients are created fresh for each call and are not reused.
 */
package com.talnodex.lib_map.amap;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.growingio.android.sdk.agent.VdsAgent;
import com.talnodex.mgm.R;
import com.talnodex.lib_map.api.MapCallback;
import com.talnodex.lib_map.api.MapSearchService2;
import com.talnodex.lib_map.util.MapType;
import com.talnodex.lib_map.entity.Address;
import com.talnodex.lib_map.entity.MapPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 高德地图的服务
 */
public class AmapService implements MapSearchService2 {

    /**
     * Used to build every SDK search object and location client, and to read error strings from
     * resources.
     */
    private final Context context;

    /**
     * Instantiates a new map service.
     *
     * @param context 上下文
     */
    public AmapService(Context context){
        this.context = context;
    }


    /**
     * Builds a client set up for a single, most recent, high-accuracy fix with address details.
     * Mock locations are refused and cached results are allowed. The HTTP timeout of 3 * 60 * 1000
     * ms is 180000 ms, or three minutes. Each call returns a new client that the caller must stop
     * and destroy afterwards, as locate does.
     */
    private AMapLocationClient createLocationClient() {
        AMapLocationClient locationClient = new AMapLocationClient(context);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setOnceLocation(true);
        option.setOnceLocationLatest(true);
        option.setNeedAddress(true);
        option.setMockEnable(false);
        option.setLocationCacheEnable(true);
        option.setHttpTimeOut(3 * 60 * 1000);
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationClient.setLocationOption(option);
        return locationClient;
    }

    /**
     * 逆地理解析
     *
     * @param mapPoint 中心点
     * @param range    解析范围，单位为米
     * @param callback 逆地理解析结果
     */
    @Override
    public void reverseGeocode(MapPoint mapPoint, float range, final MapCallback<Address> callback) {
        GeocodeSearch geocodeSearch = new GeocodeSearch(context);
        // 解析
        MapPoint amapPoint = mapPoint.copy(MapType.GAODE.getCoordinateType());
        LatLonPoint latLonPoint = new LatLonPoint(amapPoint.getLatitude(), amapPoint.getLongitude());
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, range, "autonavi");
        RegeocodeAddress regeocodeAddress = null;
        try {
            // This call blocks until the SDK answers. An AMapException ends the method with
            // onFailure carrying the SDK's error message.
            regeocodeAddress = geocodeSearch.getFromLocation(query);
        } catch (AMapException e) {
            e.printStackTrace();
            callback.onFailure(-1, e.getErrorMessage());
            return;
        }
        // 解析结果
        if (regeocodeAddress == null) {
            // A null result without an exception also counts as a failure, so the callback fires
            // exactly once on every path.
            callback.onFailure(-1, "逆地理解析失败");
        } else {
            // The original mapPoint is passed here, not amapPoint, so the returned Address keeps
            // the caller's coordinate type even though the query used GAODE coordinates.
            Address address = AmapConverter.regeocodeToAddress(regeocodeAddress, mapPoint);
            callback.onSuccess(address);
        }
    }


    /**
     * 以圆形地图区域为中心，搜索指定范围内的poi
     *
     * @param mapPoint    中心点
     * @param range       搜索范围，单位为米
     * @param pageNum     指定第几页
     * @param pageSize    每页包含最大poi数
     * @param poiListener 检索结果
     */
    @Override
    public void searchNearby(MapPoint mapPoint, int range, int pageNum, int pageSize,
            final PoiSearchListener poiListener) {
        // query
        PoiSearch.Query query = new PoiSearch.Query("", null);
        // The keyword is empty and no city is given, so the search area comes only from the
        // circular bound set below. pageNum and pageSize are passed through without checks.
        query.setPageSize(pageSize);
        query.setPageNum(pageNum);

        // latLng
        MapPoint amapPoint = mapPoint.copy(MapType.GAODE.getCoordinateType());
        LatLonPoint centerPoint = new LatLonPoint(amapPoint.getLatitude(),
                amapPoint.getLongitude());
        PoiSearch poiSearch = new PoiSearch(context, query);
        // The bound is a circle with a radius of range meters around the center, which has been
        // copied into the GAODE coordinate type.
        poiSearch.setBound(new PoiSearch.SearchBound(centerPoint, range, true));
        PoiResult poiResult = null;
        try {
            // The search runs synchronously. An AMapException is reported through onError with the
            // SDK's message, and the method then returns.
            poiResult = poiSearch.searchPOI();
        }
        catch (AMapException e) {
            e.printStackTrace();
            poiListener.onError(-1, e.getErrorMessage());
            return;
        }
        // 结果搜索
        if (poiResult == null)
        {
            poiListener.onError(-1, context.getResources().getString(R.string.wufahuoqushuju));
        }
        else
        {
            // Outcomes are tried in order: POIs if any came back, otherwise suggestion cities,
            // otherwise onStart with no data. A null result goes to onError with a resource string
            // instead.
            ArrayList<PoiItem> poiItems = poiResult.getPois();
            if (poiItems != null && poiItems.size() > 0)
            {
                poiListener.onPoisFound(AmapConverter.toPoiList(poiItems));
            }
            else
            {
                List<SuggestionCity> suggestionCities = poiResult.getSearchSuggestionCitys();
                if (suggestionCities != null && suggestionCities.size() > 0)
                {
                    poiListener.onCitiesFound(AmapConverter.toCityList(suggestionCities));
                }
                else
                {
                    // onStart is the listener call made when the search succeeded but returned
                    // neither POIs nor suggestion cities.
                    poiListener.onStart();
                }
            }
        }
    }

    /**
     * 根据keyword、city来搜索poi
     *
     * @param keyword     关键字
     * @param city        可填写城市名和城市代码
     * @param pageNum     页数
     * @param pageSize    每页包含最大poi数
     * @param poiListener 检索结果
     */
    @Override
    public void searchPoi(String keyword, String city, int pageNum, int pageSize,
            PoiSearchListener poiListener) {
        // Unlike searchNearby, no bound is set: the keyword and the city, given as a name or a
        // code, narrow the search. The middle constructor argument is an empty string.
        PoiSearch.Query query = new PoiSearch.Query(keyword, "", city);
        query.setPageSize(pageSize);
        query.setPageNum(pageNum);
        PoiSearch poiSearch = new PoiSearch(context, query);
        PoiResult poiResult = null;
        try {
            poiResult = poiSearch.searchPOI();
        }
        catch (AMapException e) {
            e.printStackTrace();
            poiListener.onError(-1, e.getErrorMessage());
            return;
        }
        // 结果搜索
        if (poiResult == null)
        {
            poiListener.onError(-1, context.getResources().getString(R.string.wufahuoqushuju));
        }
        else
        {
            // The dispatch is the same as in searchNearby: POIs first, then suggestion cities,
            // then onStart when neither is present.
            ArrayList<PoiItem> poiItems = poiResult.getPois();
            if (poiItems != null && poiItems.size() > 0)
            {
                poiListener.onPoisFound(AmapConverter.toPoiList(poiItems));
            }
            else
            {
                List<SuggestionCity> suggestionCities = poiResult.getSearchSuggestionCitys();
                if (suggestionCities != null && suggestionCities.size() > 0)
                {
                    poiListener.onCitiesFound(AmapConverter.toCityList(suggestionCities));
                }
                else
                {
                    poiListener.onStart();
                }
            }
        }
    }

    /**
     * 地理解析
     *
     * @param address  地址
     * @param city     城市，可填写城市名和城市代码
     * @param callback 地理解析结果
     */
    @Override
    public void geocode(String address, String city, final MapCallback<MapPoint> callback) {
        GeocodeQuery query = new GeocodeQuery(address, city);
        GeocodeSearch search = new GeocodeSearch(context);
        List<GeocodeAddress> result = null;
        try {
            // Geocoding runs synchronously. An exception goes to onFailure with the SDK's message
            // and skips the scan below.
            result = search.getFromLocationName(query);
        } catch (AMapException e) {
            e.printStackTrace();
            callback.onFailure(-1, e.getErrorMessage());
            return;
        }

        // Only the first result with a non-null point is reported, and later matches are ignored.
        // The flag sends every path without a usable point, including a null or empty list, to a
        // single onFailure.
        boolean success = false;
        if (result != null) {
            for (GeocodeAddress geocodeAddress : result) {
                if (geocodeAddress != null) {
                    LatLonPoint latLonPoint = geocodeAddress.getLatLonPoint();
                    if (latLonPoint != null) {
                        // The point is tagged with the GAODE coordinate type without conversion.
                        callback.onSuccess(
                                new MapPoint(latLonPoint.getLatitude(),
                                        latLonPoint.getLongitude(), MapType.GAODE.getCoordinateType())
                        );
                        success = true;
                        break;
                    }
                }
            }
        }
        if (!success) {
            callback.onFailure(-1, context.getResources().getString(R.string.wufahuoqushuju));
        }
    }

    /**
     * 阻塞式定位，会等待定位结果后再回调，需在子线程中调用
     *
     * @param callback 定位结果
     */
    @Override
    public void locate(final MapCallback<Address> callback) {
        // 定位
        final AMapLocationClient client = createLocationClient();
        // The one-element array lets the anonymous listener write the fix into a final variable
        // that this thread then reads. Both the write and the read happen while holding the
        // client's lock.
        final AMapLocation[] locations = new AMapLocation[1];
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                VdsAgent.onLocationChanged(this, aMapLocation);
                // The listener and the waiting thread lock the same client object, so notify wakes
                // the wait below, and a fix that comes before the wait is seen there.
                synchronized (client) {
                    locations[0] = aMapLocation;
                    client.notify();
                }
            }
        });
        // Starting the client before entering the wait is still correct: the listener only fills
        // the slot under the lock, and the loop rechecks the slot before each wait.
        client.startLocation();
        try {
            synchronized (client) {
                // Blocks the calling thread until the listener fires, unless it already has; with
                // once-location set, a single callback is expected.
                while (locations[0] == null) {
                    client.wait();
                }
            }
        } catch (InterruptedException e) {
            // An interrupt ends the wait early and can leave the slot null. The null branch below
            // then reports the failure.
            e.printStackTrace();
        }
        // Once waiting ends, the client is stopped and destroyed, because createLocationClient
        // makes a new one for each call.
        client.stopLocation();
        client.onDestroy();

        // 结果回调
        AMapLocation location = locations[0];
        if (location == null) {
            callback.onFailure(-1, context.getResources().getString(R.string.wufahuoqushuju));
        } else if (location.getErrorCode() != AMapLocation.LOCATION_SUCCESS) {
            // A delivered fix with a non-success error code is still a failure. The message is a
            // resource string followed by the error code, ": " and the SDK's error info.
            callback.onFailure(-1,
                    context.getResources().getString(R.string.dingweishibai) + location.getErrorCode() + ": " + location.getErrorInfo());
        } else {
            // location is non-null on this branch, so toAddress returns a filled Address rather
            // than null.
            Address address = AmapConverter.toAddress(location);
            callback.onSuccess(address);
        }
    }

}
