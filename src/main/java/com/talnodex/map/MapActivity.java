/*
 * Map screen for choosing a location. It can start from the current position fix, from given
 * coordinates, or from a city and address name. LocationHelper performs position fixes and POI
 * searches, and reports back through LocationCallback. MapController owns the map view and reports
 * camera moves through MapViewListener. Those moves update curLocation and reload the POI list
 * below the map. Tapping a POI, or picking one from PoiSearchActivity, marks it as
 * selectedLocation. Confirming returns a PointInfo built from the selection, with its coordinates
 * run through CoordinateConverter.
 */
package com.talnodex.map;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.activity.MapListActivity;
import com.talnodex.adapter.PoiAdapter;
import com.talnodex.dao.PointInfo;
import com.talnodex.data.UserInfo;
import com.talnodex.exreport.widget.ConfirmDialog;
import com.talnodex.location.entity.Location;
import com.talnodex.location.LocationHelper;
import com.talnodex.location.LocationListener;
import com.talnodex.location.MapEventListener;
import com.talnodex.log.AppLogger;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.util.ActivityUtil;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.SettingsUtil;
import com.talnodex.util.ToastUtil;
import com.sosgps.soslocation.CoordinateConverter;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc: 地图选点界面.
 */
public class MapActivity extends BaseActivity {

    @BindView(R.id.v_divider1)
    ProgressBar mProgressBar;

    @BindView(R.id.end_time)
    ImageView mLocIngImg;

    @BindView(R.id.end_time_tv)
    TextView mMapTextView;

    @BindView(R.id.contract_hint)
    ListView mListView;

    @BindView(R.id.tv_sheet2)
    LinearLayout mProgressLayout;

    @BindView(R.id.rv_horizontal)
    TextView mPoiTips;

    @BindView(R.id.et_follow_title)
    Button mBtnCity;

    private LocationHelper locationHelper;

    private MapController mapController;

    /**
     * Map-type icons, created once in initMapView and reused when the map is reloaded.
     */
    private Drawable baiduTypeIcon, gaodeTypeIcon;
    /** 选点图标动画 */
    private TranslateAnimation mapSelectAnimation;

    /** 定位得到的位置 */
    private Location lastLocation;

    /** 查询的中心位置 */
    private Location curLocation;

    /** 选中的位置信息, 用于回传 */
    private Location selectedLocation;

    private PoiAdapter poiAdapter;

    /**
     * Either MODE_SEARCH or MODE_SEARCH_AROUND, or 0 when the intent carries no mode. With 0,
     * searchLocation falls back to a plain position fix.
     */
    private int mapMode;

    private static final int MODE_SEARCH = 2;
    private static final int MODE_SEARCH_AROUND = 1;

    private static final int REQ_CODE_SELECT_CITY = 1;
    private static final int REQ_CODE_SEARCH_POI = 2;

    /**
     * Extra key under which PoiSearchActivity returns the chosen PointInfo.
     */
    private static final String KEY_SELECT_POI = "KEY_SELECT_POI";

    /**
     * Extra and saved-state key for curLocation. KEY_MODE holds mapMode the same way.
     */
    private static final String KEY_POINT = "key_param_location";
    private static final String KEY_MODE = "key_mode";

