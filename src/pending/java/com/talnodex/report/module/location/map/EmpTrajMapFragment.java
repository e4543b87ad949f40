/*
 * Shows an employee's trajectory on a map whose provider can be switched at runtime. Trajectory
 * details arrive through onTrajectoryLoaded, and the map signals readiness through its load
 * listener; whichever of the two happens last triggers drawTrajectory. Drawing first trims
 * unlocated entries from both ends. It then turns each remaining timeline entry into markers and,
 * where it has several points, a polyline, and zooms to all of the points. Finally it clears the
 * old overlays and asks the presenter to load customers. Circle and polygon overlays and customer
 * markers are added through public methods, and the presenter comes from the host activity.
 */
package com.talnodex.report.module.location.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.config.BuildFlags;
import com.talnodex.customer.page.detail.CustomerDetailActivity;
import com.talnodex.data.UserInfo;
import com.talnodex.deprecated._customernew.entity.CustomerModel;
import com.talnodex.fragment.BaseFragment;
import com.talnodex.util.ToastUtils;
import com.talnodex.lib_map.InfoWindowAdapter;
import com.talnodex.lib_map.MapView;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.lib_map.entity.MarkerEntity;
import com.talnodex.lib_map.entity.style.ColorStyle;
import com.talnodex.lib_map.entity.style.PolylineEntity;
import com.talnodex.lib_map.entity.overlay.Circle2;
import com.talnodex.lib_map.entity.overlay.Polygon2;
import com.talnodex.lib_map.listener.FinishListener;
import com.talnodex.lib_map.listener.MapLoadedListener;
import com.talnodex.lib_map.listener.ResultListener;
import com.talnodex.lib_map.util.CoordinateType;
import com.talnodex.lib_map.util.MapType;
import com.talnodex.lib_map.util2.EntityConverter;
import com.talnodex.location.AttendanceView;
import com.talnodex.location.MapSelectDialog;
import com.talnodex.map.nav.MapTypeHelper;
import com.talnodex.mgm.R;
import com.talnodex.report.entity.emptraj.EmpTrajectoryDetails;
import com.talnodex.report.module.location.presenter.EmpTrajPresenter;
import com.talnodex.report.util.MarkerIconFactory;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.IntParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as both the AttendanceView and the EmpTrajPresenter.timelist receiver; onTrajectoryLoaded,
 * onWarning and onMapSelected are the callbacks that override those interfaces.
 */
public class EmpTrajMapFragment extends BaseFragment implements AttendanceView, EmpTrajPresenter.timelist {


    /**
     * Bound by ButterKnife in onCreateView and set to null again by unbind, which is why the
     * lifecycle forwards below check it for null.
     */
    @BindView(R.id.map_view)
    MapView mMapView;
    private Unbinder unbinder;
    /**
     * Kept from onCreate so that initMap can hand it to mMapView.onCreate; it stays null on a
     * fresh start.
     */
    private Bundle savedState;
    private EmpTrajectoryDetails trajectoryDetails;
    /**
     * Set to true only by the map load listener. While it is false, onTrajectoryLoaded only stores
     * the data and the listener draws it later.
     */
    private boolean mapReady;
    /**
     * True after a draw that produced no points, so the next circle or polygon overlay becomes the
     * zoom target instead; drawTrajectory sets it back to false when it zooms to points.
     */
    private boolean shouldZoomOnDraw = false;
    /**
     * Taken from the host activity in onActivityCreated, or fetched lazily by ensurePresenter if a
     * draw runs first.
     */
    private EmpTrajPresenter presenter;
    private Polygon2 polygonOverlay;
    private Circle2 circleOverlay;
    private MapType mapType;
    /**
     * Kept in a field so that switchMapType can register it again on a map that has not loaded
     * yet.
     */
    private MapLoadedListener mapLoadListener;
    /**
     * Built on the first showCustomerMarkers call and reused after that; removeCustomerMarkers
     * takes the markers off the map but keeps the list.
     */
    private List<MarkerEntity> customerMarkers = new ArrayList<>();
    /**
     * Resolved by the view binding; red styles dotted polylines and green styles solid ones.
     */
    @BindColor(R.color.main_red)
    int red;
    @BindColor(R.color.green)
    int green;

    @BindView(R.id.tv_switch)
    TextView tvSwitch;
    @BindView(R.id.tv_show_custom)
    CheckBox tvShowCustom;

