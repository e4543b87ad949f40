/*
 * Shows a map on which the user picks a customer location, and returns that choice to the caller
 * as the activity result. The static starters pack an optional point, poi, city, customer name and
 * address, plus an allow-address flag, into intent extras. readArguments reads these back,
 * preferring the saved bundle, and initComponents hands the point, poi, city and map type to a
 * CustomerMapPresenter. The presenter is started only once the map has loaded, and from then on it
 * drives the screen through the View2 methods: camera moves, one marker, the loading/empty/list
 * layers, the locating animation and dialogs. User input goes the other way: camera stops, list
 * taps, the confirm, locate and search views, and the search activity's result (request code 2)
 * all reach the presenter, which ends the page through finishWithPoi or finishWithData.
 */
package com.talnodex.customer.page.map.customermap;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.StringResolver;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.base.ui.listener.ItemSelectionListener;
import com.talnodex.customer.gps.GpsOpenDialog;
import com.talnodex.customer.helper.MapLocationConverter;
import com.talnodex.customer.page.map.customermap.poiadapter.PoiAdapter;
import com.talnodex.customer.page.map.customermap.poiadapter.PoiWrapper;
import com.talnodex.customer.page.map.map_search.CustomerPoiSearchActivity;
import com.talnodex.lib_map.MapView;
import com.talnodex.lib_map.entity.Address;
import com.talnodex.lib_map.entity.CameraPosition;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.lib_map.entity.MarkerEntity;
import com.talnodex.lib_map.entity.Poi;
import com.talnodex.lib_map.listener.FinishListener;
import com.talnodex.lib_map.listener.MapLoadedListener;
import com.talnodex.lib_map.listener.MapStatusListener;
import com.talnodex.lib_map.util.CoordinateType;
import com.talnodex.lib_map.util.MapType;
import com.talnodex.location.AttendanceView;
import com.talnodex.map.nav.MapNavigator;
import com.talnodex.map.nav.MapTypeHelper;
import com.talnodex.map.widget.SwichMapIcon;
import com.talnodex.mgm.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.DebugUtil;
import com.talnodex.util.DisplayUtil2;
import com.talnodex.util.ToastUtils;
import com.talnodex.widget.dialog.ConfirmDialogBuilder2;
import com.talnodex.widget.dialog.MessageDialog;
import com.ray.lib.layout.LayerRelativeLayout;

import java.util.List;

public class CustomerMapActivity extends UserTrackActivity implements CustomerMapContract.View2, AttendanceView {

