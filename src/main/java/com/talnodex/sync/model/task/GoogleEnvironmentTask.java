/*
 * Decides whether the device is outside the country and records the result with
 * BuildFlags.setOverseas. The task marks itself finished at once and, only when Google services
 * are available, asks GoogleLocationClient for a fix. A Google fix is reverse-geocoded and the
 * reply is searched for a "CN" value; if the reply is empty, the map SDK's coverage check on the
 * coordinates decides. If the Google fix fails, a native LocationManager fix is tried next, and
 * then the SIM operator code. When none of these gives an answer, the flag keeps its earlier
 * value.
 */
package com.talnodex.sync.model.task;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.HandlerThread;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.amap.api.location.CoordinateConverter;
import com.growingio.android.sdk.agent.VdsAgent;
import com.talnodex.config.BuildFlags;
import com.talnodex.google.GoogleServiceChecker;
import com.talnodex.lib_map.MapConfig;
import com.talnodex.lib_map.api.MapCallback;
import com.talnodex.lib_map.entity.Address;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.lib_map.location.google.GoogleLocationClient;
import com.talnodex.lib_map.location.google.geocode.GeocodeLanguage;
import com.talnodex.lib_map.location.google.geocode.ReverseGeocodeParam;
import com.talnodex.lib_map.util2.NetUtils;
import com.talnodex.lib_map.util.MapType;
import com.talnodex.log.AppLogger;
import com.talnodex.sync.SyncTask;

import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 同步环境异步任务
 */
public class GoogleEnvironmentTask extends SyncTask {
    private static final String TAG = "EnvironmentTask";
    private Context context;
    public final static String NAME = "GOOGLE_ENVIRONMENT";

    public GoogleEnvironmentTask(Context context, String id) {
        super(id);
        this.context = context;
    }


    @Override
    public void run() {

        //默认任务标示完成
        this.setFinished(true);

        // Without Google services nothing is measured, and the overseas flag is left as it was.
        if (!GoogleServiceChecker.isAvailable(context)) {
            AppLogger.info(TAG, "google \u670d\u52a1\u4e0d\u53ef\u7528,\u8ba4\u4e3a\u5728\u56fd\u5185");
        } else {
            AppLogger.info(TAG, "google \u670d\u52a1\u53ef\u7528,\u5224\u65ad\u662f\u5426\u53ef\u4ee5\u5b8c\u6210Google\u5b9a\u4f4d");
            GoogleLocationClient mapImpl = new GoogleLocationClient(context);
            mapImpl.requestLocation(new MapCallback<Address>() {
                @Override
                public void onSuccess(Address address) {
                    AppLogger.info(TAG, "Google\u5b9a\u4f4d\u6210\u529f\uff0c\u51c6\u5907\u9006\u5730\u5740\u89e3\u6790");

                    // The point is copied into the Google coordinate type before its longitude and
                    // latitude go into the reverse-geocode URL together with the configured API
                    // key.
                    MapPoint mapPoint = address.getMapPoint().copy(MapType.GOOGLE.getCoordinateType());

                    ReverseGeocodeParam param = new ReverseGeocodeParam(mapPoint.getLongitude(), mapPoint.getLatitude(),
                            MapConfig.getApiKey(context));
                    param.setLanguage(GeocodeLanguage.of(context));

                    // This is a blocking fetch with a timeout argument of 2000. A null or empty
                    // reply skips the text check and falls through to the coordinate check.
                    String result = NetUtils.fetchTextWithTimeout(param.toUrl(), 2000);
                    boolean resultIsDomestic = false;
                    if (!TextUtils.isEmpty(result)) {
                        resultIsDomestic = isChinaAddress(result);
                        BuildFlags.setOverseas(!resultIsDomestic);
                    } else {
                        AppLogger.info(TAG, "Google\u5b9a\u4f4d\u6210\u529f\uff0c\u9006\u5730\u5740\u89e3\u6790\u5931\u8d25,\u901a\u8fc7\u9ad8\u5fb7\u5224\u65ad\u5730\u56fe\u5224\u65ad\uff1a");

                        // This fallback uses the original point from the Google result, not the
                        // converted copy that was built for the geocode request.
                        boolean resultIsDomesticLatLng = isInChina(address.getMapPoint().getLatitude(), address.getMapPoint().getLongitude());

                        AppLogger.info(TAG, "\u901a\u8fc7\u9ad8\u5fb7\u5730\u56fe\u5224\u65ad\u662f\u5426\u5728\u56fd\u5185\uff1a" + (resultIsDomesticLatLng ? "\u662f" : "\u4e0d\u662f"));
                        BuildFlags.setOverseas(!resultIsDomesticLatLng);
                    }


                }

                @Override
                public void onFailure(int code, String msg) {
                    AppLogger.info(TAG, "Google\u5b9a\u4f4d\u5931\u8d25");

                    //1、使用原生定位来获取地图信息
                    Location l = getDeviceLocation();

                    // A coordinate of exactly 0 on either axis counts as no fix. For example,
                    // latitude 31.2 with longitude 0 goes on to the SIM check, just as a null
                    // location does.
                    if (l == null || l.getLongitude() == 0 || l.getLatitude() == 0) {
                        AppLogger.info(TAG, "\u539f\u751f\u5b9a\u4f4d\u4e5f\u5931\u8d25\u4e86\uff0c\u901a\u8fc7\u624b\u673asim\u5361\u6765\u5224\u65ad");
                        // With no SIM card the overseas flag is not set at all.
                        if (hasSimCard(context)) {
                            AppLogger.info(TAG, "\u624b\u673a\u5b89\u88c5\u4e86sim\u5361\uff0c\u5224\u65ad\u662f\u5426\u662f\u56fd\u5185\u7684\u7535\u8bdd\u5361");
                            boolean isChina = isChinaSim(context);
                            BuildFlags.setOverseas(!isChina);
                            AppLogger.info(TAG, "\u624b\u673a\u5b89\u88c5\u4e86sim\u5361\uff0c\u662f\u56fd\u5185sim\u5417?" + isChina);
                        } else {
                            AppLogger.info(TAG, "\u624b\u673a\u6ca1\u6709\u5b89\u88c5sim\u5361");
                        }
                    } else {
                        AppLogger.info(TAG, "\u539f\u751f\u5b9a\u4f4d\u6210\u529f,\u901a\u8fc7\u9ad8\u5fb7\u5224\u65ad\u5730\u56fe\u5224\u65ad\uff1a");

                        // The native fix goes through the same map SDK coverage check as the
                        // geocode fallback.
                        boolean resultIsDomesticLatLng = isInChina(l.getLatitude(), l.getLongitude());

                        AppLogger.info(TAG, "\u901a\u8fc7\u9ad8\u5fb7\u5730\u56fe\u5224\u65ad\u662f\u5426\u5728\u56fd\u5185\uff1a" + (resultIsDomesticLatLng ? "\u662f" : "\u4e0d\u662f"));
                        BuildFlags.setOverseas(!resultIsDomesticLatLng);
                    }


                }
            });
        }
    }


