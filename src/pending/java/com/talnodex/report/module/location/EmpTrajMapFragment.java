/*
 * Shows an employee's trajectory on a map and, on request, the employee's customers. The hosting
 * activity shares its TrajectoryPresenter through ActivityProvider in onAttach, the MapController
 * is made in onCreate, and its map view is moved into the layout in onCreateView. When the
 * presenter hands over a report, onDataLoaded trims empty tracks at both ends, asks the presenter
 * for each point's markers, draws a line per point and the start, end, stop and device-change
 * icons, zooms to the markers, then asks the presenter for the customers. The checkbox passes the
 * customers' visibility to the presenter, and customer markers are made once by showCustomers and
 * then only shown or hidden.
 */
package com.talnodex.report.module.location;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.Unbinder;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.customer.detail.CustomerDetailActivity;
import com.talnodex.data.UserInfo;
import com.talnodex.deprecated._customernew.entity.CustomerModel;
import com.talnodex.fragment.BaseFragment;
import com.talnodex.location.MapEventListener;
import com.talnodex.map.MapBounds;
import com.talnodex.map.MapController;
import com.talnodex.map.MapMarker;
import com.talnodex.map.MapMarkerResult;
import com.talnodex.map.PolylineOptions;
import com.talnodex.report.entity.trajectory.TrajectoryReport;
import com.talnodex.report.module.location.presenter.TrajectoryPresenter;
import com.talnodex.report.util.BitmapHelper;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.SettingsUtil;
import com.talnodex.util.StringUtil;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EmpTrajMapFragment extends BaseFragment implements TrajectoryPresenter.TrajectoryView {

    @BindView(R.id.tv_cus_type)
    FrameLayout mapView;

    @BindView(R.id.map_location_container)
    CheckBox tvShowCustom;

    @BindColor(R.color.design_fab_shadow_start_color)
    int green;

    @BindColor(R.color.goal_up_target)
    int red;

    private Unbinder unbinder;

    private MapController mapController;

    private TrajectoryPresenter mapPresenter;

    /**
     * Set when onDataLoaded found no trajectory markers to zoom to; only then do focusOn and
     * fitMarkers move the camera, so they never override the zoom on a drawn trajectory.
     */
    private boolean hasEmptyResult = false;

    /**
     * The customer markers, filled by the first showCustomers that has customers; the list of the
     * same name in onDataLoaded is a separate local one.
     */
    private List<MapMarker> markers = new ArrayList<>();

    public static EmpTrajMapFragment newInstance() {
        EmpTrajMapFragment empTrajMapFragment = new EmpTrajMapFragment();
        Bundle args = new Bundle();
        empTrajMapFragment.setArguments(args);
        return empTrajMapFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The controller must exist before it is given the saved state, which it passes on to the
        // map.
        initMap();
        mapController.onCreate(savedInstanceState);

    }

    private void initMap() {
        // Makes the controller only once; the later call from onDataLoaded does nothing when it
        // already exists.
        if (mapController == null) {
            // The reset flag is used once: the user's map type is set and the flag cleared, so
            // later creations keep the user's choice.
            if (SettingsUtil.needResetMapType()) {
                SettingsUtil.setNeedResetMapType(false);
                // 默认地图切换为高德
                UserInfo.getUserInfo().setMapType("com.talnodex.sales.gaode");
            }
            mapController = new MapController(getActivity(), new TrajectoryInfoWindowAdapter(), "com.talnodex.sales.gaode");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_emp_traj_map, container, false);
        unbinder = ButterKnife.bind(this, view);
        View controllerMapView = mapController.getMapView();
        // The map view belongs to the controller, which lives longer than this fragment's view, so
        // on a recreated view it can still sit in the old container; a view that has a parent
        // can't be added again.
        if (controllerMapView.getParent() instanceof ViewGroup) {
            ((ViewGroup) controllerMapView.getParent()).removeView(controllerMapView);
        }
        mapView.addView(controllerMapView);
        return view;
    }

    @OnCheckedChanged(R.id.map_location_container)
    public void onCheckChanged(boolean value) {
        // The label names what the next tap does: when customers are shown it offers to hide them.
        if (value) {
            tvShowCustom.setText(R.string.emp_traj_map_hide_custom);
        } else {
            tvShowCustom.setText(R.string.emp_traj_map_show_custom);
        }
        mapPresenter.setCustomersVisible(value);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The presenter comes from the host; a host that doesn't implement ActivityProvider makes
        // this throw.
        if (context instanceof ActivityProvider) {
            mapPresenter = ((ActivityProvider) context).getPresenter();
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void openCustomerDetail(CustomerModel customerModel) {
        CustomerDetailActivity.start(getContext(), customerModel.getCode());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDataLoaded(TrajectoryReport result) {
        List<TrajectoryReport.TrajectoryPoint> points = result.getPoints();
        // Trimming comes first so that the start and end flags below refer to the first and last
        // of the remaining points.
        trimEmptyEnds(points);
        initMap();
        List<MapMarker> markers = new ArrayList<>();
        List<PolylineOptions> lines = new ArrayList<>();
        for (int i = 0; i < points.size(); i++) {
            TrajectoryReport.TrajectoryPoint trajectoryPoint = points.get(i);
            // A point without locations gets neither markers nor an icon; the end flag still goes
            // by list position, so when the last point is skipped here no end icon is drawn.
            if (trajectoryPoint.getLocations() == null || trajectoryPoint.getLocations().size() == 0) {
                continue;
            }
            ensurePresenter();
            if (mapPresenter != null) {
                List<MapMarker> pointMarkers = mapPresenter.getMarkers(trajectoryPoint);
                if (pointMarkers.size() > 0) {
                    markers.addAll(pointMarkers);
                    // A line needs at least two markers. A track of type "0" with exactly two
                    // markers is drawn red and dashed; every other line is green and solid, e.g.
                    // type "0" with three markers is green.
                    if (pointMarkers.size() > 1) {
                        if ("0".equals(trajectoryPoint.getTrackType())
                                && pointMarkers.size() == 2) {
                            PolylineOptions line = createRedLine();
                            lines.add(line.points(pointMarkers));
                        } else {
                            PolylineOptions line = createNormalLine();
                            lines.add(line.points(pointMarkers));
                        }
                    }
                }
                drawTrajectoryPoint(i == 0, i == points.size() - 1, trajectoryPoint);
            }
        }
        // All lines are added in one call after every point has been read.
        mapController.addPolylines(lines.toArray(new PolylineOptions[lines.size()]));
        // The camera fits every trajectory marker; with none it is left alone and later focus
        // calls are allowed to move it.
        if (markers.size() > 0) {
            mapController.zoomToMarkers(markers);
        } else {
            hasEmptyResult = true;
        }
        // Customers are requested whether or not the trajectory had markers.
        mapPresenter.loadCustomers(result.getEmployee().getCode());
    }

    private PolylineOptions createNormalLine() {
        PolylineOptions trajLine = new PolylineOptions();
        trajLine.width((float) DensityUtil.dpToPx(getContext(), 5.0F)).color(green).dashed(false);
        return trajLine;
    }

    private PolylineOptions createRedLine() {
        PolylineOptions trajLine = new PolylineOptions();
        trajLine.width((float) DensityUtil.dpToPx(getContext(), 5.0F)).color(red)
                .dashed(true);
        return trajLine;
    }

    /**
     * Reads the presenter from the context again when it is null; a NullPointerException is
     * printed and leaves it null, and onDataLoaded then skips that point's markers and icon.
     */
    private void ensurePresenter() {
        if (mapPresenter == null) {
            try {
                if (getContext() instanceof EmpTrajMapFragment.ActivityProvider) {
                    mapPresenter = ((ActivityProvider) (getContext())).getPresenter();
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Picks one icon in this order: start, end, a stop (point type "0") on a changed device, a
     * stop, a changed device; any other point gets no icon.
     */
    private void drawTrajectoryPoint(boolean isStart, boolean isEndPoint, TrajectoryReport.TrajectoryPoint trajectoryPoint) {
        Bitmap bitmap;
        // A trajectory of one point gets an end marker here and then, below, a start marker as
        // well.
        if (isStart && isEndPoint) {
            MapMarker marker = mapPresenter.getMarker(trajectoryPoint, true);
            if (marker != null) {
                bitmap = BitmapHelper.createMarkerBitmap(getContext(), R.drawable.form_map_end, "");
                marker.setIcon(bitmap);
                mapController.addMarker(marker);
            }
        }

        if (isStart) {
            bitmap = BitmapHelper.createMarkerBitmap(getContext(), R.drawable.form_map_start, "");
        } else if (isEndPoint) {
            bitmap = BitmapHelper.createMarkerBitmap(getContext(), R.drawable.form_map_end, "");
        } else if ("0".equals(trajectoryPoint.getPointType()) && trajectoryPoint.isDeviceChanged()) {
            bitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.form_map_stop_iphone);
        } else if ("0".equals(trajectoryPoint.getPointType())) {
            bitmap = BitmapHelper.createMarkerBitmap(getContext(), R.drawable.form_map_stop, "");
        } else if (trajectoryPoint.isDeviceChanged()) {
            bitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.form_map_change);
        } else {
            return;
        }
        // The second argument is true only for the end of a trajectory with more than one point:
        // end only gives true, start and end gives false, a middle point gives false.
        MapMarker marker = mapPresenter.getMarker(
                trajectoryPoint,
                ((isStart && isEndPoint) || !isEndPoint) ? false
                        : true);
        if (marker == null) {
            return;
        }
        marker.setIcon(bitmap);
        mapController.addMarker(marker);
    }

    /**
     * From the front, removes tracks of type "0" without locations until the first other track; a
     * list made only of such tracks ends up empty.
     */
    private void trimEmptyEnds(List<TrajectoryReport.TrajectoryPoint> points) {
        Iterator<TrajectoryReport.TrajectoryPoint> iterator = points.iterator();
        // 去掉开头没有轨迹点的"0"类型轨迹
        while (iterator.hasNext()) {
            TrajectoryReport.TrajectoryPoint it = iterator.next();
            if (!"0".equals(it.getTrackType()) || (it.getLocations() != null && it.getLocations().size() != 0)) {
                break;
            }
            iterator.remove();
        }

        // 去掉结尾没有轨迹点的"0"类型轨迹（第一条保留）
        for (int size = points.size() - 1; size > 0; --size) {
            TrajectoryReport.TrajectoryPoint it = points.get(size);
            if (!"0".equals(it.getTrackType()) || (it.getLocations() != null && it.getLocations().size() != 0)) {
                break;
            } else {
                points.remove(size);
            }
        }


    }

    /**
     * The result is built every time, but the camera moves to it only when no trajectory was
     * drawn.
     */
    public void focusOn(MapMarker marker, double radius) {
        MapMarkerResult result = mapController.createMarkerResult(marker, radius);
        if (hasEmptyResult) {
            mapController.moveCamera(result, 0);
        }
    }

    /**
     * As focusOn, but fits the camera to the bounds of several markers.
     */
    public void fitMarkers(List<MapMarker> markers) {
        MapBounds bounds = mapController.getBounds(markers);
        if (hasEmptyResult) {
            mapController.moveCameraToBounds(bounds, 0);
        }
    }

    @Override
    public void onError(String message) {

    }

    /**
     * The first call with customers makes and adds a marker for each; later calls only show the
     * markers made then and ignore the list they get. An empty first list leaves nothing made, so
     * the next call builds again.
     */
    public void showCustomers(List<CustomerModel> customers) {
        if (markers.size() == 0) {
            for (CustomerModel customerModel : customers) {
                MapMarker marker = buildCustomerMarker(customerModel);
                markers.add(marker);
                mapController.addMarker(marker);
            }
        } else {
            for (MapMarker marker : markers) {
                mapController.setMarkerVisible(marker, true);
            }
        }
    }

    private MapMarker buildCustomerMarker(CustomerModel customer) {
        MapMarker marker = new MapMarker();
        marker.setLatitude(StringUtil.toDouble(customer.getLatitude()));
        marker.setLongitude(StringUtil.toDouble(customer.getLongitude()));
        marker.setTitle(customer.getName());
        marker.setSnippet(customer.getAddress());
        marker.setIcon(BitmapFactory.decodeResource(getResources(), R.drawable.form_customer_marker));
        // The customer as data is how the info window and its click tell customer markers from
        // trajectory markers.
        marker.setData(customer);
        return marker;
    }

    public void hideCustomers() {
        for (MapMarker mapMarker : markers) {
            mapController.setMarkerVisible(mapMarker, false);
        }
    }

    /**
     * Answers the map's events: marks the map loaded when ready, builds info windows and opens
     * customers from them.
     */
    class TrajectoryInfoWindowAdapter extends MapEventListener {

        @Override
        public void onMapReady() {
            mapController.setMapLoaded(true);
        }

        /**
         * A new window is inflated for each marker. Customers show their snippet on the third line
         * with the icon; trajectory points show it on the first line, plus the device count when
         * the device changed; other markers show only the title.
         */
        @Override
        public View getInfoWindow(final MapMarker marker) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.emp_traj_map_info_window, mapView, false);
            TextView textView = ((TextView) view.findViewById(R.id.tv_title));
            textView.setText(marker.getTitle());

            TextView tvDesc1 = ((TextView) view.findViewById(R.id.tv_desc));
            TextView tvDesc2 = ((TextView) view.findViewById(R.id.tv_desc2));
            TextView tvDesc3 = ((TextView) view.findViewById(R.id.tv_desc3));
            ImageView tvIcon = ((ImageView) view.findViewById(R.id.tv_icon));
            Object tag = marker.getData();
            if (tag instanceof CustomerModel) {
                tvDesc3.setText(marker.getSnippet());
                tvDesc3.setVisibility(View.VISIBLE);
                tvIcon.setVisibility(View.VISIBLE);
            } else if (tag instanceof TrajectoryReport.TrajectoryPoint) {
                TrajectoryReport.TrajectoryPoint trajectoryPoint = (TrajectoryReport.TrajectoryPoint) tag;
                tvDesc1.setText(marker.getSnippet());
                tvDesc1.setVisibility(View.VISIBLE);
                if (trajectoryPoint.isDeviceChanged()) {
                    tvDesc2.setText(getString(R.string.emp_traj_map_change_device, trajectoryPoint.getDeviceCount()));
                    tvDesc2.setVisibility(View.VISIBLE);
                }

            }
            // The close button hides only this marker's window; the VdsAgent call reports the
            // click to the analytics agent before that.
            view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    mapController.setInfoWindowVisible(marker, false);
                }
            });
            return view;
        }

        @Override
        public void onInfoWindowClick(MapMarker marker) {
            Object tag = marker.getData();
            if (tag instanceof CustomerModel) {
                CustomerModel customerModel = (CustomerModel) tag;
                openCustomerDetail(customerModel);
            }
        }
    }

    /**
     * The host activity implements this to share the presenter that loads the trajectory and the
     * customers.
     */
    public interface ActivityProvider {
        TrajectoryPresenter getPresenter();
    }
}
