/*
 * Shows customers on a map at two granularities: aggregate district markers shaded by customer
 * count, and individual customer markers at street zoom paired with a horizontal gallery. onCreate
 * loads the category levels, restores the filter from the saved bundle or the launching intent,
 * creates the presenter with that filter and then wires the map listeners. The presenter answers
 * through showDistricts, showStreets, showEmpty and the pager methods, while finished camera
 * moves, spinner changes and refresh events drive new queries. markerList, districtList and
 * cityStatList mirror what the map currently draws, and showStreets updates them under dataLock.
 */
package com.talnodex.report.map.customer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.config.BuildFlags;
import com.talnodex.data.UserInfo;
import com.talnodex.deprecated._customer.bean.CustomerCategory;
import com.talnodex.deprecated._customer.bean.CustomerMapRefreshEvent;
import com.talnodex.deprecated._customer.bean.DistrictBean;
import com.talnodex.deprecated._customer.bean.StreetBean;
import com.talnodex.deprecated._customer.dao.CustomerCategoryLoader;
import com.talnodex.deprecated._customer.widget.SpinnerEx;
import com.talnodex.exreport.widget.LoadingDialog;
import com.talnodex.util.ToastUtils;
import com.talnodex.lib_map.InfoWindowAdapter;
import com.talnodex.lib_map.MapView;
import com.talnodex.lib_map.ZoomLevel;
import com.talnodex.lib_map.entity.CameraPosition;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.lib_map.entity.MarkerEntity;
import com.talnodex.lib_map.listener.EntityFilter;
import com.talnodex.lib_map.listener.FinishListener;
import com.talnodex.lib_map.listener.MapLoadedListener;
import com.talnodex.lib_map.listener.MapStatusListener;
import com.talnodex.lib_map.util.CoordinateType;
import com.talnodex.lib_map.util.MapType;
import com.talnodex.lib_map.util2.EntityConverter;
import com.talnodex.location.AttendanceView;
import com.talnodex.location.MapSelectDialog;
import com.talnodex.log.AppLogger;
import com.talnodex.map.nav.MapTypeHelper;
import com.talnodex.mgm.R;
import com.talnodex.report.util.MarkerIconFactory;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.settings.SettingsHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Acts as the view for CustomerMapPresenter and as the receiver of map-provider choices made in
 * MapSelectDialog.
 */
public class CustomerDistrictFromNetActivity extends BaseActivity implements View.OnClickListener, AttendanceView, CustomerMapContract.CustomerMapView {
    private float mapScale = 0.0f;

    private MapView mapView;
    private ImageView zoomInButton;
    private ImageView zoomOutButton;
    private TextView backButton;
    /**
     * Street beans currently shown, kept index-aligned with markerList and the gallery while the
     * map is at street level.
     */
    private List<StreetBean> districtList = new ArrayList();
    /**
     * District aggregates currently drawn; showStreets treats a non-empty list as a sign that
     * district markers must be cleared first.
     */
    private List<DistrictBean> cityStatList = new ArrayList();
    /**
     * Set once the map reports it has loaded; switchMapType re-attaches the load listener only
     * while this is still false.
     */
    private boolean mapLoaded;
    /**
     * Marker whose info window the gallery or a marker tap last selected; showStreets uses its
     * data to keep the gallery on the same item after a merge.
     */
    private MarkerEntity selectedMarker;
    private Gallery pagerGallery;
    private CustomerGalleryAdapter galleryAdapter;
    private TextView switchButton;
    private MapType mapType;
    private ArrayList<CustomerCategory> levelList;
    private ArrayList<String> levelNames;
    private MapLoadedListener mapLoadListener;
    private Context context;
    private Bundle instanceState;
    private ArrayList<CustomerCategory> dictList;
    private SpinnerEx levelSpinner;
    /**
     * Maps a category code to its position in levelList, so a saved or passed level code can
     * restore the spinner selection.
     */
    private Map<String, Integer> levelIndexMap = new HashMap();
    private boolean pendingReload = false;
    /**
     * Read from the saved bundle or intent; only the value 576 makes parseParams read the date
     * fields.
     */
    private int status = 569;
    private int levelIndex = 0;
    private String dateType = "";
    private String queryTime = "";
    private String levelCode;
    private List<MarkerEntity> markerList = new ArrayList();
    private CustomerMapPresenter presenter;
    /**
     * Serialises the merge in showStreets so markerList, districtList and the map markers change
     * together.
     */
    private final ReentrantLock dataLock = new ReentrantLock();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned first because loadLevels, called below, builds its loader from this context.
        context = this;
        // Window features have to be requested before any content view is set, so this comes ahead
        // of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Must run before parseParams, which looks up the restored level code in levelIndexMap.
        loadLevels();
        if (!parseParams(savedInstanceState)) {
            finish();
            return;
        }
        // Registration makes onEventMainThread receive refresh events; onDestroy unregisters.
        EventBus.getDefault().register(this);

