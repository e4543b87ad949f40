/*
 * Shows employees' reported locations on a map, with a swipeable pager of employee cards kept in
 * step with the markers. Locations arrive through setLocations and are held until the map reports
 * it has loaded. After that the camera is fitted, the cards are refilled, and either one avatar
 * marker per employee or one summary marker per city is drawn, depending on the zoom and the
 * show-general flag. Choosing a marker, card or city clears the detail overlays and asks the
 * presenter, taken from the host in onAttach, for that employee's detail; showAccuracyCircle and
 * showPolygon draw the overlays. A provider picked in the selection dialog comes back as an
 * EventBus event, swaps the map and is stored in UserInfo.
 */
package com.talnodex.report.empmap;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnPageChange;
import butterknife.Unbinder;

import com.talnodex.StringResolver;
import com.talnodex.activity.ContactInfoActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.ui.adapter.RecyclingPagerAdapter;
import com.talnodex.config.BuildFlags;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.data.EmployeeField;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.im.chat.ChatLauncher;
import com.talnodex.lib.authority.annotation.AuthorityPage;
import com.talnodex.lib.authority.binding.AuthorityBinder;
import com.talnodex.lib.authority.binding.AuthorityTarget;
import com.talnodex.lib.authority.provider.AuthorityProvider;
import com.talnodex.util.ToastUtils;
import com.talnodex.lib.image.ImageLoadCallback;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.lib_map.InfoWindowAdapter;
import com.talnodex.lib_map.MapView;
import com.talnodex.lib_map.ZoomLevel;
import com.talnodex.lib_map.util.CoordinateType;
import com.talnodex.lib_map.util.MapType;
import com.talnodex.lib_map.entity.CameraPosition;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.lib_map.entity.MarkerEntity;
import com.talnodex.lib_map.entity.overlay.Circle2;
import com.talnodex.lib_map.entity.overlay.Polygon2;
import com.talnodex.lib_map.listener.EntityFilter;
import com.talnodex.lib_map.listener.FinishListener;
import com.talnodex.lib_map.listener.MapLoadedListener;
import com.talnodex.lib_map.listener.MapStatusListener;
import com.talnodex.lib_map.util2.EntityConverter;
import com.talnodex.location.AttendanceView;
import com.talnodex.location.MapSelectDialog;
import com.talnodex.map.nav.MapTypeHelper;
import com.talnodex.report.entity.EmpLocation;
import com.talnodex.report.entity.emptraj.EmpCurrentLocationInfo;
import com.talnodex.report.module.location.EmpTrajDetailActivity;
import com.talnodex.report.util.MarkerIconFactory;
import com.talnodex.treesift.ui.DirectLeaderActivity;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.DensityUtils;
import com.talnodex.util.IntParser;
import com.talnodex.util.PreferenceUtil;
import com.talnodex.util.StringUtils;
import com.talnodex.widget.dialogfragment.CustomDialogFragment;
import com.talnodex.widget.dialogfragment.helper.DialogFragmentUtils;