    /**
     * These view fields are assigned by ButterKnife.bind in initViews and set back to null by the
     * binding's unbind, so they are null before initViews runs.
     */
    @BindView(R.id.mv_map_view)
    MapView mvMapView;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.top_right_text)
    TextView tvConfirm;
    @BindView(R.id.top_activity_name)
    TextView tvTitle;
    @BindView(R.id.iv_switch_map)
    SwichMapIcon swichMapIcon;
    @BindView(R.id.lrl_container)
    LayerRelativeLayout lrlContainer;
    @BindView(R.id.map_loc_ing)
    ImageView ivLocating;

    /**
     * Holds the same object as this, set in initComponents; listeners and dialogs use it as their
     * context.
     */
    private Activity activity;

    /**
     * 传入的坐标点
     */
    private MapPoint mapPoint;
    /**
     * 传入的poi
     */
    private Poi poi;
    /**
     * 传入的城市
     */
    private String city;

    /**
     * 客户名称
     */
    private String customerName;

    /**
     * 当前地图的类型
     */
    private MapType mapType;

    /**
     * 上次显示的marker
     */
    private MarkerEntity overlay;

    /**
     * Created on the first location failure and reused by every later showLocationFailedDialog
     * call.
     */
    private ConfirmDialogBuilder2 locationDialog;

    private PoiAdapter poiAdapter;

    /**
     * 是否允许选择当前位置
     */
    private boolean allowAddress;

    /**
     * 地图恢复状态需要提前保存
     */
    private Bundle savedState;

    /**
     * Built in initComponents; every user action except closing the page goes through it.
     */
    private CustomerMapContract.Presenter presenter;

    /**
     * Shared by startLocatingAnimation, stopLocatingAnimation and showOverlay; its repeat count is
     * replaced on each start.
     */
    private Animation locatingAnimation;

    /**
     * Passed on to the search activity and kept across recreation; this class never displays it.
     */
    private String address;

    // @formatter:off
    public static void startForResult(Activity activity
                                      , int requestCode) {
        // Passes no point, poi, city, name or address, so none of those extras are written and
        // only allow_address=false reaches the activity.
        startWithExtras(activity
                , requestCode
                , null
                , null
                , null
                , null
                , null
                , false);
    }

    /**
     * Same empty launch as startForResult, but the fragment starts the intent, so the result
     * arrives in the fragment's onActivityResult.
     */
    public static void startForResultFromFragment(Fragment fragment
                                                  , int requestCode) {
        startWithArgumentsFromFragment(fragment, requestCode, null, null, null, null,null, false);
    }

    public static void startWithDetails(Activity activity
            , int requestCode
            , String city
            , String customerName
            , String address
            , boolean allowAddress) {
        startWithExtras(activity, requestCode, null, null, city, customerName,address, allowAddress);
    }

    /**
     * The coordinates are tagged as GCJ02, so callers should pass latitude and longitude already
     * in that system.
     */
    public static void startWithCoordinates(Activity activity, int requestCode, double latitude, double longitude
            , String customerName, String address, boolean allowAddress) {
        startWithExtras(activity, requestCode,
                new MapPoint(latitude, longitude, CoordinateType.GCJ02),
                null, null, customerName, address, allowAddress);
    }

    public static void startWithPoi(Activity activity, int requestCode, Poi poi
            , String customerName, String address, boolean allowAddress) {
        startWithExtras(activity, requestCode, null, poi, null, customerName, address, allowAddress);
    }

    /**
     * Each optional value is written only when it is non-null (point, poi) or non-empty (strings),
     * so the getters in readArguments return null for missing keys; allow_address is always
     * written. These keys must match readArguments and onSaveInstanceState.
     */
    public static void startWithExtras(Activity activity
            , int requestCode
            , @Nullable MapPoint mapPoint
            , @Nullable Poi poi
            , @Nullable String city
            , String customerName
            , String address
            , boolean allowAddress) {
        Intent intent = new Intent(activity, CustomerMapActivity.class);
        if (mapPoint != null) {
            intent.putExtra("param_map_point", mapPoint);
        }
        if (poi != null) {
            intent.putExtra("param_poi", poi);
        }
        if (!TextUtils.isEmpty(city)) {
            intent.putExtra("param_city", city);
        }
        if (!TextUtils.isEmpty(customerName)) {
            intent.putExtra("param_customer_name", customerName);
        }
        if(!TextUtils.isEmpty(address)){
            intent.putExtra("param_address",address);
        }
        intent.putExtra("allow_address", allowAddress);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Fragment version of startWithExtras: the intent's context comes from fragment.getContext(),
     * and the result returns to the fragment.
     */
    public static void startWithArgumentsFromFragment(Fragment fragment
            , int requestCode
            , @Nullable MapPoint mapPoint
            , @Nullable Poi poi
            , @Nullable String city
            , String customerName
            , String address
            , boolean allowAddress) {
        Intent intent = new Intent(fragment.getContext(), CustomerMapActivity.class);
        if (mapPoint != null) {
            intent.putExtra("param_map_point", mapPoint);
        }
        if (poi != null) {
            intent.putExtra("param_poi", poi);
        }
        if (!TextUtils.isEmpty(city)) {
            intent.putExtra("param_city", city);
        }
        if (!TextUtils.isEmpty(customerName)) {
            intent.putExtra("param_customer_name", customerName);
        }
        if(!TextUtils.isEmpty(address)){
            intent.putExtra("param_address",address);
        }
        intent.putExtra("allow_address", allowAddress);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void startForResultWithDefaults(Fragment fragment
                                                  , int requestCode) {
        startWithArgumentsFromFragment(fragment, requestCode, null, null, null, null,null, false);
    }

    /**
     * Goes through startFromFragment with no point and allowAddress false; this path cannot pass a
     * poi.
     */
    public static void startWithAddressFromFragment(Fragment fragment
            , int requestCode
            , String city
            , String customerName
            , String address) {
        startFromFragment(fragment,requestCode,null,city,customerName,address,false);
    }

    public static void startFromFragment( Fragment fragment
            , int requestCode
            , @Nullable MapPoint mapPoint
            , @Nullable String city
            , String customerName
            , String address
            , boolean allowAddress){
        // getActivity() is null when the fragment is detached; the launch is then logged and
        // dropped, so the caller gets no result at all.
        FragmentActivity activity = fragment.getActivity();
        if (activity == null) {
            DebugUtil.logException(new IllegalStateException("fragment doesn't attached to a activity"));
            return;
        }
        Intent intent = new Intent(activity, CustomerMapActivity.class);
        if (mapPoint != null) {
            intent.putExtra("param_map_point", mapPoint);
        }
        if (!TextUtils.isEmpty(city)) {
            intent.putExtra("param_city", city);
        }
        if (!TextUtils.isEmpty(customerName)) {
            intent.putExtra("param_customer_name", customerName);
        }
        if(!TextUtils.isEmpty(address)){
            intent.putExtra("param_address",address);
        }
        intent.putExtra("allow_address", allowAddress);
        fragment.startActivityForResult(intent, requestCode);
    }
    //@format:on

    private boolean readArguments(Bundle savedInstanceState) {
        // A non-null bundle means the activity is being recreated. Values then come from
        // onSaveInstanceState instead of the launch intent, and the bundle is kept in savedState
        // so initViews can restore the map from it.
        if (savedInstanceState != null) {
            this.savedState = savedInstanceState;
            mapPoint = savedInstanceState.getParcelable("param_map_point");
            poi = savedInstanceState.getParcelable("param_poi");
            city = savedInstanceState.getString("param_city");
            customerName = savedInstanceState.getString("param_customer_name");
            address = savedInstanceState.getString("param_address");
            allowAddress = savedInstanceState.getBoolean("allow_address");
        } else {
            Intent prevIntent = getIntent();
            mapPoint = prevIntent.getParcelableExtra("param_map_point");
            poi = prevIntent.getParcelableExtra("param_poi");
            city = prevIntent.getStringExtra("param_city");
            customerName = prevIntent.getStringExtra("param_customer_name");
            address = prevIntent.getStringExtra("param_address");
            // A missing extra defaults to false, the same value the parameterless starters pass.
            allowAddress = prevIntent.getBooleanExtra("allow_address", false);

        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!readArguments(savedInstanceState)) {
            finish();
            return;
        }
        // Order matters here. initComponents builds the presenter from the fields readArguments
        // just filled, and it creates poiAdapter and mapType, which initViews then attaches to the
        // views.
        initComponents();
        initViews();
        initData();
    }

    private void initComponents() {
        activity = this;

        // The provider chosen here goes to the presenter and is also applied to the map view and
        // the switch icon in initViews.
        mapType = MapNavigator.getMapProvider();
        presenter = new CustomerMapPresenter(this, mapPoint, poi, city, mapType);
        locatingAnimation = createLocatingAnimation();
        poiAdapter = new PoiAdapter(this);
    }

    private Animation createLocatingAnimation() {
        // TranslateAnimation deltas are in pixels. The pin rises 30 px over 500 ms, and REVERSE
        // brings it back, so one up-and-down cycle takes 1 s. The repeat count set here is
        // replaced by startLocatingAnimation before each start.
        Animation animation = new TranslateAnimation(0, 0, 0, -30);
        animation.setDuration(500);
        animation.setRepeatCount(Integer.MAX_VALUE);
        animation.setRepeatMode(Animation.REVERSE);
        return animation;
    }

    public void initViews() {
        // setContentView must come before ButterKnife.bind, which looks up the bound views in this
        // layout.
        setContentView(R.layout.activity_customer_map);

        ButterKnife.bind(this);

        tvTitle.setText(R.string.xuanzedituweizhi);
        tvConfirm.setText(R.string.queding);

        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(poiAdapter);

        swichMapIcon.setup(getSupportFragmentManager(), this);
        swichMapIcon.setMapType(mapType);

        // Ids 100 (loading) and 101 (empty) are the layers selected by showLoading and
        // showEmptyState; hideLoading and showPois select id 0 instead.
        lrlContainer.addLayer(100,
                R.layout.view_list_loading);
        lrlContainer.addLayer(101,
                R.layout.view_list_empty);

        mvMapView.setMapType(mapType);
        // savedState is null on a fresh launch and holds the saved bundle after recreation, so the
        // map can restore the state it wrote in onSaveInstanceState.
        mvMapView.onCreate(savedState);
        mvMapView.setMapLoadListener(new MapLoadedListener() {
            @Override
            public void onMapLoaded() {
                // 隐藏缩放按钮
                mvMapView.setZoomControlsEnabled(false);
                // presenter.start is deferred until the map reports it has loaded, rather than
                // being called in onCreate; the zoom buttons are turned off at the same moment.
                presenter.start();
            }
        });
        mvMapView.setCameraMoveListener(new MapStatusListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // Only the final camera target is forwarded, so one drag gives a single presenter
                // update.
                presenter.onMapCenterChanged(cameraPosition.getTarget());
            }
        });
        poiAdapter.setItemClickListener(new ItemSelectionListener<PoiWrapper>() {
            @Override
            public void onItemSelected(int position, PoiWrapper item) {
                // Only the position is forwarded; the item argument is not used here.
                presenter.onPoiItemClick(position);
            }
        });
    }

    private void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();

        mvMapView.onResume();

        // Runs on every resume, including the return from the search screen or the location
        // settings screen.
        presenter.checkNetwork();
    }

    @Override
    public void onPause() {
        super.onPause();

        mvMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These use the same keys as the launch extras, so readArguments reads a restored bundle
        // exactly as it reads the intent.
        outState.putParcelable("param_map_point", mapPoint);
        outState.putString("param_city", city);
        outState.putParcelable("param_poi", poi);
        outState.putString("param_customer_name", customerName);
        outState.putString("param_address", address);
        outState.putBoolean("allow_address", allowAddress);

        // The map writes its own state into the same bundle, which comes back to
        // mvMapView.onCreate through savedState.
        mvMapView.onSaveInstanceState(outState);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mvMapView.onDestroy();
    }

    @OnClick({R.id.top_left_text
            , R.id.top_right_text
            , R.id.map_location
            , R.id.et_search})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_left_text) {
            // The back button closes the page without setting a result, so the caller receives
            // RESULT_CANCELED.
            closePage();
        } else if (id == R.id.top_right_text) {
            presenter.onConfirm();
        } else if (id == R.id.map_location) {
            presenter.onLocateClick();
        } else if (id == R.id.et_search) {
            presenter.onSearchClick();
        }
    }

    @Override
    public void onMapSelected(String mapTypeString) {
        // This local shadows the mapType field, which keeps the provider chosen at startup.
        final MapType mapType = MapTypeHelper.getMapProviderFromName(mapTypeString);
        FinishListener switchFinishListener = new FinishListener() {
            @Override
            public void onFinish() {
                // The icon and the presenter switch only after the map reports success. On error
                // only a toast is shown, and both keep the previous type.
                swichMapIcon.setMapType(mapType);

                presenter.setMapType(mapType);
            }

            @Override
            public void onError(int code, String message) {
                ToastUtils.showTextRes(activity, R.string.dituqiehuanshibai);
            }
        };
        mvMapView.switchMapType(mapType, null, switchFinishListener);
    }

    /**
     * 关闭当前页面
     */
    private void closePage() {
        finish();
    }

    @Override
    public void openSearch(String keyword) {
        // Request code 2 is the one onActivityResult sends to presenter.onActivityResult.
        CustomerPoiSearchActivity.startWithKeyword(this, 2,
                keyword, customerName,address,allowAddress);
    }

    @Override
    public void openSearchWithPois(String city, String keyword, List<Poi> pois) {
        // Uses the same request code 2 as openSearch, so either search returns through
        // presenter.onActivityResult.
        CustomerPoiSearchActivity.startWithPois(this, 2, city, keyword, pois, customerName,address,allowAddress);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Only the search activity's request code is forwarded; the presenter gets the result
            // code and the data but not the request code.
            case 2:
                presenter.onActivityResult(resultCode, data);
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void startLocatingAnimation(int currentRepeatCount) {
        // The caller's count replaces the one from createLocatingAnimation. With REVERSE each
        // repeat is one half-cycle, so a count of 3 gives four 500 ms passes (up, down, up, down),
        // 2 s in total.
        locatingAnimation.setRepeatCount(currentRepeatCount);
        ivLocating.startAnimation(locatingAnimation);
    }

    @Override
    public void stopLocatingAnimation() {
        locatingAnimation.cancel();
    }


    @Override
    public void showLocatingConfirmDialog() {
        if (isAlive()) {
            new ConfirmDialogBuilder2(activity)
                    .title(R.string.wenxintishi)
                    .message(R.string.zhengzaidingweizhong_xuanzequeding)
                    .negativeText(R.string.quxiao)
                    .positiveText(R.string.ok)
                    .onNegative(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only the cancel button has a handler. It posts finish through
                            // DisplayUtil2 instead of calling it inside the click callback, and
                            // since no result is set the caller gets RESULT_CANCELED.
                            DisplayUtil2.post(activity, new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            });
                        }
                    })
                    .show();
        }
    }

    @Override
    public void showGpsDialog() {
        if (isAlive()) {
            new GpsOpenDialog(activity)
                    .setSettingsListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (activity != null) {
                                // Opens the location settings screen.
                                Intent openGpsIntent = new Intent(
                                        "android.settings.LOCATION_SOURCE_SETTINGS");
                                activity.startActivity(openGpsIntent);
                            }
                        }
                    })
                    .show();
        }
    }

    @Override
    public void showToast(String message) {
        ToastUtils.showText(activity, message);
    }

    @Override
    public void showAddress(Address address) {
        showOverlay(MapLocationConverter.toMarkerEntity(address));
    }

    private void showOverlay(MarkerEntity overlay) {
        // Removing the previous marker first keeps at most one marker placed by this method on the
        // map, and any running locating animation is stopped at the same time.
        removeOverlay();
        locatingAnimation.cancel();
        mvMapView.addMarker(overlay);
        this.overlay = overlay;
    }


    private void removeOverlay() {
        // Nothing is removed before the first marker; the field is not cleared here because
        // showOverlay replaces it right after.
        if (overlay != null) {
            mvMapView.removeMarker(overlay);
        }
    }

    @Override
    public void moveTo(MapPoint mapPoint) {
        mvMapView.moveCamera(mapPoint);
    }

    @Override
    public void showLoading() {
        lrlContainer.setCurrentLayerId(100);
    }

    @Override
    public void hideLoading() {
        lrlContainer.setCurrentLayerId(0);
    }

    @Override
    public void showPois(List<PoiWrapper> pois) {
        // When CollectionUtils reports the list empty, the empty layer is shown and confirm is
        // disabled, so confirm is enabled only while POIs are listed.
        if (CollectionUtils.isEmpty(pois)) {
            showEmptyState();

            setConfirmEnabled(false);
        } else {
            lrlContainer.setCurrentLayerId(0);
            rvList.setVisibility(View.VISIBLE);
            poiAdapter.setItems(pois);

            setConfirmEnabled(true);
        }
    }

    public void showEmptyState() {
        lrlContainer.setCurrentLayerId(101);
    }

    @Override
    public void showLocationFailedDialog() {
        if (isAlive()) {
            // The dialog is built once and reused. It is dismissed first if still open, so a
            // repeated failure shows a single dialog again instead of stacking a second one.
            if (locationDialog == null) {
                locationDialog = new ConfirmDialogBuilder2(activity)
                        .title(R.string.dingweishibai)
                        .message(R.string.dingweishibai_qingshaohouzaishi)
                        .negativeText(R.string.quxiao)
                        .positiveText(R.string.zhongshi)
                        .onNegative(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancel leaves the list area on the empty layer, while retry asks
                                // the presenter to locate again.
                                showEmptyState();
                            }
                        })
                        .onPositive(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                presenter.onRetryLocate();
                            }
                        });
            }
            if (locationDialog.isShowing()) {
                locationDialog.dismiss();
            }
            locationDialog.show();
        }
    }

    @Override
    public void finishWithPoi(Poi poi) {
        // A null poi ends the page as cancelled; otherwise the poi is returned under result_poi
        // with RESULT_OK.
        if (poi == null) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            Intent data = new Intent();
            data.putExtra("result_poi", poi);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void finishWithData(Intent data) {
        // 201 differs from RESULT_OK (-1) and RESULT_CANCELED (0), so a caller must check for 201
        // to read this data instead of a result_poi.
        setResult(201, data);
        finish();
    }

    @Override
    public void showLocatingDialog() {
        if (isAlive()) {
            new MessageDialog(this, StringResolver.getString(R.string.dingweizhong_qingshaodeng)).show();
        }
    }

    public void setConfirmEnabled(boolean can) {
        tvConfirm.setEnabled(can);
    }

    @Override
    public void scrollToTop() {
        // Jumps straight to the first row without smooth scrolling.
        rvList.scrollToPosition(0);
    }
}
