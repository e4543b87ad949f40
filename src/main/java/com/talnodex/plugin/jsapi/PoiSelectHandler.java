/*
 * Lets the web page pick a place on a native map and returns it with its province, city and
 * district names. execute reads the request's POI and city list and opens CustomerMapActivity with
 * request code 57 in one of three ways. If the POI has a name, the map centres on it. Otherwise,
 * if the city list has more than one entry, it uses the second entry. If neither applies, it opens
 * with no position. sendPoiResult later turns the returned Poi into a poiInfo object plus a
 * cityList array.
 */
package com.talnodex.plugin.jsapi;

import android.content.Intent;
import android.text.TextUtils;

import com.talnodex.customer.page.map.customermap.CustomerMapActivity;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.lib_map.entity.Poi;
import com.talnodex.lib_map.util.CoordinateType;
import com.talnodex.plugin.WebViewFragment;
import com.talnodex.plugin.jsapi.BaseJsHandler;
import com.talnodex.plugin.jsbridge.JsBridge;
import com.talnodex.plugin.jsbridge.param.ParamLocationSearch;
import com.talnodex.plugin.jsbridge.param.ParamSearchLocation;
import com.talnodex.plugin.jsbridge.param.PoiInfo2;
import com.talnodex.util.CollectionUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PoiSelectHandler extends BaseJsHandler {

    public PoiSelectHandler(String fname, WebViewFragment fragment) {
        super(fname, fragment);
    }

    @Override
    protected void createCallback() {
        task = new JsBridge.JsTask<ParamSearchLocation>(false) {
            @Override
            protected JSONObject execute(ParamSearchLocation request) {
                ParamLocationSearch paramsEntity = request.getParams();
                PoiInfo2 poiInfo = paramsEntity.getPoiInfo();
                String[] cityList = paramsEntity.getCityList();
                // A named POI decides the path even when a city list is given. For example, name
                // "Store" with a two-entry list opens at the POI and also passes the list's second
                // entry.
                if (!TextUtils.isEmpty(poiInfo.getName())) {
                    //有poi信息则定位到poi所在地
                    Poi poi = new Poi();
                    poi.setAddress(poiInfo.getAddress());
                    poi.setName(poiInfo.getName());
                    MapPoint mapPoint = new MapPoint(Double.parseDouble(poiInfo.getLatitude()),Double.parseDouble(poiInfo.getLongitude()), CoordinateType.GCJ02);
                    poi.setMapPoint(mapPoint);
                    // CollectionUtils.safeGet reads the city here, while the else branch checks
                    // the length itself before reading index 1.
                    CustomerMapActivity.startWithArgumentsFromFragment(fragment,57,null,poi,CollectionUtils.safeGet(cityList,1),null,poiInfo.getAddress(), true);
                } else {
                    // cityList must be non-null here. A list with one entry or none falls back to
                    // the plain map screen.
                    if (cityList.length > 1){
                        CustomerMapActivity.startFromFragment(fragment,57,null,cityList[1],null,poiInfo.getAddress(),true);
                    } else {
                        CustomerMapActivity.startForResultFromFragment(fragment,57);
                    }
                }
                return null;
            }
        };
    }

    public void sendPoiResult(Intent data) {
        if (data == null) {
            task.respond("ERROR_USER_CANCELLED");
        } else {
            try {
                // The picked place comes back as the result_poi parcelable, and it is expected to
                // be present whenever data is non-null.
                Poi poi = data.getParcelableExtra("result_poi");
                JSONObject jsonObject = new JSONObject();
                JSONObject poiInfoJsonObject = new JSONObject();
                poiInfoJsonObject.put("latitude", poi.getLatitude());
                poiInfoJsonObject.put("longitude", poi.getLongitude());
                poiInfoJsonObject.put("name", poi.getName());
                poiInfoJsonObject.put("address", poi.getAddress());
                jsonObject.put("poiInfo", poiInfoJsonObject);
                // cityList always has three slots in province, city, district order. A null name
                // still keeps its slot as JSON null.
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(poi.getProvinceName());
                jsonArray.put(poi.getCityName());
                jsonArray.put(poi.getDistrictName());
                jsonObject.put("cityList", jsonArray);
                task.respond(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
