/*
 * Converts between the library's own map entities and AMap SDK types: camera positions, points,
 * POIs, suggestion cities, located positions and reverse-geocode results. Every method is static
 * and keeps no state, and AmapService calls these methods to turn SDK results into Poi,
 * PoiSearchSuggestion, Address and MapPoint objects. Points built from SDK values are tagged with
 * the GAODE coordinate type. Points going into the SDK are first copied into that coordinate type.
 * The list converters return an empty list for a null input rather than null.
 */
package com.talnodex.lib_map.amap;

import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.talnodex.lib_map.util.MapType;
import com.talnodex.lib_map.util.ZoomConverter;
import com.talnodex.lib_map.entity.Address;
import com.talnodex.lib_map.entity.CameraPosition;
import com.talnodex.lib_map.entity.PoiSearchSuggestion;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.lib_map.entity.Poi;

import java.util.ArrayList;
import java.util.List;

/**
 * 高德地图工具类
 */
class AmapConverter {

    /**
     * Gets camera position.
     *
     * @param position 高德地图位置
     * @return 相机位置 camera position
     */
    static CameraPosition toCameraPosition(com.amap.api.maps2d.model.CameraPosition position) {
        CameraPosition cp = new CameraPosition();
        // The target's latitude and longitude are wrapped unchanged and tagged with the GAODE
        // coordinate type, while bearing and tilt become rotate and overlook with no scaling.
        cp.setPosition(new MapPoint(position.target.latitude, position.target.longitude,
                MapType.GAODE.getCoordinateType()));
        // Zoom goes through ZoomConverter instead of being copied, because the internal zoom scale is
        // converted per map type.
        cp.setZoom(ZoomConverter.fromNativeZoom(position.zoom, MapType.GAODE));
        cp.setRotate(position.bearing);
        cp.setOverlook(position.tilt);
        return cp;
    }

    /**
     * 将内部相机信息转换成高德相机位置
     *
     * @param camera 内部相机信息
     * @return 高德位置 amap position
     */
    static com.amap.api.maps2d.model.CameraPosition toAmapCameraPosition(
            CameraPosition camera) {
        // The point is copied into the GAODE coordinate type before its latitude and longitude are
        // read, so a point held in another coordinate type is not handed to the SDK as is.
        MapPoint point = camera.getPosition().copy(MapType.GAODE.getCoordinateType());
        LatLng latLng = new LatLng(point.getLatitude(), point.getLongitude());
        // This is the reverse of the zoom conversion in toCameraPosition, so a camera taken from
        // the SDK and sent back keeps its zoom level.
        float zoom = ZoomConverter.toNativeZoom(camera.getZoom(), MapType.GAODE);
        // The SDK constructor takes zoom, tilt and then bearing, which is why overlook is passed
        // before rotate.
        return new com.amap.api.maps2d.model.CameraPosition(latLng, zoom, camera.getOverlook(),
                camera.getRotate());
    }

    /**
     * 将高德地图位置转换成位置点
     *
     * @param position 高德地图位置
     * @return 位置点 map point
     */
    static MapPoint toMapPoint(LatLng position) {
        // No conversion happens here: the SDK's values are only labelled with the GAODE coordinate
        // type.
        return new MapPoint(position.latitude, position.longitude, MapType.GAODE.getCoordinateType());
    }

    /**
     * 将位置点转换成高德地图位置
     *
     * @param point 位置点
     * @return 高德地图位置 lat lng
     */
    static LatLng toLatLng(MapPoint point) {
        // This mirrors toMapPoint in the other direction: the point is converted into the GAODE
        // coordinate type first and then unpacked.
        MapPoint amapPoint = point.copy(MapType.GAODE.getCoordinateType());
        return new LatLng(amapPoint.getLatitude(), amapPoint.getLongitude());
    }

    /**
     * 将位置点集合转换成高德位置集合
     *
     * @param points 位置点集合
     * @return 高德位置集合
     */
    static List<LatLng> toLatLngList(List<MapPoint> points) {
        List<LatLng> latLngs = new ArrayList<LatLng>();
        // A null input yields an empty list that the caller can add to. Each element is passed to
        // toLatLng without a null check.
        if (points != null) {
            for (MapPoint p : points) {
                latLngs.add(toLatLng(p));
            }
        }
        return latLngs;
    }


    /**
     * 将高德地图poi集合转换成内部poi集合
     *
     * @param poiItems 高德poi项
     * @return poi list
     */
    static List<Poi> toPoiList(List<PoiItem> poiItems) {
        List<Poi> pois = new ArrayList<Poi>();
        if (poiItems != null) {
            for (PoiItem item : poiItems) {
                // Null entries are dropped, so the returned list can be shorter than the input.
                // The null check matters because toPoi throws on a null item.
                if (item != null) {
                    pois.add(toPoi(item));
                }
            }
        }
        return pois;
    }