import com.talnodex.mgm.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmpMapFragment extends EmpBaseFragment implements AttendanceView {

    /**
     * These zoom values come from ZoomLevel. cityZoom is the boundary between city summaries and
     * employee markers. streetZoom is used for a single location and districtZoom for a city
     * holding several.
     */
    private static final float cityZoom = EntityConverter.zoomForLevel(ZoomLevel.CITY);
    private static final float streetZoom = EntityConverter.zoomForLevel(ZoomLevel.STREET);
    private static final float districtZoom = EntityConverter.zoomForLevel(ZoomLevel.DISTRICT);
    @BindView(R.id.mapView) MapView mMapView;
    @BindView(2131493323) ViewPager cardPager;
    @BindView(R.id.tv_switch) TextView tvSwitch;
    private CardPagerAdapter cardAdapter;
    private CustomDialogFragment contactDialog;
    private OnFragmentInteractionListener listener;
    private Unbinder unbinder;
    /**
     * Defaults to 100 when the argument is absent and is passed unchanged to
     * presenter.loadLocationDetail with every selection.
     */
    private int sheet;
    /**
     * Picks the marker icon in getMarkerIconRes and the card text mode in CardPagerAdapter, where
     * 0 or 1 and 3 or 4 are handled.
     */
    private int mapType;
    private boolean needShowGeneral; // 是否显示聚合点
    // 0=聚合点，1=员工标记
    private int displayMode;
    /**
     * Holds the list last given to setLocations or restored from the saved bundle. After a restore
     * it is backed by an array of fixed size.
     */
    private List<EmpLocation> locations;
    private EmpMapPresenter presenter;
    private Polygon2 polygon;
    private Circle2 accuracyCircle;
    /**
     * Keyed by EmpLocation, so lookups depend on its equals and hashCode. Entries are only added,
     * so one marker object is reused across redraws and found again by onPageSelected.
     */
    private Map<EmpLocation, MarkerEntity> markerCache;
    /**
     * Null on first creation. Otherwise it is the saved bundle, handed to mMapView.onCreate in
     * initMap.
     */
    private Bundle mapState;
    /**
     * Set only by the load listener. Until then setLocations stores the list without drawing.
     */
    private boolean mapLoaded;
    private MapType mapProvider;
    /**
     * Kept in a field so switchMapType can attach it again to the new provider's map.
     */
    private MapLoadedListener mapLoadListener;

    /**
     * Fails the attach with a RuntimeException when the host does not implement
     * OnFragmentInteractionListener. Because the presenter is taken here, it is ready before any
     * map callback can use it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
            presenter = listener.getPresenter();
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Each key falls back to its default when missing: sheet 100, type 0, no city
            // summaries.
            sheet = getArguments().getInt("PARAM_SHEET", 100);
            mapType = getArguments().getInt("PARAM_TYPE", 0);
            needShowGeneral = getArguments().getBoolean("PARAM_NEED_SHOW_GENERAL", false);
        }
        markerCache = new HashMap<>();
        // The adapter's mode is fixed to mapType for the fragment's whole life.
        cardAdapter = new CardPagerAdapter(mapType);

        // A one-shot preference resets the stored map type to the default name. The flag is
        // cleared first, so the reset happens only once.
        if (PreferenceUtil.isResetMapTypeNeeded()) {
            PreferenceUtil.setResetMapTypeNeeded(false);
            UserInfo.getUserInfo().setMapType("com.talnodex.sales.gaode");
        }
        if (savedInstanceState != null) {
            mapState = savedInstanceState;
            // Reads back the array written in onSaveInstanceState. A missing value, or a value of
            // another type, leaves locations null, and it then becomes an empty list below.
            Serializable serialLocation = savedInstanceState.getSerializable("key_mData");
            if (serialLocation != null) {
                if (serialLocation instanceof EmpLocation[]) {
                    locations = Arrays.asList((EmpLocation[]) serialLocation);
                }
            }
        }
        if (locations == null) {
            locations = new ArrayList<>();
        }
        // Registration lets onEventMainThread receive MapTypeEvent. It is paired with unregister
        // in onDestroy, not onDestroyView, so it lasts as long as the fragment.
        EventBus.getDefault().register(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_emp_location, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Sets a 10dp gap between cards and keeps two pages on each side alive, so neighbouring
        // cards do not re-inflate while swiping.
        cardPager.setPageMargin(DensityUtils.dip2px(getActivity(), 10f));
        cardPager.setOffscreenPageLimit(2);
        cardPager.setAdapter(cardAdapter);
        // The pager stays hidden until showLocationMarkers finds a non-empty list.
        cardPager.setVisibility(View.INVISIBLE);
        // When the build flag hides the switch, updateSwitchIcon is never called. Otherwise the
        // icon shows the current provider.
        if (BuildFlags.isMapSwitchHidden()) {
            tvSwitch.setVisibility(View.GONE);
        } else {
            updateSwitchIcon();
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after ButterKnife has bound mMapView in onCreateView, because initMap uses it
        // straight away.
        initMap();
    }

    @Override
    public void onResume() {
        // Lifecycle calls go to the map view only while it is bound. It is null before
        // onCreateView and after unbind.
        if (mMapView != null) {
            mMapView.onResume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (mMapView != null) {
            mMapView.onPause();
        }
        super.onPause();
    }

    /**
     * The map is destroyed and the views unbound here. The EventBus registration survives until
     * onDestroy.
     */
    @Override
    public void onDestroyView() {
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The argument keys must match the ones onCreate reads.
     */
    public static EmpMapFragment newInstance(int mapType, int sheet, boolean needShowGeneral) {
        EmpMapFragment fragment = new EmpMapFragment();
        Bundle args = new Bundle();
        args.putInt("PARAM_SHEET", sheet);
        args.putInt("PARAM_TYPE", mapType);
        args.putBoolean("PARAM_NEED_SHOW_GENERAL", needShowGeneral);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * setCompoundDrawables does not size the drawable, so bounds are set to its minimum size
     * first. The icon sits above the text.
     */
    public void updateSwitchIcon() {
        Drawable drawable = ContextCompat.getDrawable(mContext, MapTypeHelper.getMapTypeResId());
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvSwitch.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * The provider is chosen before mMapView.onCreate receives the saved state. Listeners are
     * attached afterwards on the created map.
     */
    private void initMap() {
        mapProvider = MapTypeHelper.getMapProvider();
        mapLoadListener = new MapLoadedListener() {
            @Override
            public void onMapLoaded() {
                // Replays the locations stored by an earlier setLocations call that arrived before
                // the map was ready.
                mapLoaded = true;
                if (!CollectionUtils.isEmpty(locations)) {
                    setLocations(locations);
                }
            }
        };
        mMapView.setMapType(mapProvider);
        mMapView.onCreate(mapState);
        mMapView.setRotateGestureEnable(false);
        mMapView.setZoomControlsEnabled(false);
        mMapView.setMapLoadListener(mapLoadListener);

        mMapView.setCameraMoveListener(new MapStatusListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // Switches modes only when city summaries are enabled and the camera stops on the
                // other side of cityZoom. A zoom exactly equal to cityZoom fails both strict
                // tests, so the mode stays, whereas setLocations uses >= and shows markers at that
                // zoom.
                float zoom = cameraPosition.getZoom();
                if (!needShowGeneral) {
                    return;
                }

                if (zoom > cityZoom && displayMode == 0) {
                    displayMode = 1;
                    // Passes true so the first employee is selected when leaving the summary view.
                    showLocationMarkers(locations, true);
                }
                else if (zoom < cityZoom && displayMode == 1) {
                    displayMode = 0;
                    showCitySummaries(locations);
                }
            }
        });

        mMapView.setMarkerClickListener(new EntityFilter() {
            @Override
            public boolean accept(MarkerEntity marker) {
                // For an employee marker, if its card is elsewhere, changing the page fires
                // onPageSelected, which moves the camera and opens the window. If the card is
                // already current, or getItemPosition gives a negative result, the window is
                // opened here. A city summary marker zooms into that city instead.
                Object data = marker.getData();
                if (data instanceof EmpLocation) {
                    int position = cardAdapter.getItemPosition(data);
                    if (position >= 0 && cardPager.getCurrentItem() != position) {
                        cardPager.setCurrentItem(position);
                    } else {
                        mMapView.showInfoWindow(marker);
                    }
                }else if (data instanceof EmpCurrentLocationInfo.CitySummary) {
                    // 聚合点
                    EmpCurrentLocationInfo.CitySummary source = (EmpCurrentLocationInfo.CitySummary) data;
                    // The presenter filters the current list down to employees in the clicked
                    // city.
                    List<EmpLocation> cityLocations = presenter.getCityLocations(locations, source.getCityCode());
                    CameraPosition cameraPosition = mMapView.getCameraPosition();
                    // One employee gives street zoom and several give district zoom. The camera
                    // centres on the first employee that has coordinates; if none has any, only
                    // the zoom changes.
                    cameraPosition.setZoom(cityLocations.size() == 1 ? streetZoom : districtZoom);
                    for (EmpLocation location : cityLocations) {
                        if (!location.isNoLocation()) {
                            cameraPosition.setPosition(new MapPoint(
                                    IntParser.parseDouble(location.getLatitude()),
                                    IntParser.parseDouble(location.getLongitude()),
                                    CoordinateType.WGS84));
                            break;
                        }
                    }
                    mMapView.setCameraPosition(cameraPosition);
                    if (!cityLocations.isEmpty()) {
                       // Selects the first employee of the city even if it has no location, which
                       // starts its detail load.
                       selectLocation(cityLocations.get(0));
                    }
                    // Passes false because the selection was already made just above, so no second
                    // detail load is triggered.
                    showLocationMarkers(locations, false);
                }
                return true;
            }
        });

        mMapView.setInfoWindowInflater(new InfoWindowAdapter() {
            @Override
            public View getInfoWindow(MarkerEntity markerEntity) {
                // A fresh view is inflated on every call. It shows the title, which is the time
                // and type text, and the snippet, which is the location description, both set in
                // createMarker.
                View view = LayoutInflater.from(getContext()).inflate(R.layout.emp_location_info_window, null, false);
                TextView tvTime = view.findViewById(R.id.tv_time);
                tvTime.setText(markerEntity.getTitle());
                TextView tvPoi = view.findViewById(R.id.tv_poi);
                tvPoi.setText(markerEntity.getSnippet());
                return view;
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Written before super so the list is in the same bundle that onCreate later reads under
        // key_mData.
        outState.putSerializable("key_mData", locations.toArray(new EmpLocation[0]));
        super.onSaveInstanceState(outState);
        if (mMapView != null) {
            mMapView.onSaveInstanceState(outState);
        }
    }

    private void openTrajectoryDetail(EmpLocation info) {
        EmpTrajDetailActivity.start(mContext, info.getEmployeeCode());
    }


    /**
     * The list is stored before the loaded check, so the map load listener can draw it later.
     */
    public void setLocations(List<EmpLocation> locations) {
        this.locations = locations;
        if (!mapLoaded) {
            return;
        }
        fitCameraToLocations(locations);
        cardAdapter.setData(locations);
        if (!needShowGeneral) {
            showLocationMarkers(locations, true);
        } else {
            // With summaries enabled, zoom at or above cityZoom draws employee markers and lower
            // zoom draws city summaries. In the summary case the cards are still filled but the
            // pager stays hidden.
            float zoom = mMapView.getZoom();
            if (zoom >= cityZoom) {
                showLocationMarkers(locations, true);
            } else {
                showCitySummaries(locations);
            }
        }
    }

    @Override
    public int getLocationCount() {
        return cardAdapter != null ? cardAdapter.getCount() : 0;
    }

    /**
     * With two or more locations, zooms to span only those that have coordinates. For example,
     * three entries with one marked as having no location send two points. With one location only
     * the zoom changes, not the centre, and an empty list leaves the camera alone.
     */
    private void fitCameraToLocations(List<EmpLocation> locations) {
        if (locations.size() > 1) {
            List<MapPoint> points = new ArrayList<>();
            for (EmpLocation info : locations) {
                if (!info.isNoLocation()) {
                    points.add(new MapPoint(IntParser.parseDouble(info.getLatitude()), IntParser.parseDouble(info.getLongitude()), CoordinateType.WGS84));
                }
            }
            mMapView.zoomToSpan(points, 15);
        } else if (locations.size() == 1) {
            mMapView.setZoom(streetZoom);
        }
    }

    /**
     * Clearing the map also removes any city summary markers. Each employee with coordinates gets
     * its cached or new marker, and an avatar load starts again on every redraw.
     */
    private void showLocationMarkers(List<EmpLocation> locations, boolean needSelectDefault) {
        displayMode = 1;
        if (locations == null) {
            locations = new ArrayList<>();
        }
        if (!locations.isEmpty()) {
            cardPager.setVisibility(View.VISIBLE);
        } else {
            cardPager.setVisibility(View.INVISIBLE);
        }

        // The map is cleared before the default selection, so overlays drawn for that selection
        // are not wiped by this clear.
        mMapView.clear();
        if(!locations.isEmpty() && needSelectDefault){
            selectLocation(locations.get(0));
        }
        for (int i = 0; i < locations.size(); i++) {
            EmpLocation information = locations.get(i);
            if (!information.isNoLocation()) {
                MarkerEntity marker = getOrCreateMarker(information);
                mMapView.addMarker(marker);
                loadEmployeeAvatar(information.getEmployeeCode(), marker, false);
            }
        }
    }

    /**
     * Hides the cards and removes overlays and all markers before adding one marker per city.
     */
    private void showCitySummaries(List<EmpLocation> locations) {
        displayMode = 0;
        cardPager.setVisibility(View.INVISIBLE);
        clearOverlays();
        mMapView.clear();

        // Each marker bitmap shows the city name and its employee count. The summary is set as the
        // marker's data, so the click handler can tell it apart from EmpLocation markers.
        for (EmpCurrentLocationInfo.CitySummary city : presenter.getCitySummaries(locations)) {
            Bitmap markerBitmap = MarkerIconFactory.createCityMarker(getContext(), city.getCityName(), String.valueOf(city.getNum()));
            MapPoint point = new MapPoint(IntParser.parseDouble(city.getLat()),
                    IntParser.parseDouble(city.getLon()), CoordinateType.WGS84);
            MarkerEntity marker = new MarkerEntity(point, markerBitmap);
            marker.setData(city);
            mMapView.addMarker(marker);
        }
    }

    /**
     * Removes only the most recent circle and polygon. The fields are not reset afterwards, so a
     * later call removes the same objects again.
     */
    private void clearOverlays() {
        if (accuracyCircle != null) {
            mMapView.removeCircle(accuracyCircle);
        }
        if (polygon != null) {
            mMapView.removePolygon(polygon);
        }
    }

    /**
     * The avatar loads asynchronously, with an empty URL when the employee code is unknown. On
     * success the decoded bitmap is used, or the default icon if decoding gives null.
     */
    private void loadEmployeeAvatar(final String employeeCode, final MarkerEntity marker, final boolean select) {
        final Context context = getContext();

        final int size = DensityUtils.dip2px(getContext(), 36);

        // The default avatar is chosen from the employee name, which is empty when the code is not
        // found.
        final int defaultAvatar = StringUtils.getDefaultAvatar(getEmployeeNameByCode(employeeCode));
        Employee employee = EmployeeManager.getInstance().getEmployee(EmployeeField.USER_CODE, employeeCode);
        ImageLoader.with(this)
                .load(employee!=null?employee.getAvatarUrl():"")
                .into(new ImageLoadCallback<File>() {
                    @Override
                    public void onStart() { }

                    @Override
                    public void onFailure(Exception e) {
                        if (select && mMapView.containsMarker(marker)) {
                            mMapView.showInfoWindow(marker);
                        }
                    }

                    @Override
                    public void onSuccess(File resource) {
                        // A null file leaves the default icon that createMarker set.
                        if (resource == null) {
                            return;
                        }
                        Bitmap avatarBitmap = BitmapFactory.decodeFile(resource.getAbsolutePath());
                        // The callback may arrive after the map was cleared or switched to
                        // summaries. The icon is applied only while employee markers are shown and
                        // this marker is still on the map.
                        if (displayMode == 1 && mMapView.containsMarker(marker)) {
                            if (avatarBitmap != null) {
                                marker.setIcon(MarkerIconFactory.createAvatarMarker(context, getMarkerIconRes(), avatarBitmap, size));
                                mMapView.updateMarker(marker);
                            } else {
                                marker.setIcon(MarkerIconFactory.createDefaultMarker(context, getMarkerIconRes(), defaultAvatar, size));
                                mMapView.updateMarker(marker);
                            }

                            if (select) {
                                mMapView.showInfoWindow(marker);
                            }
                        }
                    }
                });
    }


    /**
     * Returns an empty string when no employee matches the code.
     */
    private String getEmployeeNameByCode(String employeeCode) {
        Employee employee = EmployeeManager.getInstance().getEmployee(EmployeeField.USER_CODE, employeeCode);
        return employee != null ? employee.getName() : "";
    }

    /**
     * Types 0 and 3 use the normal icon, 1 and 4 the abnormal icon, and any other type the generic
     * location icon.
     */
    private int getMarkerIconRes() {
        switch (mapType) {
            case 0:
            case 3:
                return R.drawable.form_locationab_normal;

            case 1:
            case 4:
                return R.drawable.form_locationab_abnormalpng;

            default:
                return R.drawable.location;
        }
    }

    private void cacheMarker(EmpLocation location, MarkerEntity marker) {
        markerCache.put(location, marker);
    }

    private MarkerEntity getCachedMarker(EmpLocation location) {
        return markerCache.get(location);
    }

    /**
     * The same EmpLocation always gets back the same marker object. Putting an already cached
     * marker again changes nothing.
     */
    private MarkerEntity getOrCreateMarker(EmpLocation location) {
        MarkerEntity marker = getCachedMarker(location);
        if (marker == null) {
            marker = createMarker(location);
        }
        cacheMarker(location, marker);
        return marker;
    }

    /**
     * The position is parsed from the latitude and longitude strings as WGS84. The marker starts
     * with the default avatar icon until loadEmployeeAvatar replaces it.
     */
    private MarkerEntity createMarker(EmpLocation location) {
        int size = DensityUtils.dip2px(getContext(), 36);
        int defaultAvatar = StringUtils.getDefaultAvatar(getEmployeeNameByCode(location.getEmployeeCode()));
        MarkerEntity marker = new MarkerEntity();
        marker.setPosition(new MapPoint(
                IntParser.parseDouble(location.getLatitude()),
                IntParser.parseDouble(location.getLongitude()),
                CoordinateType.WGS84));
        // Gives a title such as "<time> | <type text>", which the info window shows on its first
        // line.
        marker.setTitle(location.getLocationTime() + " | " + getLocationTypeText(location));
        marker.setSnippet(location.getLocationDesc());

        Bitmap defaultIcon = MarkerIconFactory.createDefaultMarker(SOSApplication.getAppContext(), getMarkerIconRes(), defaultAvatar, size);
        marker.setIcon(defaultIcon);
        marker.setData(location);
        return marker;
    }

    /**
     * Type "1" gives the accurate text and "2" the rough text. "0" and any other value give the
     * no-location text.
     */
    private String getLocationTypeText(EmpLocation info) {
        String url;
        switch (info.getLocationType()) {
            case "1":
                url = getString(R.string.emp_location_type_accurate);
                break;
            case "2":
                url = getString(R.string.emp_location_type_rough);
                break;
            case "0":
            default:
                url = getString(R.string.emp_location_type_none);
                break;
        }
        return url;
    }

    /**
     * Keeps its own copy of the list, so its count and positions change only through setData.
     */
    private class CardPagerAdapter extends RecyclingPagerAdapter {
        private int mode;
        private List<EmpLocation> locations = new ArrayList<>();

        public CardPagerAdapter(int mode) {
            this.mode = mode;
        }

        /**
         * Clears and refills the copy, then notifies the pager so pages are rebuilt.
         */
        void setData(List<EmpLocation> locations){
            this.locations.clear();
            this.locations.addAll(locations);
            notifyDataSetChanged();
        }

        private EmpLocation getLocation(int i) {
            return locations.get(i);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returns the card index for a location the adapter holds, and otherwise the
            // superclass answer. The marker click handler treats any negative result as not found.
            int position = locations.indexOf(object);
            return position == -1 ? super.getItemPosition(object) : position;
        }

        @Override
        public int getCount() {
            return locations.size();
        }

        /**
         * Recycled views reuse the ViewHolder stored in their tag. New holders get the activity's
         * AuthorityProvider so the annotated button can be bound.
         */
        @Override
        protected View createPageView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.emp_location_card_item, parent, false);
                holder = new ViewHolder(convertView, AuthorityProvider.get(getActivity()));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            EmpLocation location = getLocation(position);
            holder.bind(location);
            // Modes 0 and 1 show the offline label and time, and modes 3 and 4 the outside-fence
            // label and time. No other mode sets these two fields here.
            if (mode == 0
                    || mode == 1) {
                holder.tvState.setText(R.string.emp_location_card_lost_total);
                holder.tvLostTime.setText(location.getOfflineShowTime());
            } else if (mode == 3
                    || mode == 4) {
                holder.tvState.setText(R.string.emp_location_card_out_fence);
                holder.tvLostTime.setText(location.getOuterFenceShowTime());
            }
            return convertView;
        }
    }

    /**
     * Pans to the cached marker at the current zoom and opens its window. A card without a
     * location hides the window instead. In both cases the employee is selected, which clears
     * overlays and loads detail.
     */
    @SuppressWarnings("unused")
    @OnPageChange(2131493323)
    public void onPageSelected(int position){
        EmpLocation location = cardAdapter.getLocation(position);
        if (!location.isNoLocation()) {
            MarkerEntity marker = getCachedMarker(location);
            if (marker != null) {
                mMapView.moveTo(marker.getPosition(), mMapView.getZoom());
                mMapView.showInfoWindow(marker);
            }
        } else {
            mMapView.hideInfoWindow();
        }
        selectLocation(location);
    }

    /**
     * Binds one card's views. Its buttons act on whichever location was last passed to bind.
     */
    class ViewHolder {
        @BindView(R.id.tv_name) TextView tvName;
        @BindView(R.id.tv_dept) TextView tvDept;
        @BindView(R.id.tv_no_location) TextView tvNoLocation;
        @BindView(R.id.tv_state) TextView tvState;
        @BindView(R.id.tv_lost_time) TextView tvLostTime;

        /**
         * Names the page that AuthorityBinder uses for the permission binding of this button.
         */
        @AuthorityPage("com.talnodex.im.chatting.view.ChatActivity")
        @BindView(R.id.btn_contact_info) View btnContactInfo;

        EmpLocation location;
        /**
         * Each holder owns one listener that bind updates, so the shared contact dialog acts on
         * the card that opened it.
         */
        private ContactClickListener clickListener;

        ViewHolder(View view, AuthorityTarget target) {
            ButterKnife.bind(this, view);
            AuthorityBinder.bind(this, target);
            clickListener = new ContactClickListener();
        }

        public void bind(EmpLocation location) {
            this.location = location;
            clickListener.setLocation(location);
            tvName.setText(location.getEmployeeName());
            tvDept.setText(location.getDeptName());
            tvNoLocation.setVisibility(location.isNoLocation() ? View.VISIBLE : View.GONE);
        }

        @OnClick({R.id.btn_show_path,
                R.id.btn_contact_him,
                R.id.btn_contact_info})
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.btn_contact_him) {
                showContactDialog();
            } else if (id == R.id.btn_contact_info) {
                Employee employee = EmployeeManager.getInstance().getEmployee(EmployeeField.USER_CODE, location.getEmployeeCode());
                if (employee != null) {
                    ContactInfoActivity.start(mContext, employee.getName());
                }
            } else if (id == R.id.btn_show_path) {
                openTrajectoryDetail(location);
            }
        }

        /**
         * One dialog is created lazily and shared by all cards. Showing it again swaps in this
         * card's listener. Nothing happens while it is already visible.
         */
        private void showContactDialog() {
            if (contactDialog == null) {
                contactDialog = DialogFragmentUtils.showCustomDialogWithLayout(
                        getFragmentManager(),
                        R.layout.emp_location_contact_dialog,
                        clickListener,
                        new int[]{R.id.tv_chat,
                                R.id.tv_phone,
                                R.id.tv_phone_boss,
                                R.id.tv_cancel});
            } else if (!contactDialog.isVisible()) {
                contactDialog.setClickListener(clickListener);
                contactDialog.show(getFragmentManager(), "CustomDialogFragment");
            }
        }

    }

    /**
     * Handles the contact dialog's chat, phone, leader and cancel views for the location last set.
     */
    private class ContactClickListener implements View.OnClickListener {

        EmpLocation location;

        public void setLocation(EmpLocation location) {
            this.location = location;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.tv_chat) {
                ChatLauncher.start(mContext, location.getEmployeeCode());
            } else if (id == R.id.tv_phone) {
                Employee employee = EmployeeManager.getInstance().getEmployee(EmployeeField.USER_CODE, location.getEmployeeCode());
                if (employee != null) {
                    // ACTION_CALL places the call directly rather than opening the dialer, which
                    // on Android needs the CALL_PHONE permission.
                    Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + employee.getTel()));
                    startActivity(i);
                }
            } else if (id == R.id.tv_phone_boss) {
                DirectLeaderActivity.start(mContext, location.getEmployeeCode());
            } else if (id == R.id.tv_cancel) {
                if (contactDialog != null && contactDialog.isVisible()) {
                    // Dismissing while allowing state loss avoids an exception if the state was
                    // already saved.
                    contactDialog.dismissAllowingStateLoss();
                }
            }
        }
    }

    /**
     * Old circle and polygon are removed before detail is requested for this employee and sheet.
     */
    private void selectLocation(EmpLocation empLocation) {
        clearOverlays();
        presenter.loadLocationDetail(empLocation.getEmployeeCode(), sheet);
    }

    /**
     * Kept in a field so the next selection's clearOverlays can remove it.
     */
    public void showAccuracyCircle(MapPoint point, double radius) {
        accuracyCircle = new Circle2(point, radius);
        accuracyCircle.setFillColor(StringResolver.getColor(R.color.map_circle_fill));
        accuracyCircle.setStrokeColor(StringResolver.getColor(R.color.map_circle_stroke));
        accuracyCircle.setStrokeWidth(2);
        mMapView.addCircle(accuracyCircle);
    }

    /**
     * A null or empty list draws nothing and leaves the previous polygon reference in place.
     */
    public void showPolygon(List<MapPoint> points) {
        if (!CollectionUtils.isEmpty(points)) {
            polygon = new Polygon2(points);
            polygon.setStrokeWidth(2);
            polygon.setStrokeColor(StringResolver.getColor(R.color.map_polygon_stroke));
            polygon.setFillColor(StringResolver.getColor(R.color.map_polygon_fill));
            mMapView.addPolygon(polygon);
        }
    }

    /**
     * Posts an event instead of switching directly. onEventMainThread picks it up on the main
     * thread.
     */
    @Override
    public void onMapSelected(String uri) {
        EventBus.getDefault().post(new MapTypeEvent(uri));
    }

    public void onEventMainThread(MapTypeEvent event) {
        if (event != null) {
            handleMapTypeEvent(event.mapTypeName);
        }
    }

    /**
     * Each of the three recognised names maps to one MapType. A switch happens only when the new
     * provider differs from the current one, and any other name is ignored.
     */
    public void handleMapTypeEvent(String mapTypeName) {
        if ("com.talnodex.sales.baidu.all".equals(mapTypeName)) {
            if (mapProvider != MapType.BAIDU) {
                switchMapType("com.talnodex.sales.baidu.all");
            }
        } else if ("com.talnodex.sales.gaode".equals(mapTypeName)) {
            if (mapProvider != MapType.GAODE) {
                switchMapType("com.talnodex.sales.gaode");
            }
        } else if ("com.talnodex.sales.google.all".equals(mapTypeName)) {
            if (mapProvider != MapType.GOOGLE) {
                switchMapType("com.talnodex.sales.google.all");
            }
        }
    }

    /**
     * The choice is saved, the provider field re-read and the icon refreshed only after the map
     * view reports success. On error a toast is shown and the stored type stays the same.
     */
    private void switchMapType(final String mapTypeName) {
        mMapView.switchMapType(MapTypeHelper.getMapProviderFromName(mapTypeName), null, new FinishListener() {
            @Override
            public void onFinish() {
                UserInfo.getUserInfo().setMapType(mapTypeName);
                mapProvider = MapTypeHelper.getMapProvider();
                updateSwitchIcon();
                // If the map never finished loading, the load listener is attached again so the
                // new map still draws the pending locations.
                if (!mapLoaded) {
                    mMapView.setMapLoadListener(mapLoadListener);
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                ToastUtils.show(mContext, StringResolver.getString(R.string.dituqiehuanshibai));
            }
        });

    }

    /**
     * The host supplies the presenter that this fragment uses for city grouping and detail
     * loading.
     */
    public interface OnFragmentInteractionListener {
        EmpMapPresenter getPresenter();
    }

    @SuppressWarnings("unused")
    @OnClick({R.id.tv_switch, R.id.btn_zoom_in, R.id.btn_zoom_out})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_switch) {
            MapSelectDialog fragment = new MapSelectDialog();
            fragment.show(getChildFragmentManager(), "mapselect");
            fragment.setCancelable(false);

        } else if (id == R.id.btn_zoom_in) {
            mMapView.zoomIn();

        } else if (id == R.id.btn_zoom_out) {
            mMapView.zoomOut();

        }
    }
}