    /**
     * A JSON string value that is exactly "CN" in the geocode reply counts as domestic.
     */
    private boolean isChinaAddress(String json) {
        // The whole geocode reply is logged before it is checked.
        AppLogger.info(TAG, "\u9006\u5730\u5740\u83b7\u5f97\u7684json:  \n" + json);
        boolean ret;
        // This is a plain substring test on the raw text. A quoted "CN" in any field, not only in
        // a country field, makes the point count as domestic.
        if (json.contains("\"CN\"")) {
            AppLogger.info(TAG, "\u5f53\u524d\u70b9\u5728\u56fd\u5185");
            ret = true;
        } else {
            AppLogger.info(TAG, "\u5f53\u524d\u70b9\u4e0d\u5728\u56fd\u5185");
            ret = false;
        }

        return ret;
    }


    /**
     * Returns the TelephonyManager SIM operator string, or null if the call throws. The exception
     * is only printed.
     */
    private static String getSimOperator(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String simOperator;
        try {
            simOperator = telephonyManager.getSimOperator();
        } catch (Exception e) {
            e.printStackTrace();
            simOperator = null;
        }
        return simOperator;

    }

    /**
     * Treats null, the empty string, or any string containing "null" in any letter case as empty.
     * For example, "NULL" and "nullx" both count as empty, and "46000" does not.
     */
    private static boolean isEmptyOrNull(String str) {
        return str == null || str.equals("") ||
                str.toLowerCase(Locale.US).contains("null");
    }

    /**
     * Returns true only for a non-empty operator string that begins with 460. For example, "46001"
     * gives true, while "31026", null and "" give false.
     */
    private static boolean isChinaSim(Context context) {
        String imsi = getSimOperator(context);
        boolean ret = false;

        if (!isEmptyOrNull(imsi)) {
            ret = imsi.startsWith("460");
        }

        return ret;
    }