    /**
     * 将高德poi转换成内部poi
     *
     * @param poiItem 高德poi
     * @return poi poi
     */
    static Poi toPoi(PoiItem poiItem) {
        if (poiItem == null) {
            throw new NullPointerException();
        }
        Poi poi = new Poi();
        int distance = poiItem.getDistance();
        // A negative distance from the SDK is clamped, so -1 becomes 0 and callers never see a
        // value below zero.
        if (distance < 0) {
            distance = 0;
        }
        poi.setDistance(distance);
        poi.setName(poiItem.getTitle());
        poi.setAddress(poiItem.getSnippet());
        LatLonPoint latLonPoint = poiItem.getLatLonPoint();
        // The SDK's latitude and longitude are kept as they are and tagged with the GAODE
        // coordinate type.
        poi.setMapPoint(new MapPoint(latLonPoint.getLatitude(), latLonPoint.getLongitude(),
                MapType.GAODE.getCoordinateType()));
        poi.setProvinceName(poiItem.getProvinceName());
        poi.setProvinceCode(poiItem.getProvinceCode());
        poi.setCityName(poiItem.getCityName());
        poi.setCityCode(poiItem.getCityCode());
        // The SDK's ad name and ad code fill the district fields.
        poi.setDistrictName(poiItem.getAdName());
        poi.setDistrictCode(poiItem.getAdCode());
        return poi;
    }

    /**
     * 将高德建议城市集合转换成内部城市集合
     *
     * @param suggestionCities 高德城市
     * @return city list
     */
    static List<PoiSearchSuggestion> toCityList(List<SuggestionCity> suggestionCities) {
        List<PoiSearchSuggestion> cities = new ArrayList<PoiSearchSuggestion>();
        if (suggestionCities != null) {
            for (SuggestionCity item : suggestionCities) {
                // Unlike toPoiList, null entries are kept: toCity maps them to null, so the output
                // has the same size as the input and may hold nulls.
                cities.add(toCity(item));
            }
        }
        return cities;
    }

    /**
     * A null entry maps to null rather than to an empty PoiSearchSuggestion.
     */
    private static PoiSearchSuggestion toCity(SuggestionCity item) {
        if (item == null) {
            return null;
        }
        PoiSearchSuggestion destCity = new PoiSearchSuggestion();
        destCity.setCityCode(item.getCityCode());
        destCity.setCityName(item.getCityName());
        destCity.setSuggestionNum(item.getSuggestionNum());
        return destCity;
    }

    /**
     * 将定位信息转换成通用位置信息
     *
     * @param location 定位信息
     * @return address address
     */
    static Address toAddress(AMapLocation location) {
        // A null location gives null rather than an empty Address.
        if (location == null) {
            return null;
        }

        Address address = new Address();
        // Only the coordinates and the administrative names and codes are copied. Unlike
        // regeocodeToAddress, this leaves the name and the formatted address unset.
        address.setMapPoint(new MapPoint(location.getLatitude(), location.getLongitude(),
                MapType.GAODE.getCoordinateType()));
        address.setCity(location.getCity());
        address.setCityCode(location.getCityCode());
        address.setDistrict(location.getDistrict());
        address.setDistrictCode(location.getAdCode());
        address.setProvince(location.getProvince());
        return address;
    }

    /**
     * Regeocode to address address.
     *
     * @param regeocodeAddress the regeocode address 逆地理解析结果
     * @param mapPoint         the map point 逆地理解析使用的坐标
     * @return the address 通用位置信息
     */
    static Address regeocodeToAddress(RegeocodeAddress regeocodeAddress, MapPoint mapPoint) {
        if (regeocodeAddress == null) {
            return null;
        }

        Address address = new Address();
        // The point is stored as given, without conversion, so the Address keeps the caller's
        // coordinate type. AmapService passes its original point here, not the GAODE copy it sent
        // to the query.
        address.setMapPoint(mapPoint);
        List<PoiItem> pois = regeocodeAddress.getPois();
        // 取结果集中第一个有效的POI名称
        if (pois != null) {
            for (PoiItem poi : pois) {
                if (poi != null) {
                    address.setName(poi.getTitle());
                    break;
                }
            }
        }
        String province = regeocodeAddress.getProvince();
        address.setProvince(province);
        String city = regeocodeAddress.getCity();
        // When the city is null or empty, the province stands in for it. For example, an empty
        // city with province "P" gives city "P".
        address.setCity(TextUtils.isEmpty(city) ? province : city);
        address.setCityCode(regeocodeAddress.getCityCode());
        address.setDistrict(regeocodeAddress.getDistrict());
        address.setDistrictCode(regeocodeAddress.getAdCode());
        address.setFormattedAddress(regeocodeAddress.getFormatAddress());
        return address;
    }

}