    /** 跳过下一次地图镜头移动回调 */
    private boolean skipNextLocation = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_map;
    }

    /**
     * 以当前定位打开地图选点.
     */
    public static void start(final Activity activity, final int reqCode) {
        // A null activity is ignored. With no extras, the screen opens with mode 0 and an empty
        // curLocation, so the first search is a position fix.
        if (activity != null) {
            final Intent intent = new Intent(activity, MapActivity.class);
            activity.startActivityForResult(intent, reqCode);
        }
    }

    /**
     * 根据中心坐标查询周边位置.
     */
    public static void startWithCoordinates(Activity activity,
                                            double curCoordinates1,
                                            double curCoordinates2,
                                            int requestCode) {
        Intent i = new Intent(activity, MapActivity.class);
        Location location = new Location();
        location.setLatitude(curCoordinates1);
        location.setLongitude(curCoordinates2);
        i.putExtra(KEY_POINT, location);
        // The coordinates become the centre of a search-around query.
        i.putExtra(KEY_MODE, MapActivity.MODE_SEARCH_AROUND);
        activity.startActivityForResult(i, requestCode);
    }

    /**
     * 根据名称查询位置
     */
    public static void startWithName(Activity activity,
                                     String city,
                                     String location,
                                     int requestCode) {
        Intent i = new Intent(activity, MapActivity.class);
        Location location2 = new Location();
        location2.setCity(city);
        location2.setAddress(location);
        i.putExtra(KEY_POINT, location2);
        // In this mode, searchLocation queries by the address as a keyword within the city.
        i.putExtra(KEY_MODE, MapActivity.MODE_SEARCH);
        activity.startActivityForResult(i, requestCode);
    }

    @Override
    public void onCreate(Bundle instance) {
        // A restored state takes priority over the intent, so the mode and query centre survive
        // recreation.
        if (instance != null) {
            mapMode = instance.getInt(KEY_MODE);
            curLocation = instance.getParcelable(KEY_POINT);
        } else {
            mapMode = getIntent().getIntExtra(KEY_MODE, 0);
            curLocation = getIntent().getParcelableExtra(KEY_POINT);
            // A start without KEY_POINT gets an empty Location, so later calls that write the city
            // into curLocation have an object to write to.
            if (curLocation == null) {
                curLocation = new Location();
            }
        }

        // The animation and poiAdapter are built before super.onCreate. initViews hands poiAdapter
        // to the list, so the adapter must exist before initViews runs.
        initAnimation();
        poiAdapter = new PoiAdapter(this, new ArrayList<PointInfo>(0));

        super.onCreate(instance);
        // mapController is only created in initMapView. The null check skips the call if it was
        // not built during super.onCreate.
        if (mapController != null) {
            mapController.onCreate(null);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the query centre and the mode are saved. selectedLocation and lastLocation are not
        // kept across recreation.
        outState.putParcelable(KEY_POINT, curLocation);
        outState.putInt(KEY_MODE, mapMode);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void initViews() {

        ButterKnife.bind(this);

        initMapView();
        mListView.setAdapter(poiAdapter);

        ((TextView) findViewById(R.id.top_activity_name))
                .setText(StringResolver.resolve(R.string.weizhi));
        ((TextView) findViewById(R.id.top_right_text)).setText(StringResolver
                .resolve(R.string.queding));
    }


    /**
     * 初始化选点图标动画
     */
    private void initAnimation() {
        // Moves the pin icon 30 pixels up and back. REVERSE with a repeat count makes each repeat
        // play the opposite way.
        mapSelectAnimation = new TranslateAnimation(0, 0, 0, -30);
        mapSelectAnimation.setDuration(500);
        mapSelectAnimation.setRepeatCount(Integer.MAX_VALUE);
        mapSelectAnimation.setRepeatMode(Animation.REVERSE);
    }

    // *************************************************************************
    // 生命周期管理
    // *************************************************************************

    @Override
    public void onPause() {
        super.onPause();
        AppLogger.debug("MapActivity", "onPause");
        if (mapController != null) {
            mapController.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapController != null) {
            mapController.onResume();
        }

        // The adjustment is posted so that it runs after the current layout pass.
        mProgressLayout.post(new Runnable() {
            @Override
            public void run() {
                ActivityUtil.adjust(MapActivity.this);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLogger.debug("MapActivity", "onDestroy");
        final long startTime = System.currentTimeMillis();
        // The map controller and location helper are released on every destroy. The elapsed time
        // is logged to measure teardown cost.
        mapController.onDestroy();
        locationHelper.destroy();
        AppLogger.debug("MapActivity", "destroy time =" + (System.currentTimeMillis() - startTime));
    }

    // *************************************************************************
    // 事件响应
    // *************************************************************************

    @OnClick({
            2131493047,
            2131493128,
            2131493743,
            2131493745,
            2131493204,
            2131493809,
            2131493160,
    })
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if(id == R.id.map_change_text){
            Intent intent = new Intent();
            intent.setClass(this, MapListActivity.class);
            // Request code 99 is handled in onActivityResult, where a changed map type reloads the
            // map.
            startActivityForResult(intent, 99);

        }else if(id == R.id.top_left_text){
            finish();

        }else if(id == R.id.top_right_text){
            confirmLocation();

        }else if(id == R.id.map_location) {
            // Recentres on the device position. Any user-selected marker is removed first and the
            // selection cleared, so confirming afterwards falls back to curLocation.
            if (selectedLocation != null) {
                MapMarker oldMarker = new MapMarker(
                                        selectedLocation.getLatitudeE6(),
                                        selectedLocation.getLongitudeE6(),
                                        selectedLocation.getPoiName(),
                                        selectedLocation.getAddress());
                mapController.removeMarker(oldMarker);
                selectedLocation = null;
            }
            if (lastLocation != null) {
                MapMarker newMarker = new MapMarker(
                        lastLocation.getLatitudeE6(),
                        lastLocation.getLongitudeE6(),
                        lastLocation.getPoiName(),
                        lastLocation.getAddress());
                mapController.addMarker(newMarker);
                mapController.moveCamera(newMarker);
            } else {
                // With no fix yet, a new position fix is requested. Its result arrives in
                // onLocationChanged.
                locationHelper.startLocation();
            }
        }else if(id == R.id.progress_layout){
            // Also acts as retry after a failed POI search, since setLoadingState makes this
            // layout clickable only in that case.
            locateNearby();
        }else if(id == R.id.btn_city){
            CitySelectActivity.start(this, REQ_CODE_SELECT_CITY);
        }else if(id == R.id.et_search){
            // Opens POI search in the current city. The result comes back under
            // REQ_CODE_SEARCH_POI.
            PoiSearchActivity.start(this, curLocation.getCity(), REQ_CODE_SEARCH_POI);
        }
    }

    /** 查询位置信息. */
    private void searchLocation() {
        // The pin keeps bouncing for Integer.MAX_VALUE repeats. showLocation cancels it once a
        // result is marked.
        startLocatingAnimation(Integer.MAX_VALUE);
        String city = curLocation.getCity();
        if (mapMode == MODE_SEARCH_AROUND) {
            // 周边查询
            locationHelper.searchAround(curLocation);
        } else if (mapMode == MODE_SEARCH && !TextUtils.isEmpty(city)) {
            // 名称查询
            String keyword = curLocation.getAddress();
            // An empty address falls back to the city name as the keyword. For example, city
            // "Hangzhou" with address "" searches "Hangzhou" in "Hangzhou". MODE_SEARCH with no
            // city skips this branch and does a position fix.
            locationHelper.searchKeyword(TextUtils.isEmpty(keyword) ? city : keyword, city);
        } else {
            locationHelper.startLocation();
        }
    }

    /**
     * Receives position-fix and POI-search results from LocationHelper. It only updates this
     * activity's fields and views.
     */
    class LocationCallback extends LocationListener {

        @Override
        public void onLocationChanged(Location location) {
            // Each fix becomes the recentring target for the location button. Its city is copied
            // to the city button and the query centre before a search around the fix.
            lastLocation = location;
            mBtnCity.setText(location.getCity());
            curLocation.setCity(location.getCity());
            locationHelper.searchAround(lastLocation);
        }

        @Override
        public void onLocationError() {
            // Errors are only handled when the network is down. Then locating stops and a dialog
            // offers to cancel, which shows the "no location" tip, or to retry, which reruns
            // searchLocation.
            if (!DensityUtil.isNetworkAvailable(context)) {
                locationHelper.stopLocation();

                ConfirmDialog
                        .with(MapActivity.this)
                        .setAlert(StringResolver
                                        .resolve(R.string.dingweishibai),
                                StringResolver
                                        .resolve(R.string.dangqianwangluobukeyong_qingjian),
                                StringResolver
                                        .resolve(R.string.quxiao),
                                new ConfirmDialog.ConfirmDialogListener() {
                                    @Override
                                    public void onClick() {
                                        setLoadingState(View.GONE, StringResolver
                                                .resolve(R.string.meiyouzhaodaoweizhi), false);
                                    }
                                },
                                StringResolver
                                        .resolve(R.string.zhongshi),
                                new ConfirmDialog.ConfirmDialogListener() {
                                    @Override
                                    public void onClick() {
                                        searchLocation();
                                    }
                                });
            }
        }

        @Override
        public void onPoiSelected(Location location) {
            // A POI reported by the helper becomes the selection and is marked with the POI icon.
            selectedLocation = location;
            showLocation(location, R.drawable.location_poi_loc);
        }

        @Override
        public void onLocationMessage(String message) {
            // Empty messages and the message equal to the quxiaosousuocaozuo string are ignored.
            // Any other message is shown as a toast and triggers a fresh position fix.
            if (message != null && message.length() > 0
                    && !message.equals(StringResolver.resolve(R.string.quxiaosousuocaozuo))) {
                ToastUtil.show(context, message);
                locationHelper.startLocation();
            }
        }

        @Override
        public void onTargetLocationSelected(Location location) {
            // A found target becomes the new query centre and is searched around. A null result
            // falls back to a position fix.
            if (location != null) {
                curLocation = location;
                mBtnCity.setText(location.getCity());
                locationHelper.searchAround(curLocation);
            } else {
                locationHelper.startLocation();
            }

        }

        @Override
        public void onSearchMessage(String message) {
            if (message != null
                    && message.length() > 0
                    && !message.equals(StringResolver
                    .resolve(R.string.quxiaosousuocaozuo))) {
                ToastUtil.show(context, message);
                locationHelper.startLocation();
            }
        }

        @Override
        public void onPoiResults(List<PointInfo> result) {
            // An empty result list shows the "no location" tip without a spinner, in a layout that
            // is not clickable.
            if (result.size() > 0) {
                showPoiList(result);
            } else {
                setLoadingState(View.GONE, StringResolver.resolve(R.string.meiyouzhaodaoweizhi), false);
            }
        }

        @Override
        public void onPoiSearchError(String message) {
            // Both branches leave the tip layout clickable, so tapping it reruns locateNearby.
            if (!TextUtils.isEmpty(message)) {
                setLoadingState(View.GONE, message + ",点击重试", true);
            } else {
                setLoadingState(View.GONE, StringResolver.resolve(R.string.dianjizhongshi), true);
            }
        }

    }

    /**
     * 开始地图选点动画.
     *
     * @param repeatCount 重复次数
     */
    private void startLocatingAnimation(int repeatCount) {
        // The repeat count is reset on each start, because callers use different counts. For
        // example, a count of 1 with REVERSE plays 500 ms up and 500 ms back down.
        mapSelectAnimation.setRepeatCount(repeatCount);
        mLocIngImg.startAnimation(mapSelectAnimation);
    }

    /**
     * 停止地图选点动画.
     */
    private void stopLocatingAnimation() {
        if (mapSelectAnimation != null) {
            mapSelectAnimation.cancel();
        }
    }

    /**
     * 标记选中的位置.
     */
    private void showLocation(Location location, int iconRes) {
        stopLocatingAnimation();
        // 添加Mark
        MapMarker marker = new MapMarker(location.getLatitudeE6(),
                location.getLongitudeE6(), location.getPoiName(),
                location.getAddress(), location.getDistance());
        // A non-positive icon resource leaves the marker's default icon.
        if (iconRes > 0) {
            marker.setIconRes(iconRes);
        }
        mapController.addMarker(marker);
        mapController.moveCamera(marker);
    }

    /** 设置标记选中的POI */
    private void showPoi(PointInfo info, boolean modifyList) {
        // Degrees are scaled by 100000 into integers. For example, a latitude of 31.23456 becomes
        // 3123456. onMapCameraChanged divides by 1e5 to turn it back into degrees.
        MapMarker marker = new MapMarker(
                (int) (info.getLatitude() * 100000),
                (int) (info.getLongitude() * 100000),
                info.getPoiName(),
                info.getAddress());
        marker.setIconRes(R.drawable.map_loc_ing);
        // The first selection adds a marker. Later selections swap the previous marker for the new
        // one, rebuilt from the stored E6 values and names.
        if (selectedLocation == null) {
            selectedLocation = new Location();
            // 添加标记
            mapController.addMarker(marker);
        } else {
            // 替换标记
            MapMarker oldMarker = new MapMarker(
                    selectedLocation.getLatitudeE6(),
                    selectedLocation.getLongitudeE6(),
                    selectedLocation.getPoiName(),
                    selectedLocation.getAddress());
            mapController.replaceMarker(oldMarker, marker);
        }
        // 如果是从下面列表选择的POI，防止再次更新列表
        skipNextLocation = !modifyList;
        // 移动镜头
        mapController.moveCamera(marker);

        // The selection is rewritten field by field from the POI, so it matches the new marker,
        // including its scaled coordinates.
        selectedLocation.setAddress(info.getAddress());
        selectedLocation.setPoiName(info.getPoiName());
        selectedLocation.setLatitude(info.getLatitude());
        selectedLocation.setLongitude(info.getLongitude());
        selectedLocation.setLocationType(info.getLocationType());
        selectedLocation.setDistance(info.getDistance());
        selectedLocation.setLatitudeE6(marker.getLatitudeE6());
        selectedLocation.setLongitudeE6(marker.getLongitudeE6());
    }

    @OnItemClick(2131493106)
    public void onItemClick(int position) {
        // Highlights the row before marking it. showPoi is told not to refresh the list, so the
        // list the user tapped stays in place.
        poiAdapter.select(position);
        PointInfo info = poiAdapter.getPointInfo(position);
        showPoi(info, false);
    }

    /** 查询周边的数据 */
    private void locateNearby() {
        // 显示加载进度条
        poiAdapter.clear();
        // The list is cleared and the non-clickable loading state shown before searching, so old
        // results do not stay visible while a new query runs.
        setLoadingState(View.VISIBLE, StringResolver.resolve(R.string.zhoubianweizhijiazaizhong_), false);
        // With no query centre, only a warning is logged and the loading state stays on screen.
        if (curLocation != null) {
            locationHelper.searchNearby(curLocation);
        } else {
            AppLogger.warn("MapActivity", "mCurLocation is null");
        }
    }

    /**
     * Map events drive searching. A refresh reruns the mode's search, and a camera move re-centres
     * the nearby query.
     */
    class MapViewListener extends MapEventListener {

        @Override
        public void onMapRefresh() {
            searchLocation();
        }

        @Override
        public void onMapCameraChanged(MapMarker marker) {
            // A move caused by picking a POI from the list is consumed once here, so the list is
            // not reloaded under the user's tap.
            if (skipNextLocation) {
                skipNextLocation = false;
            } else {
                // Marker values are in degrees times 100000. For example, 12147391 becomes
                // 121.47391.
                curLocation.setLongitude(marker.getLongitudeE6() / 1E5);
                curLocation.setLatitude(marker.getLatitudeE6() / 1e5);

                // One repeat gives a single bounce of the pin to show that the centre moved.
                startLocatingAnimation(1);

                locateNearby();
            }
        }

    }

    private void setLoadingState(int progressVisibility, String tip, boolean clickable) {
        // The tip layout is always shown and the list hidden. The spinner follows
        // progressVisibility, and clickable decides whether tapping the tip retries.
        mProgressLayout.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);
        mProgressBar.setVisibility(progressVisibility);
        mPoiTips.setText(tip);
        mProgressLayout.setClickable(clickable);
    }

    private void showPoiList(List<PointInfo> pointInfoList) {
        // Swaps the tip layout for the list and hands the results to the adapter.
        mProgressLayout.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
        poiAdapter.setData(pointInfoList);
    }

    private void reloadMap() {
        // The old controller and helper are torn down before initMapView replaces both fields. The
        // new controller's onCreate runs only after its view is attached.
        mapController.onDestroy();
        locationHelper.destroy();
        initMapView();

        poiAdapter.clear();
        setLoadingState(View.VISIBLE, StringResolver.resolve(R.string.zhoubianweizhijiazaizhong_), false);

        mapController.onCreate(null);
    }

    private void initMapView() {
        // When the reset flag is set, it is cleared once and the stored type becomes
        // "com.talnodex.sales.gaode". The helper and controller below always get that type.
        boolean fixedBaiduMap = SettingsUtil.needsMapTypeReset() ;
        // The reset flag is cleared once it has been used, so the stored type is rewritten only on
        // the first map setup after the flag is set.
        if(fixedBaiduMap){
            SettingsUtil.setNeedsMapTypeReset(false);
            UserInfo.getUserInfo().setMapType("com.talnodex.sales.gaode");
        }


        mMapTextView.setVisibility(View.GONE);

        locationHelper = new LocationHelper(context, new LocationCallback());
        locationHelper.setMapType("com.talnodex.sales.gaode");
        mapController = new MapController(context, new MapViewListener(),"com.talnodex.sales.gaode");

        LinearLayout llMap = (LinearLayout) findViewById(R.id.ll_mapview);
        // Old map views are removed, so a reload does not stack a second map view in the
        // container.
        llMap.removeAllViews();
        View mapView = mapController.getMapView();
        llMap.addView(mapView);

        // Icons are loaded lazily. Bounds are set explicitly because setCompoundDrawables draws
        // nothing for a drawable without bounds.
        if (baiduTypeIcon == null) {
            baiduTypeIcon = ContextCompat.getDrawable(this, R.drawable.map_type_tb_s);
            baiduTypeIcon.setBounds(0, 0, baiduTypeIcon.getMinimumWidth(), baiduTypeIcon.getMinimumHeight());
        }
        if (gaodeTypeIcon == null) {
            gaodeTypeIcon = ContextCompat.getDrawable(this, R.drawable.map_type_gd_s);
            gaodeTypeIcon.setBounds(0, 0, gaodeTypeIcon.getMinimumWidth(), gaodeTypeIcon.getMinimumHeight());
        }

        String maptype = UserInfo.getUserInfo().getMapType();

        // The icon follows the stored type: "com.talnodex.sales.baidu" gets baiduTypeIcon and any
        // other value gets gaodeTypeIcon.
        mMapTextView.setCompoundDrawables(null, maptype.equals("com.talnodex.sales.baidu")?baiduTypeIcon:gaodeTypeIcon, null, null);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQ_CODE_SELECT_CITY:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // A picked city resets the address to "". In MODE_SEARCH this makes
                    // searchLocation use the city name itself as the keyword.
                    curLocation.setCity(data.getStringExtra("key_city"));
                    curLocation.setAddress("");
                    mBtnCity.setText(curLocation.getCity());
                    searchLocation();
                }
                break;
            case REQ_CODE_SEARCH_POI:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    PointInfo pointInfo = data.getParcelableExtra(KEY_SELECT_POI);
                    // modifyList is true here, so the camera move that follows does refresh the
                    // nearby list around the chosen POI.
                    showPoi(pointInfo, true);
                }
                break;
            case 99:
                if (data != null) {
                    String selectMapType = data.getStringExtra("selectMapType");
                    // The map is rebuilt only when the returned type differs from the stored one.
                    // For an unchanged type, nothing happens.
                    if(!UserInfo.getUserInfo().getMapType().equals(selectMapType)){
                        UserInfo.getUserInfo().setMapType(selectMapType);
                        reloadMap();
                    }
                }
                break;

            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 确认位置
     */
    private void confirmLocation() {

        // The alert appears only when nothing complete is selected and the network is available.
        // Offline, the current best location is returned directly.
        boolean isNeedAlert = isLocationEmpty()
                && DensityUtil.isNetworkAvailable(context);

        if (isNeedAlert) {
            ConfirmDialog
                    .with(this)
                    .setConfirm(StringResolver.resolve(R.string.wenxintishi),
                            StringResolver.resolve(R.string.zhengzaidingweizhong_xuanzequeding),
                            getString(R.string.friendly_ok),
                            new ConfirmDialog.ConfirmDialogListener() {
                                // The first button's listener does nothing, so the screen stays
                                // open. The second finishes without setting a result.
                                @Override
                                public void onClick() {
                                }
                            }, getString(R.string.friendly_cancle), new ConfirmDialog.ConfirmDialogListener() {
                                @Override
                                public void onClick() {
                                    finish();
                                }
                            });
        } else {
            returnResult();
        }
    }


    private boolean isLocationEmpty() {
        // A selection counts as empty unless it exists and has both an address and a POI name.
        return selectedLocation == null
                || TextUtils.isEmpty(selectedLocation.getAddress())
                || TextUtils.isEmpty(selectedLocation.getPoiName());
    }

    private void returnResult() {
        PointInfo pointInfo;
        // The first of selectedLocation, curLocation and lastLocation that is not null is
        // returned. Only if all three are null is a PointInfo at 0.0, 0.0 returned.
        if (selectedLocation != null) {
            pointInfo = toPointInfo(selectedLocation);
        } else if (curLocation != null) {
            pointInfo = toPointInfo(curLocation);
        } else if (lastLocation != null) {
            pointInfo = toPointInfo(lastLocation);
        } else {
            pointInfo = new PointInfo();
            pointInfo.setLatitude(.0);
            pointInfo.setLongitude(.0);
        }
        Intent intent = new Intent();
        intent.putExtra("pointInfo", pointInfo);
        setResult(RESULT_OK, intent);
        finish();
    }

    private PointInfo toPointInfo(Location location) {
        PointInfo pointInfo = new PointInfo();
        // The returned coordinates come from CoordinateConverter, not the raw map values. Index 0
        // is used as latitude and index 1 as longitude.
        double[] coords = CoordinateConverter.convert(location.getLatitude(), location.getLongitude());
        pointInfo.setLatitude(coords[0]);
        pointInfo.setLongitude(coords[1]);
        // Null strings become "", so the caller never receives null for the name, address or
        // location type.
        pointInfo.setPoiName(location.getPoiName() != null ? location.getPoiName() : "");
        pointInfo.setAddress(location.getAddress() != null ? location.getAddress() : "");
        pointInfo.setDistance(location.getDistance());
        pointInfo.setLocationType(location.getLocationType() != null ? location.getLocationType() : "");
        return pointInfo;
    }


}