    /**
     * Only the ABSENT and UNKNOWN SIM states count as having no card. Every other state, such as
     * one that needs a PIN, counts as a card being present.
     */
    public static boolean hasSimCard(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        int simState = telephonyManager.getSimState();
        boolean result = true;
        switch (simState) {
            case TelephonyManager.SIM_STATE_ABSENT:
                result = false;
                break;
            case TelephonyManager.SIM_STATE_UNKNOWN:
                result = false;
                break;
        }

        AppLogger.debug(TAG, result ? "\u6709SIM\u5361" : "\u65e0SIM\u5361");
        return result;

    }

    /**
     * 坐标是否在中国
     *
     * @param latitude
     * @param longitude
     * @return true 在中国
     */
    public boolean isInChina(double latitude, double longitude) {
        // A new converter is built on each call, and the answer is its isAMapDataAvailable check
        // on the given latitude and longitude.
        CoordinateConverter converter = new CoordinateConverter(context);
        return converter.isAMapDataAvailable(latitude, longitude);
    }


    /**
     * 取得原生定位结果，可能是GPS定位结果，也可能是网络定位的结果
     */
    public Location getDeviceLocation() {
        // The latch and the one-element array let the listener, running on another thread, hand
        // one fix back to this waiting thread.
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        final Location[] resultLocation = new Location[1];
        LocationManager locationManager = (LocationManager) context.getSystemService
                (Context.LOCATION_SERVICE);

        LocationListener locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                VdsAgent.onLocationChanged(this, location);
                AppLogger.info(TAG, "\u539f\u751fGPS\u5b9a\u4f4d\u6210\u529f");
                // The fix is stored before the countdown, so the waiting thread sees it once await
                // returns true. Later callbacks only overwrite the stored fix until the updates
                // are removed.
                resultLocation[0] = location;
                countDownLatch.countDown();
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle
                    extras) {
                AppLogger.info(TAG, "onStatusChanged");
            }

            @Override
            public void onProviderEnabled(String provider) {
                AppLogger.info(TAG, "onProviderEnabled");
            }

            @Override
            public void onProviderDisabled(String provider) {
                AppLogger.info(TAG, "onProviderDisabled");
            }
        };

        Location result;

        int permissionCheck = ActivityCompat.checkSelfPermission(context, Manifest.permission
                .ACCESS_FINE_LOCATION);

        int coarsePermissionCheck = ActivityCompat.checkSelfPermission(context, Manifest.permission
                .ACCESS_COARSE_LOCATION);

        // Fine permission selects the GPS provider; coarse permission alone selects the network
        // provider. With neither permission, null is returned and no updates are requested.
        if (permissionCheck == PackageManager.PERMISSION_GRANTED || coarsePermissionCheck == PackageManager.PERMISSION_GRANTED) {
            //开启原生定位，十秒更新一次，距离10米
            String provider = permissionCheck == PackageManager.PERMISSION_GRANTED
                    ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
            // Updates arrive on this dedicated HandlerThread's looper, so the listener can run
            // while the calling thread is blocked on the latch. The thread is quit after the wait.
            HandlerThread locationThread = new HandlerThread(TAG);
            locationThread.start();
            // The arguments are an interval of 10000 ms and a minimum distance of 10 m. Only the
            // first callback releases the latch, because it counts down from 1.
            locationManager.requestLocationUpdates(provider, 10 * 1000, 10, locationListener, locationThread.getLooper());
            try {
                //最多等15秒，定位好了countDown
                if (!countDownLatch.await(15, TimeUnit.SECONDS)) {
                    AppLogger.info(TAG, "\u539f\u751fGPS\u5b9a\u4f4d\u5931\u8d25\uff0c\u53ef\u80fd\u91c7\u7528getLastKnownLocation\u7ed3\u679c");
                }
                //移除定位监听器
                locationManager.removeUpdates(locationListener);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            locationThread.quit();

            // With no live fix, it falls back to the last known GPS location (only with fine
            // permission), then to the network location. Either may be null.
            if (resultLocation[0] != null) {
                result = resultLocation[0];
            } else {
                result = permissionCheck == PackageManager.PERMISSION_GRANTED
                        ? locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER) : null;
                if (result == null) {
                    result = locationManager.getLastKnownLocation(LocationManager
                            .NETWORK_PROVIDER);
                }
            }
        } else {
            result = null;
        }
        return result;

    }
}
