/*
 * Launches routes in external map apps and keeps the stored map provider consistent with the build
 * region. Each navigate method takes start and end latitude/longitude and hands them to a
 * different app. Any launch failure is printed and swallowed. The provider choice is persisted as
 * a string in UserInfo: getMapProvider reads it, setMapProvider writes it, and switchMapProvider
 * uses both.
 */
package com.talnodex.map.nav;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.talnodex.data.UserInfo;
import com.talnodex.config.BuildFlags;
import com.talnodex.lib_map.util.MapType;

public class MapNavigator {

    /**
     * Opens a Baidu transit route between the two points through the Baidu SDK. Any exception from
     * that call is printed and swallowed, so the caller gets no failure signal.
     */
    public static void navigateByBaidu(Context context
            , double startLatitude, double startLongitude, double endLatitude, double endLongitude) {
        LatLng startPoint = new LatLng(startLatitude, startLongitude);
        LatLng endPoint = new LatLng(endLatitude, endLongitude);

        RouteParaOption option = new RouteParaOption()
                .startPoint(startPoint)
                .endPoint(endPoint);

        try {
            BaiduMapRoutePlan.openBaiduMapTransitRoute(option, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void navigateByGaode(Context context
            , double startLatitude, double startLongitude, double endLatitude, double endLongitude) {
        // intent的action
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Each coordinate becomes its own query parameter, e.g. a start of 31.2, 121.4 yields
        // "&slat=31.2&slon=121.4". The leading ampersands rely on sourceApplication coming first.
        String slat = "&slat=" + startLatitude;
        String slon = "&slon=" + startLongitude;
        String dlat = "&dlat=" + endLatitude;
        String dlon = "&dlon=" + endLongitude;
        String data = "androidamap://route?"
                + "sourceApplication=FieldApp"
                + slat + slon + dlat + dlon + "&dev=0" + "&m=0" + "&t=1";
        Uri uri = Uri.parse(data);
        intent.setData(uri);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // NEW_TASK is required when context is not an Activity. setPackage below restricts the
        // intent to the Gaode app, so if that app is absent, startActivity throws and the catch
        // swallows it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 高德地图app的包名
        intent.setPackage("com.autonavi.minimap");
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void navigateByGoogle(Context context
            , double startLatitude, double startLongitude, double endLatitude, double endLongitude) {
        Uri uri = Uri.parse("http://maps.google.com/maps?"
                + "saddr=" + startLatitude + "," + startLongitude
                + "&daddr=" + endLatitude + "," + endLongitude);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // The explicit component targets Google Maps directly with saddr/daddr "lat,lng" pairs.
        // setFlags replaces any existing flags with NEW_TASK alone.
        intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null or unrecognised stored strings fall back to GAODE, the initial value.
     */
    public static MapType getMapProvider() {
        UserInfo userInfo = UserInfo.getUserInfo();
        String type = userInfo.getMapType();
        MapType mapType = MapType.GAODE;
        if ("com.talnodex.sales.gaode".equals(type)) {
            mapType = MapType.GAODE;
        } else if ("com.talnodex.sales.baidu.all".equals(type)) {
            mapType = MapType.BAIDU;
        } else if ("com.talnodex.sales.google.all".equals(type)) {
            mapType = MapType.GOOGLE;
        }
        return mapType;
    }

    /**
     * Writes exactly the strings getMapProvider recognises, so a set followed by a get returns the
     * same provider.
     */
    public static void setMapProvider(MapType mapType) {
        UserInfo userInfo = UserInfo.getUserInfo();
        String type = "com.talnodex.sales.gaode";
        switch (mapType) {
            case GAODE:
                type = "com.talnodex.sales.gaode";
                break;
            case BAIDU:
                type = "com.talnodex.sales.baidu.all";
                break;
            case GOOGLE:
                type = "com.talnodex.sales.google.all";
                break;
        }
        userInfo.setMapType(type);
    }

    /**
     * Overseas builds move BAIDU or GAODE to GOOGLE. Other builds move only GOOGLE to GAODE and
     * leave BAIDU alone. A choice already valid for the region is not rewritten.
     */
    public static void switchMapProvider() {
        if (BuildFlags.isOverseas()) {
            if (getMapProvider() == MapType.BAIDU
                    || getMapProvider() == MapType.GAODE) {
                setMapProvider(MapType.GOOGLE);
            }
        } else {
            if (getMapProvider() == MapType.GOOGLE) {
                setMapProvider(MapType.GAODE);
            }
        }
    }

    /**
     * A null view is ignored. Overseas builds use GONE, so the view also takes no layout space.
     */
    public static void setViewVisibility(View view) {
        if (view != null) {
            if (BuildFlags.isOverseas()) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
        }
    }
}
