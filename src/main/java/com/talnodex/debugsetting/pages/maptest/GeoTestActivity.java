/*
 * Debug screen for trying out map lookups: it shows a MapView and lets the user switch between
 * three providers, turn a typed address into coordinates and turn typed coordinates into an
 * address. onCreate builds the search service, then inflates and binds the layout and initialises
 * the map as GAODE; the MapView then gets the activity's lifecycle events. Both lookups read their
 * input on the UI thread, run the request on BackgroundExecutor, and use runOnUiThread in their
 * callbacks before touching views. mapType is shared state: the provider buttons set it on the
 * view and the service together, and reverse geocoding takes its coordinate type.
 */
package com.talnodex.debugsetting.pages.maptest;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.base.BackgroundExecutor;
import com.talnodex.lib_map.MapView;
import com.talnodex.lib_map.api.MapCallback;
import com.talnodex.lib_map.api.MapSearchService;
import com.talnodex.lib_map.entity.Address;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.lib_map.util.MapType;
import com.talnodex.mgm.R;
import com.talnodex.util.NumberParser;
import com.talnodex.util.ToastUtils;

public class GeoTestActivity extends Activity {

    @BindView(2131495039)
    MapView mvMap;
    @BindView(2131493796)
    EditText etAddress;
    @BindView(2131493820)
    EditText etLatitude;
    @BindView(2131493821)
    EditText etLongitude;

    /**
     * Provider currently shown; starts as GAODE in setupMap and afterwards is changed only by the
     * provider buttons, always together with the MapView and mapService.
     */
    private MapType mapType;
    /**
     * Refers to this activity so the toasts inside nested Runnables and callbacks have a context
     * without qualified this.
     */
    private Activity hostActivity;
    private MapSearchService mapService;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initMapService();
        setupMap();
        initEmpty();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView is told about resume after the activity's own onResume, and about pause and
        // destroy before the activity's own handling.
        mvMap.onResume();
    }

    @Override
    protected void onPause() {
        mvMap.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mvMap.onDestroy();
        super.onDestroy();
    }

    private void initMapService() {
        hostActivity = this;
        mapService = new MapSearchService(getApplicationContext());
    }

    private void setupMap() {
        setContentView(R.layout.activity_geo_test);
        // Binding has to follow setContentView, because the required views are only found once the
        // layout is in the hierarchy.
        ButterKnife.bind(this);// 绑定
        mapType = MapType.GAODE;
        mvMap.initMap(mapType);   // 初始化地图
        // The map is created with a null Bundle, so no saved map state is handed to it.
        mvMap.onCreate((Bundle) null);// 创建
    }

    private void initEmpty() {
    }

    // gaode, baidu, google, geo, regeo buttons
    @OnClick({2131493136, 2131493117, 2131493145, 2131493137, 2131493164})
    public void onViewClicked(View view) {
        // Dispatches on the view id; each provider branch updates the field, the visible map and
        // the search service, so later lookups use the same provider that is shown.
        int i = view.getId();
        if (i == R.id.bt_gaode_map) {
            mapType = MapType.GAODE;
            mvMap.switchMapType(mapType);   // 切换地图
            mapService.setMapType(mapType);  // 切换mapService
        } else if (i == R.id.bt_baidu_map) {
            mapType = MapType.BAIDU;
            mvMap.switchMapType(mapType);
            mapService.setMapType(mapType);
        } else if (i == R.id.bt_google_map) {
            mapType = MapType.GOOGLE;
            mvMap.switchMapType(mapType);
            mapService.setMapType(mapType);
        } else if (i == R.id.bt_geo) {
            geocode();

        } else if (i == R.id.bt_regeo) {
            reverseGeocode();
        }
    }

    /**
     * 地理编码
     */
    private void geocode() {
        // The address is read and trimmed on the UI thread and captured as final, so the
        // background task never reads the EditText.
        final String address = etAddress.getText().toString().trim();
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // The fixed string is sent as the second argument of every geocode request;
                // results arrive through MapCallback and are moved to the UI thread before views
                // change.
                mapService.geocode(address, "北京", new MapCallback<MapPoint>() {
                    @Override
                    public void onSuccess(final MapPoint point) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                etLatitude.setText(String.valueOf(point.getLatitude()));
                                etLongitude.setText(String.valueOf(point.getLongitude()));
                                // Writing the found coordinates into the latitude and longitude
                                // fields means regeo can be pressed next with the same point.
                                mvMap.setCenter(point);
                                ToastUtils.showToast(hostActivity, "geo success");
                            }
                        });
                    }

                    @Override
                    public void onFailure(final int errorCode, final String errorMessage) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only the service's message is shown; errorCode is not displayed.
                                ToastUtils.showToast(hostActivity, errorMessage);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * 反地理编码
     */
    private void reverseGeocode() {
        double lat = NumberParser.parseDouble(etLatitude.getText().toString().trim());
        double lon = NumberParser.parseDouble(etLongitude.getText().toString().trim());
        // The point is tagged with the current provider's coordinate type, so the same numbers are
        // read in that provider's system.
        final MapPoint mapPoint = new MapPoint(lat, lon, mapType.getCoordinateType());
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                mapService.reverseGeocode(mapPoint, 100.0F, new MapCallback<Address>() {
                    @Override
                    public void onSuccess(final Address result) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The address field shows the formatted address and the name
                                // joined by "::", e.g. "X" and "Y" give "X::Y".
                                etAddress.setText(result.getFormattedAddress() + "::" + result.getName());
                                ToastUtils.showToast(hostActivity, "regeo success");
                            }
                        });
                    }

                    @Override
                    public void onFailure(final int errorCode, final String errorMessage) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(hostActivity, errorMessage);
                            }
                        });
                    }
                });
            }
        });
    }
}