    public EmpTrajMapFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a non-null bundle is stored, so a fresh start leaves savedState null.
        if (savedInstanceState != null){
            this.savedState = savedInstanceState;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_emp_traj_map, container, false);
        // Kept so that onDestroyView can release the bindings.
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initMap uses the bound tvSwitch and mMapView, so it can run only after onCreateView has
        // bound them.
        initMap();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fails at once if the host cannot supply the presenter this fragment depends on.
        if (!(activity instanceof OnFragmentInteractionListener)) {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
        this.presenter = ((OnFragmentInteractionListener) activity).getPresenter();
    }

    @Override
    public void onResume() {
        // Map lifecycle calls are forwarded only while the view is bound.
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

    @Override
    public void onDestroyView() {
        if (mMapView != null) {
            // The map is destroyed before unbind because unbind sets mMapView to null.
            mMapView.onDestroy();
        }
        unbinder.unbind();
        super.onDestroyView();
    }

    /**
     * Creates a new instance of this fragment with empty arguments.
     *
     * @return A new instance of EmpTrajMapFragment.
     */
    public static EmpTrajMapFragment newInstance() {
        EmpTrajMapFragment fragment = new EmpTrajMapFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }



    public void updateSwitchIcon(){
        // The icon reflects the provider chosen in MapTypeHelper. Bounds are set explicitly
        // because setCompoundDrawables draws nothing for a drawable without bounds.
        Drawable drawable = ContextCompat.getDrawable(activity, MapTypeHelper.getMapTypeResId());
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvSwitch.setCompoundDrawables(null, drawable, null, null);
    }

    private void initMap() {
        if (BuildFlags.isMapSwitchHidden()) {
            tvSwitch.setVisibility(View.GONE);
        } else {
            updateSwitchIcon();
        }

        // A newly created map has not loaded yet; a trajectory that arrives before then waits in
        // trajectoryDetails.
        mapReady = false;
        mapType = MapTypeHelper.getMapProvider();
        mapLoadListener = new MapLoadedListener() {
            @Override
            public void onMapLoaded() {
                mapReady = true;
                if (trajectoryDetails != null) {
                    // Draws data that arrived before the map finished loading.
                    drawTrajectory(trajectoryDetails);
                }
            }
        };
        mMapView.setMapType(mapType);
        mMapView.onCreate(savedState);
        mMapView.setRotateGestureEnable(false);
        mMapView.setZoomControlsEnabled(false);

        mMapView.setMapLoadListener(mapLoadListener);

        // Inflates a fresh info window for each marker; its content depends on the type of the
        // marker's attached data.
        mMapView.setInfoWindowInflater(new InfoWindowAdapter() {
            @Override
            public View getInfoWindow(MarkerEntity marker) {
                View view = LayoutInflater.from(mActivity).inflate(R.layout.emp_traj_map_info_window, null, false);
                TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
                tvTitle.setText(marker.getTitle());
                TextView tvDesc = (TextView) view.findViewById(R.id.tv_desc);
                TextView tvDesc2 = (TextView) view.findViewById(R.id.tv_desc2);
                TextView tvDesc3 = (TextView) view.findViewById(R.id.tv_desc3);
                ImageView tvIcon = (ImageView) view.findViewById(R.id.tv_icon);
                Object data = marker.getData();
                // Customer markers show their snippet, which is the customer address, in the third
                // line together with the icon.
                if (data instanceof CustomerModel) {
                    tvDesc3.setText(marker.getSnippet());
                    tvDesc3.setVisibility(View.VISIBLE);
                    tvIcon.setVisibility(View.VISIBLE);
                } else if (data instanceof EmpTrajectoryDetails.TimelineBean) {
                    EmpTrajectoryDetails.TimelineBean timelineBean = (EmpTrajectoryDetails.TimelineBean) data;
                    tvDesc.setText(marker.getSnippet());
                    tvDesc.setVisibility(View.VISIBLE);

                    // Adds a line with the device-change count only for entries that report a
                    // device change.
                    if (timelineBean.hasChangeDevice()) {
                        tvDesc2.setText(getString(R.string.emp_traj_map_change_device,
                                timelineBean.getChangeDeviceCount()));
                        tvDesc2.setVisibility(View.VISIBLE);
                    }
                }
                // The close button hides the window rather than just dismissing the view.
                View close = view.findViewById(R.id.iv_close);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        mMapView.hideInfoWindow();
                    }
                });

                return view;
            }
        });

        // Only customer markers react to a tap on the info window; timeline markers carry
        // TimelineBean data and are ignored here.
        mMapView.setInfoWindowClickListener(new ResultListener() {
            @Override
            public void onResult(MarkerEntity result) {
                Object data = result.getData();
                if (data instanceof CustomerModel) {
                    CustomerModel eachData = (CustomerModel) data;
                    openCustomerDetail(eachData);
                }
            }
        });
    }

    /**
     * Builds one polyline per entry that has two or more points, and collects every entry's points
     * into a single list used for the zoom.
     */
    private void drawTrajectory(EmpTrajectoryDetails trajectoryDetails) {
        // Covers a draw that runs before onActivityCreated has set the presenter, by asking the
        // context instead.
        ensurePresenter();
        List<EmpTrajectoryDetails.TimelineBean> timelineBeans = trajectoryDetails.getTimelineClone();

        trimStationaryEnds(timelineBeans);

        List<MapPoint> allPoints = new ArrayList<>();
        List<PolylineEntity> polylines = new ArrayList<>();
        for (int i = 0; i < timelineBeans.size(); i++) {
            EmpTrajectoryDetails.TimelineBean eachData = timelineBeans.get(i);
            // Entries without point ids get neither markers nor lines. If the last entry in the
            // trimmed list is one of these, no marker gets the end icon.
            if (eachData.getPointIdList() == null || eachData.getPointIdList().size() == 0) {
                continue;
            }
            if (presenter != null) {
                List<MarkerEntity> locationsForPoints = presenter.getTimelineMarkers(eachData);
                if (locationsForPoints.size() > 0) {
                    List<MapPoint> mapPoints = EntityConverter.toMapPoints(locationsForPoints);
                    // Collected on each pass, so the zoom covers every entry that produced
                    // markers.
                    allPoints.addAll(mapPoints);

                    if (mapPoints.size() > 1) {
                        // An entry with location status "0" and exactly two markers is drawn as a
                        // red dotted line; any other entry with more than one point is drawn solid
                        // green. Both use width 13.
                        if ("0".equals(eachData.getLocationStatus()) && locationsForPoints.size() == 2) {
                            polylines.add(new PolylineEntity().setPoints(mapPoints)
                                    .setStyle(new ColorStyle(red).setWidth(13).setDotted(true)));
                        } else {
                            polylines.add(new PolylineEntity().setPoints(mapPoints)
                                    .setStyle(new ColorStyle(green).setWidth(13)));
                        }
                    }
                }
                // The flags come from the entry's position in the trimmed list, so a single entry
                // gets both first and last set to true.
                addTimelineMarker(i == 0, i == timelineBeans.size() - 1, eachData);
            }
        }
        mMapView.addPolylines(polylines);

        // With points, the map zooms to them at level 15. Without points, zooming is left to the
        // next overlay drawn.
        if (!CollectionUtils.isEmpty(allPoints)) {
            mMapView.zoomToPoints(allPoints, 15);
            shouldZoomOnDraw = false;
        } else {
            shouldZoomOnDraw = true;
        }

        // Runs on every draw, so each redraw replaces the overlays and reloads the customers.
        showSummary(trajectoryDetails);
    }

    private void showSummary(EmpTrajectoryDetails trajectoryDetails) {
        clearOverlays();
        // Loads customers for the employee code taken from the trajectory summary.
        this.presenter.loadCustomers(trajectoryDetails.getSummary().getEmployeeCode());
    }

    private void clearOverlays() {
        // Each overlay is removed only if one has been drawn before.
        if (circleOverlay != null) {
            mMapView.removeOverlay(circleOverlay);
        }
        if (polygonOverlay != null) {
            mMapView.removeOverlay(polygonOverlay);
        }
    }

    @OnCheckedChanged(R.id.tv_show_custom)
    public void onCheckChanged(boolean checked) {
        if (checked) {
            tvShowCustom.setText(R.string.emp_traj_map_hide_custom);
        } else {
            tvShowCustom.setText(R.string.emp_traj_map_show_custom);
        }
        this.presenter.setShowCustomers(checked);
    }

    private void openCustomerDetail(CustomerModel customerModel) {
        CustomerDetailActivity.startByCode(getContext(), customerModel.getCode());
    }

    @Override
    public void onTrajectoryLoaded(EmpTrajectoryDetails result, double minlat, double minLgt) {
        trajectoryDetails = result;
        if (mapReady) {
            drawTrajectory(trajectoryDetails);
        }
    }

    private void ensurePresenter() {
        if (presenter == null) {
            try {
                // Asks getContext rather than the activity field, since this may run before
                // onActivityCreated has set the presenter.
                if (getContext() instanceof OnFragmentInteractionListener) {
                    presenter = ((OnFragmentInteractionListener) getContext()).getPresenter();
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Gives each entry at most one icon: the start icon for the first, the end icon for the last,
     * and for middle entries only stop or device-change icons. An entry that is both first and
     * last gets two markers: an end marker from this block and a start marker below.
     */
    private void addTimelineMarker(boolean first, boolean last, EmpTrajectoryDetails.TimelineBean eachData) {
        Bitmap icon = null;
        if (first && last) {
            // Passing true to getTimelineMarker is the variant used for end markers.
            MarkerEntity endMarker = presenter.getTimelineMarker(eachData, true);
            if (endMarker != null) {
                endMarker.setIcon(MarkerIconFactory.createIcon(getContext(), R.drawable.form_map_end, ""));
                mMapView.addMarker(endMarker);
            }
        }
        if (first) {
            icon = MarkerIconFactory.createIcon(getContext(), R.drawable.form_map_start, "");
        } else if (last) {
            icon = MarkerIconFactory.createIcon(getContext(), R.drawable.form_map_end, "");
        } else {
            // Status "0" always gets a marker: the phone stop icon when the device changed,
            // otherwise the plain stop icon.
            if ("0".equals(eachData.getMoveStatus())) { //静止
                if (eachData.hasChangeDevice()) {
                    // These icons are decoded directly from resources instead of being built with
                    // MarkerIconFactory.
                    icon = BitmapFactory.decodeResource(getResources(), R.drawable.form_map_stop_iphone);
                } else {
                    icon = MarkerIconFactory.createIcon(getContext(), R.drawable.form_map_stop, "");
                }
            } else { //移动中
                // A moving entry without a device change keeps a null icon, so no marker is added
                // for it.
                if (eachData.hasChangeDevice()) {
                    icon = BitmapFactory.decodeResource(getResources(), R.drawable.form_map_change);
                }
            }
        }
        if (icon != null) {
            // last && !first is true only for a last entry that is not also first, which matches
            // the end-marker call above. For example, a lone entry passes false and gets the start
            // icon here.
            MarkerEntity markerEntity = presenter.getTimelineMarker(eachData, last && !first);
            if (markerEntity != null) {
                markerEntity.setIcon(icon);
                mMapView.addMarker(markerEntity);
            }
        }
    }

    /**
     * 去除轨迹开始和结束的未定位数据
     */
    private void trimStationaryEnds(List<EmpTrajectoryDetails.TimelineBean> timelineBeans) {
        //从头开始删除未定位的数据
        Iterator<EmpTrajectoryDetails.TimelineBean> iterator = timelineBeans.iterator();
        // Head pass: removes leading entries that have location status "0" and no point ids, and
        // stops at the first entry that fails the test. For example, the sequence 0-empty,
        // 0-empty, 1, 0-empty becomes 1, 0-empty.
        while (iterator.hasNext()) {
            EmpTrajectoryDetails.TimelineBean eachData = iterator.next();
            if ("0".equals(eachData.getLocationStatus())
                    && (eachData.getPointIdList() == null || eachData.getPointIdList().size() == 0)) {
                iterator.remove();
            } else {
                break;
            }
        }
        //从尾部开始删除未定位的数据
        for (int i = timelineBeans.size() - 1; i >= 1; i--) {
            // Tail pass: it stops at index 1, so index 0 is never removed here. Continuing the
            // example, 1, 0-empty becomes 1.
            EmpTrajectoryDetails.TimelineBean eachData = timelineBeans.get(i);
            if ("0".equals(eachData.getLocationStatus())
                    && (eachData.getPointIdList() == null || eachData.getPointIdList().size() == 0)) {
                timelineBeans.remove(i);
            } else {
                break;
            }
        }
    }

    /**
     * The reference is kept so that clearOverlays can remove this circle on the next draw. The map
     * zooms to it only when the last trajectory draw had no points.
     */
    public void drawCircle(MapPoint baiduPoint, double radius) {
        circleOverlay = new Circle2(baiduPoint, radius);
        circleOverlay.setFillColor(StringResolver.getColor(R.color.map_circle_fill));
        circleOverlay.setStrokeColor(StringResolver.getColor(R.color.map_circle_stroke));
        circleOverlay.setStrokeWidth(2);
        mMapView.addOverlay(circleOverlay);
        if (shouldZoomOnDraw) {
            mMapView.zoomToOverlay(circleOverlay, 15);
        }
    }

    public void drawPolygon(List<MapPoint> mapPoints) {
        // A null or empty list draws nothing, and any previous polygonOverlay reference stays as
        // it was.
        if (!CollectionUtils.isEmpty(mapPoints)) {
            polygonOverlay = new Polygon2(mapPoints);
            polygonOverlay.setStrokeWidth(2);
            polygonOverlay.setStrokeColor(StringResolver.getColor(R.color.map_polygon_stroke));
            polygonOverlay.setFillColor(StringResolver.getColor(R.color.map_polygon_fill));
            mMapView.addOverlay(polygonOverlay);
            if (shouldZoomOnDraw) {
                mMapView.zoomToOverlay(polygonOverlay, 15);
            }
        }
    }

    /**
     * Warnings are ignored by this fragment.
     */
    @Override
    public void onWarning(String msg) {
    }

    public void showCustomerMarkers(List<CustomerModel> customerList) {
        // The first call builds markers from customerList and caches them. Later calls add the
        // cached markers again and do not read customerList.
        if(customerMarkers.size()==0){
            for (CustomerModel each : customerList) {
                MarkerEntity marker = buildCustomerMarker(each);
                customerMarkers.add(marker);
                mMapView.addMarker(marker);
            }
        }else{
            mMapView.addMarkers(customerMarkers);
        }
    }

    private MarkerEntity buildCustomerMarker(CustomerModel each) {
        MarkerEntity options = new MarkerEntity();
        // Latitude and longitude strings are parsed with IntParser.parseDouble and tagged as WGS84
        // coordinates.
        options.setPosition(new MapPoint(IntParser.parseDouble(each.getLatitude()), IntParser.parseDouble(each.getLongitude()), CoordinateType.WGS84));
        options.setTitle(each.getName());
        options.setSnippet(each.getAddress());
        options.setIcon(BitmapFactory.decodeResource(getResources(), R.drawable.form_customer_marker));
        // The attached CustomerModel is what lets the info-window adapter and click listener tell
        // customer markers apart.
        options.setData(each);
        return options;
    }

    public void removeCustomerMarkers() {
        // Removes the markers from the map only; the list stays filled so that showCustomerMarkers
        // can add them back.
        for (MarkerEntity each : customerMarkers) {
            mMapView.removeMarker(each);
        }
    }

    @OnClick({R.id.tv_switch, R.id.btn_zoom_in, R.id.btn_zoom_out})
    public void onViewClicked(View view) {
        // One handler serves all three buttons and dispatches on the view id.
        int i = view.getId();
        if (i == R.id.tv_switch) {
            MapSelectDialog dialog = new MapSelectDialog();
            FragmentManager fm = getChildFragmentManager();
            // The dialog is shown through VdsAgent, and setCancelable(false) keeps it open until
            // the user makes a choice.
            VdsAgent.showDialogFragment(dialog, fm,"mapselect");
            dialog.setCancelable(false);
        } else if (i == R.id.btn_zoom_in) {
            mMapView.zoomIn();
        } else if (i == R.id.btn_zoom_out) {
            mMapView.zoomOut();
        }
    }

    @Override
    public void onMapSelected(final String mapName) {
        // Each known provider name switches the map only if it differs from the current mapType;
        // an unknown name does nothing.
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


    private void switchMapType(final String mapTypeName) {
        // mapType, the saved user setting and the switch icon change only in onFinish. A failed
        // switch therefore keeps the old provider and only shows a toast.
        mMapView.changeMapType(MapTypeHelper.getMapProviderFromName(mapTypeName), null, new FinishListener() {
            @Override
            public void onFinish() {
                UserInfo.getUserInfo().setMapType(mapTypeName);
                mapType = MapTypeHelper.getMapProviderFromName(mapTypeName);
                updateSwitchIcon();
                // If the map had not loaded before the switch, the load listener is registered
                // again on the new map so that a pending trajectory still gets drawn.
                if(!mapReady) {
                    mMapView.setMapLoadListener(mapLoadListener);
                }
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtils.show(mActivity, StringResolver.getString(R.string.dituqiehuanshibai));
            }
        });
    }

    /**
     * Must be implemented by the activity that contains this fragment;
     * supplies the presenter used by this fragment.
     */
    public interface OnFragmentInteractionListener {
        EmpTrajPresenter getPresenter();
    }
}