        setLoadingMessages(StringResolver.getString(R.string.qingshaohou_),
                StringResolver.getString(R.string.zhengzaishuaxinshuju_));
        // Order matters: the spinner needs the levelIndex from parseParams, and the presenter
        // created in initData must exist before bindMapListeners installs callbacks that call it.
        initLevelSpinner();
        initData();
        bindMapListeners();
    }

    private void initLevelSpinner() {
        // The selection is set before the listener is attached, and the listener ignores positions
        // equal to levelIndex, so the initial selection does not trigger a second query.
        levelSpinner.setData(levelNames, levelIndex);
        levelSpinner.setOnItemSelectedListener(new LevelSelectListener());
        dictList = new CustomerCategoryLoader(context).getDictTypeList();
        AppLogger.info("CustomerActivity", "dictType:" + dictList.toString());
    }

    /**
     * Applies a new category filter: the presenter requeries, and every marker list and the
     * gallery are emptied so results from the old level are not mixed with the new ones.
     */
    class LevelSelectListener implements AdapterView.OnItemSelectedListener {

        @Override
        @Instrumented
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            VdsAgent.onItemSelected(this, parent, view, position, id);
            // Re-selecting the current position does nothing, which keeps spinner setup and
            // repeated taps from requerying.
            if (levelIndex != position) {
                levelIndex = position;
                levelCode = levelList.get(position).getCode();
                presenter.setFilter(getLevelKey(), dateType, queryTime);
                presenter.queryCustomers();
                markerList.clear();
                mapView.clearMarkers();
                cityStatList.clear();
                districtList.clear();
                pagerGallery.setVisibility(View.GONE);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    @Override
    protected void onResume() {
        // mapView is only assigned in initViews, so each lifecycle forward checks it first.
        if (mapView != null) {
            mapView.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mapView != null) {
            mapView.onDestroy();
        }
        EventBus.getDefault().unregister(this);
        LoadingDialog.getInstance(this).dismiss();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the same keys parseParams reads back, and the map's own state goes into the same
        // bundle, later handed to mapView.onCreate in bindMapListeners.
        outState.putInt("status", status);
        outState.putString("dateType", dateType);
        outState.putString("queryTime", queryTime);
        outState.putString("level", levelCode);
        mapView.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * A saved bundle wins over the intent; both branches apply the same rules. dateType is read
     * only when status is 576 and queryTime only when dateType is "customize", otherwise both stay
     * "". A level code that is absent or not in levelIndexMap selects index 0.
     */
    private boolean parseParams(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            instanceState = savedInstanceState;
            status = instanceState.getInt("status", 569);
            if (status == 576) {
                dateType = instanceState.getString("dateType");
                if ("customize".equals(dateType)) queryTime = instanceState.getString("queryTime");
            }
            levelCode = instanceState.getString("level");
            if (levelCode == null) {
                levelIndex = 0;
            } else {
                Integer integer = levelIndexMap.get(levelCode);
                if (integer != null) {
                    levelIndex = integer;
                } else {
                    levelIndex = 0;
                }
            }
        } else {
            Intent intent = getIntent();
            status = intent.getIntExtra("status", 569);
            if (status == 576) {
                dateType = intent.getStringExtra("dateType");
                if ("customize".equals(dateType)) queryTime = intent.getStringExtra("queryTime");
            }
            levelCode = intent.getStringExtra("level");
            if (levelCode == null) {
                levelIndex = 0;
            } else {
                Integer integer = levelIndexMap.get(levelCode);
                if (integer != null) {
                    levelIndex = integer;
                } else {
                    levelIndex = 0;
                }
            }
        }
        return true;
    }

    /**
     * Called on the main thread by EventBus for each refresh event and hands the work to the
     * presenter.
     */
    public void onEventMainThread(CustomerMapRefreshEvent event) {
        presenter.showRegionList();
    }

    /**
     * Turns the selected category into the presenter's filter key: a code equal to one localized
     * string becomes "", a code equal to another becomes "-1", and any other code passes through
     * unchanged. A negative index also gives "".
     */
    private String getLevelKey() {
        String levelKey;
        if (levelIndex >= 0) {
            levelKey = levelList.get(levelIndex).getCode();
            if (TextUtils.equals(StringResolver.getString(R.string.quanbu), levelKey)) {
                levelKey = "";
            } else if (TextUtils.equals(StringResolver.getString(R.string.weifenlei), levelKey)) {
                levelKey = "-1";
            }
        } else {
            levelKey = "";
        }
        return levelKey;
    }

    public void showGuide(Context context, String defKey, int guideId) {
        if (SettingsHelper.getInstance(context).getBoolean(defKey) && SettingsHelper.getInstance(this).getBoolean("switchGuide")) {
        }
    }

    /**
     * Builds the spinner labels and levelIndexMap in one pass so a label's position equals its
     * category's index; a null list from the loader leaves both empty.
     */
    private void loadLevels() {
        levelList = new CustomerCategoryLoader(context).getLevelList();
        levelNames = new ArrayList();
        if (levelList != null) {
            for (int i = 0; i < levelList.size(); i++) {
                CustomerCategory category = levelList.get(i);
                levelNames.add(category.getName());
                levelIndexMap.put(category.getCode(), i);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // The back key is routed through the back button's click so it reaches the same finish
        // path in onClick, and the event is reported as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backButton.performClick();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.top_left_back) {
            finish();
        } else if (id == R.id.btn_zoom_in) {
            mapView.zoomIn();
        } else if (id == R.id.btn_zoom_out) {
            mapView.zoomOut();
        } else if (id == R.id.tv_switch) {
            // The chosen provider comes back through onMapSelected; the dialog is made
            // non-cancelable so it closes only through a choice.
            MapSelectDialog mapSelectDialog = new MapSelectDialog();
            FragmentManager fragmentManager = this.getSupportFragmentManager();
            MapSelectDialog mapSelectDialog1 = mapSelectDialog;
            if (!(mapSelectDialog1 instanceof DialogFragment)) {
                mapSelectDialog.show(fragmentManager, "mapselect");
            } else {
                VdsAgent.showDialogFragment(mapSelectDialog1, fragmentManager, "mapselect");
            }
            mapSelectDialog.setCancelable(false);
        }
    }

    @Override
    public void initData() {
        presenter = new CustomerMapPresenter(this);
        presenter.setFilter(getLevelKey(), dateType, queryTime);
        afterInitData();
    }

    @Override
    public void initViews() {
        showGuide(this, "guide20", 20);
        levelSpinner = (SpinnerEx) findViewById(R.id.spinner_level);
        switchButton = (TextView) findViewById(R.id.tv_switch);
        if (BuildFlags.isMapSwitchHidden()) {
            switchButton.setVisibility(View.GONE);
        } else {
            switchButton.setOnClickListener(this);
            updateSwitchIcon();
        }
        status = getIntent().getIntExtra("status", 569);
        TextView titleView = (TextView) findViewById(R.id.top_activity_name);
        // The title picks one of two strings depending on whether status is 569.
        titleView.setText(status == 569 ? StringResolver.getString(R.string.kehuzongliang) : StringResolver.getString(R.string.xinzengkehu));
        pagerGallery = (Gallery) findViewById(R.id.view_pager);

        backButton = (TextView) findViewById(R.id.top_left_back);
        backButton.setOnClickListener(this);
        zoomOutButton = (ImageView) findViewById(R.id.btn_zoom_out);
        zoomOutButton.setOnClickListener(this);
        zoomInButton = (ImageView) findViewById(R.id.btn_zoom_in);
        zoomInButton.setOnClickListener(this);
        mapView = (MapView) findViewById(R.id.bmapView);


        galleryAdapter = new CustomerGalleryAdapter(getLayoutInflater(), context);

        pagerGallery.setAdapter(galleryAdapter);
        // Keeps the map in step with the gallery: the position is reduced modulo the marker count,
        // so with 3 markers position 10 selects marker 1. The camera moves and the info window
        // opens only if that marker's window is not already shown.
        pagerGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            @Instrumented
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemSelected(this, parent, view, position, id);
                if (!markerList.isEmpty()) {
                    selectedMarker = markerList.get(position % markerList.size());
                    if (!selectedMarker.isInfoWindowShown()) {
                        mapView.moveCamera(selectedMarker.getPosition(), mapView.getZoom());
                        mapView.showInfoWindow(selectedMarker);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * setCompoundDrawables draws with the drawable's current bounds, so the bounds are set from
     * the minimum size first; without them the icon would have no area.
     */
    private void updateSwitchIcon() {
        Drawable icon = ContextCompat.getDrawable(this, MapTypeHelper.getMapTypeResId());
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        switchButton.setCompoundDrawables(null, icon, null, null);
    }

    /**
     * Must run after initViews has assigned mapView and after initData has created the presenter,
     * since each listener installed here calls one of them.
     */
    private void bindMapListeners() {
        mapType = MapTypeHelper.getMapProvider();
        mapLoadListener = new MapLoadedListener() {
            @Override
            public void onMapLoaded() {
                mapLoaded = true;
                presenter.onMapLoaded();
            }
        };
        mapView.initMapType(mapType);
        // instanceState is null on a fresh launch and holds what onSaveInstanceState stored after
        // recreation.
        mapView.onCreate(instanceState);
        mapView.setRotateGestureEnable(false);
        mapView.setZoomControlsEnabled(false);
        mapView.setInfoWindowInflater(new InfoWindowAdapter() {
            @Override
            public View getInfoWindow(MarkerEntity markerEntity) {
                View view = LayoutInflater.from(mapView.getContext()).inflate(R.layout.map_info_window_customer, null, false);
                TextView title = (TextView) view.findViewById(R.id.tv_title);
                title.setText(markerEntity.getTitle());
                TextView content = (TextView) view.findViewById(R.id.tv_content);
                content.setText(markerEntity.getContent());
                return view;
            }
        });
        mapView.setMapLoadListener(mapLoadListener);
        mapView.setCameraMoveListener(new MapStatusListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // Only finished camera moves reach the presenter, so dragging does not start a
                // query on every frame.
                presenter.onLocationChanged(cameraPosition.getPosition());
            }
        });
        // Above street level a tap clears the markers and zooms one level deeper centred on the
        // tapped marker. At street level a tap on the selected marker returns false, and any other
        // tap hides the current window and moves the gallery to that marker's index.
        mapView.setMarkerClickListener(new EntityFilter() {
            @Override
            public boolean accept(MarkerEntity entity) {
                boolean result = true;
                if (getLevel() != ZoomLevel.STREET) {
                    float zoom = getZoomForNextLevel();
                    showEmpty();
                    mapView.moveCamera(entity.getPosition(), zoom);
                } else if (selectedMarker == entity) {
                    result = false;
                } else {
                    mapView.hideInfoWindow();
                    selectedMarker = entity;
                    selectPosition(markerList.indexOf(selectedMarker));
                }
                return result;
            }
        });
    }

    /**
     * Returns the zoom of the level below the current one, for example CITY gives the DISTRICT
     * zoom; DISTRICT and any deeper level both give the STREET zoom.
     */
    private float getZoomForNextLevel() {
        float zoom;
        switch (getLevel()) {
            case COUNTRY:
                zoom = EntityConverter.zoomForLevel(ZoomLevel.PROVINCE);
                break;
            case PROVINCE:
                zoom = EntityConverter.zoomForLevel(ZoomLevel.CITY);
                break;
            case CITY:
                zoom = EntityConverter.zoomForLevel(ZoomLevel.DISTRICT);
                break;
            case DISTRICT:
                zoom = EntityConverter.zoomForLevel(ZoomLevel.STREET);
                break;
            default:
                zoom = EntityConverter.zoomForLevel(ZoomLevel.STREET);
                break;
        }
        return zoom;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_report_customer;
    }

    @Override
    public ZoomLevel getLevel() {
        return EntityConverter.levelForZoom(mapView.getZoom());
    }

    @Override
    public void showStreets(@NonNull List<StreetBean> streets) {
        // The lock is released in finally, so an exception while building markers cannot leave it
        // held.
        dataLock.lock();
        try {
            // Coming from the district view, the aggregate markers are removed before street
            // markers are added so both kinds never share the map.
            if (!CollectionUtils.isEmpty(cityStatList)) {
                markerList.clear();
                mapView.clearMarkers();
                cityStatList.clear();
            }

            // Incoming streets are merged through LinkedHashSet, which drops duplicates by
            // StreetBean equality and keeps first-seen order. Entries already shown keep
            // their indices, so only the tail past the old size needs new markers. Example: 5
            // shown, 4 arriving with 2 repeats gives 7, and markers are built for indices 5 and 6.
            LinkedHashSet<StreetBean> newQueried = new LinkedHashSet(streets);
            if (markerList.size() > 0) {
                LinkedHashSet<StreetBean> allQueried = new LinkedHashSet(districtList);
                allQueried.addAll(newQueried);
                int oldDistrictCloudSize = districtList.size();
                int currentDistrictCloudSize = allQueried.size();
                if (currentDistrictCloudSize > oldDistrictCloudSize) {
                    districtList.clear();
                    districtList = new ArrayList(allQueried);
                    for (int i = oldDistrictCloudSize; i < districtList.size(); i ++) {
                        MarkerEntity mv = createMarker(districtList.get(i));
                        mapView.addMarker(mv);
                        markerList.add(mv);
                    }
                    galleryAdapter.setItems(districtList);
                    if (selectedMarker != null) {
                        // The adapter was just reloaded, so the selection is reapplied at the same
                        // half-count offset selectPosition uses to keep the selected customer in
                        // view.
                        pagerGallery.setSelection(galleryAdapter.getCount() / 2 + districtList.indexOf(selectedMarker.getData()));
                    } else {
                        // With nothing selected the gallery has no item to show, so it is hidden.
                        hidePager();
                    }
                }
            } else {
                // First batch: every street is added in order without de-duplication, and all
                // markers are sent to the map in one call.
                districtList.addAll(streets);
                for (int i = 0; i < districtList.size(); i ++) {
                    MarkerEntity mv = createMarker(districtList.get(i));
                    markerList.add(mv);
                }
                addMarkers(markerList);
                galleryAdapter.setItems(districtList);
            }
        } finally {
            dataLock.unlock();
        }
    }

    @Override
    public void showMapPoint(MapPoint mapPoint) {
        mapView.setPosition(mapPoint);
    }

    /**
     * Builds a street-level marker: the badge shows the first character of levelText, or nothing
     * when it is empty, coloured by level code. The bean is stored as marker data, which
     * showStreets reads to find the selected item again.
     */
    @NonNull
    public MarkerEntity createMarker(StreetBean edd) {
        String levelText = edd.levelText;
        String cap = TextUtils.isEmpty(levelText) ? "" : levelText.substring(0, 1);
        int markerColor = MarkerIconFactory.colorForLevel(edd.levelCode);
        Bitmap bitmap = MarkerIconFactory.createLevelIcon(context, markerColor, cap, Color.WHITE);
        MarkerEntity mv = EntityConverter.createEntityWithBitmap(
                new MapPoint(edd.latlonPoint.getLatitude(), edd.latlonPoint.getLongitude(), CoordinateType.WGS84), bitmap);
        mv.setTitle(edd.getName());
        mv.setContent(edd.getAddress());
        mv.setData(edd);
        return mv;
    }

    @Override
    public void showDistricts(List<DistrictBean> citys) {
        cityStatList.clear();
        cityStatList.addAll(citys);
        mapView.clearMarkers();
        markerList.clear();
        districtList.clear();
        float firstStage = 3.0F;

        int min = 0;
        int max = 0;
        for (int i = 0; i < cityStatList.size(); i++) {
            DistrictBean stat = cityStatList.get(i);
            if (i == 0) {
                max = stat.num;
                min = stat.num;
            } else {
                if (max < stat.num) max = stat.num;
                if (min > stat.num) min = stat.num;
            }
        }

        // Example: counts 10, 25 and 40 give unit 10, so 25 maps to 1.5 and rounds to tier 2, 10
        // to tier 0 and 40 to tier 3. With one district or equal counts the unit is 0 and every
        // tier stays 0, which avoids dividing by zero.
        int interval = max - min;
        float unit = interval / firstStage;
        for (DistrictBean stat : cityStatList) {
            int level = 0;
            if (unit > 0f) {
                float f = (stat.num - min) / unit;
                level = Math.round(f);
            }
            Bitmap bitmap = MarkerIconFactory.createCityIcon(context, String.valueOf(stat.num), stat.cityName, level);
            // District markers carry no data object, so they are only drill-down targets and never
            // gallery items.
            MarkerEntity mv = EntityConverter.createEntityWithBitmap(
                    new MapPoint(stat.latlon.getLatitude(), stat.latlon.getLongitude(), CoordinateType.WGS84), bitmap);
            mapView.addMarker(mv);
            markerList.add(mv);
        }
    }

    private void addMarkers(List<MarkerEntity> markers) {
        mapView.addMarkers(markers);
    }

    @Override
    public void showEmpty() {
        mapView.clearMarkers();
    }

    @Override
    public void hidePager() {
        // Visibility is changed only when it differs, here and in showPager, so repeated calls
        // leave the layout alone.
        if (pagerGallery.getVisibility() != View.GONE) {
            pagerGallery.setVisibility(View.GONE);
        }
    }

    public void showPager() {
        if (pagerGallery.getVisibility() != View.VISIBLE) {
            pagerGallery.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Selects the gallery item for a marker index. A single item selects 0; otherwise the index is
     * offset by half the adapter count, so if the adapter reported 300 items, index 2 would select
     * 152. An empty list hides the gallery.
     */
    public void selectPosition(int position) {
        int count = districtList.size();
        if (count != 0) {
            showPager();
            if (count == 1) {
                pagerGallery.setSelection(0);
            } else {
                pagerGallery.setSelection(galleryAdapter.getCount() / 2 + position);
            }
        } else {
            hidePager();
        }
    }

    /**
     * Switches only when the chosen provider differs from the current one; any other name is
     * ignored.
     */
    @Override
    public void onMapSelected(String mapName) {
        if ("com.talnodex.sales.baidu.all".equals(mapName)) {
            if (mapType != MapType.BAIDU) {
                switchMapType("com.talnodex.sales.baidu.all");
            }
        } else if ("com.talnodex.sales.gaode".equals(mapName)) {
            if (mapType != MapType.GAODE) {
                switchMapType("com.talnodex.sales.gaode");
            }
        } else if ("com.talnodex.sales.google.all".equals(mapName)) {
            if (mapType != MapType.GOOGLE) {
                switchMapType("com.talnodex.sales.google.all");
            }
        }
    }

    /**
     * On success the choice is saved, mapType is re-read from MapTypeHelper, and the icon and the
     * presenter's location listener follow the new provider. The load listener is re-attached only
     * if the first map never finished loading. On failure only a toast is shown and mapType stays
     * as it was.
     */
    private void switchMapType(final String mapName) {
        mapView.switchMapType(MapTypeHelper.getMapProviderFromName(mapName), null, new FinishListener() {
            @Override
            public void onFinish() {
                UserInfo.getUserInfo().setMapType(mapName);
                mapType = MapTypeHelper.getMapProvider();
                updateSwitchIcon();
                if (!mapLoaded) {
                    mapView.setMapLoadListener(mapLoadListener);
                }
                presenter.setLocationListener(mapType);
            }

            @Override
            public void onError(int code, String description) {
                ToastUtils.show(CustomerDistrictFromNetActivity.this.context, StringResolver.getString(R.string.dituqiehuanshibai));
            }
        });
    }

    @Override
    public void showProgress() {
        // When this activity is hosted inside a parent activity the dialog is attached to the
        // parent; it is non-cancelable so the user waits for hideProgress.
        Activity activity = this;
        if (getParent() != null) {
            activity = getParent();
        }
        LoadingDialog.getInstance(activity).show(StringResolver.getString(R.string.qingshaohou___));
        LoadingDialog.getInstance(activity).setCancelable(false);
    }

    @Override
    public void hideProgress() {
        // Picks the host activity the same way showProgress does, so dismissal goes through the
        // same LoadingDialog.getInstance call.
        Activity activity = this;
        if (getParent() != null) {
            activity = getParent();
        }
        LoadingDialog.getInstance(activity).dismiss();
    }

    @Override
    public void showAddress(String address) {
        // The presenter's address text is shown as a toast and not kept anywhere.
        ToastUtils.show(this, address);
    }
}
