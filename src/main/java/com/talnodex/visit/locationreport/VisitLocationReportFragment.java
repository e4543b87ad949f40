/*
 * Hosts the map for a visit report and forwards its events to a VisitLocationReportPresenter,
 * serving as that presenter's view. initData reads the record and customer from the arguments set
 * by newInstance, gets the map provider from MapNavigator and creates the presenter. initView then
 * binds the views and waits for the map to load before asking the presenter for points. The
 * MapView's lifecycle is driven by hand from onResume, onPause and onDestroyView.
 */
package com.talnodex.visit.locationreport;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.im.view.impl.BaseFragment;
import com.talnodex.lib_map.MapView;
import com.talnodex.lib_map.util.MapType;
import com.talnodex.lib_map.listener.FinishListener;
import com.talnodex.lib_map.listener.MapLoadedListener;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.lib_map.entity.MarkerEntity;
import com.talnodex.location.AttendanceView;
import com.talnodex.map.nav.MapNavigator;
import com.talnodex.map.nav.MapTypeHelper;
import com.talnodex.map.widget.SwichMapIcon;
import com.talnodex.mgm.R;
import com.talnodex.mgm.R2;
import com.talnodex.util.ToastUtils;
import com.talnodex.visit.entity.ScheduleVisitRecord;

import java.util.Collection;
import java.util.List;

/**
 * 拜访地图
 */
public class VisitLocationReportFragment extends BaseFragment implements AttendanceView, VisitLocationReportContract.VisitMapView {

    /**
     * Uses the same argument keys that initData reads back.
     */
    public static VisitLocationReportFragment newInstance(ScheduleVisitRecord scheduleVisitRecord, CustomerDetail customerDetail) {
        VisitLocationReportFragment fragment = new VisitLocationReportFragment();

        Bundle args = new Bundle();
        args.putSerializable("ScheduleVisitRecord", scheduleVisitRecord);
        args.putSerializable("customerDetail", customerDetail);
        fragment.setArguments(args);

        return fragment;
    }

    private ScheduleVisitRecord scheduleVisitRecord;
    private CustomerDetail customerDetail;

    @BindView(R2.id.iv_switch_map)
    SwichMapIcon swichMapIcon;
    @BindView(R2.id.mv_map)
    MapView mvMap;

    /**
     * Set in initData, then passed to the presenter, swichMapIcon and the map view.
     */
    private MapType mapType;

    private VisitLocationReportContract.MapCallback mapCallback;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_visit_location_report;
    }

    @Override
    protected void initData(Bundle arguments) {
        scheduleVisitRecord = (ScheduleVisitRecord) getArguments().getSerializable("ScheduleVisitRecord");
        customerDetail = (CustomerDetail) getArguments().getSerializable("customerDetail");
        mapType = MapNavigator.getMapProvider();
        // Must exist before initView, because the map-load listener and the click handler call
        // mapCallback.
        mapCallback = new VisitLocationReportPresenter(context, this, scheduleVisitRecord, customerDetail, mapType);
    }

    @Override
    protected void initView(View view) {
        ButterKnife.bind(this, view);

        swichMapIcon.setup(getChildFragmentManager(), this);
        swichMapIcon.setMapType(mapType);

        mvMap.setMapType(mapType);
        // Passes no saved state to the map.
        mvMap.onCreate((Bundle) null);
        mvMap.setMapLoadListener(new MapLoadedListener() {
            // The built-in zoom controls are turned off, since the layout has its own zoom
            // buttons, and then the presenter loads the points.
            @Override
            public void onMapLoaded() {
                mvMap.setZoomControlsEnabled(false);
                mapCallback.onMapLoaded();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // mvMap is null before binding and after unbind, so each lifecycle forward checks it
        // first.
        if (mvMap != null) {
            mvMap.onResume();
        }
    }

    @Override
    public void onPause() {
        if (mvMap != null) {
            mvMap.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (mvMap != null) {
            mvMap.onDestroy();
        }
        super.onDestroyView();
    }

    /**
     * Converts the chosen type name to a MapType and asks the map to switch. Only on success are
     * swichMapIcon and the presenter updated, and the presenter then reloads the points; on error
     * only a toast is shown.
     */
    @Override
    public void onMapSelected(String type) {
        final MapType mapType = MapTypeHelper.getMapProviderFromName(type);
        FinishListener listener = new FinishListener() {
            @Override
            public void onFinish() {
                swichMapIcon.setMapType(mapType);
                mapCallback.onMapTypeChanged(mapType);
            }

            @Override
            public void onError(int code, String message) {
                ToastUtils.show(context, R.string.dituqiehuanshibai);
            }
        };
        mvMap.switchMapType(mapType, null, listener);
    }

    /**
     * One handler serves three buttons, and each only relays to the presenter, which calls back
     * zoomOut, zoomIn or showMarkers.
     */
    @OnClick({R2.id.iv_location, R2.id.btn_zoom_out, R2.id.btn_zoom_in})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.iv_location) {
            mapCallback.onLocationClick();
        } else if (id == R.id.btn_zoom_out) {
            mapCallback.onZoomOut();
        } else if (id == R.id.btn_zoom_in) {
            mapCallback.onZoomIn();
        }
    }

    @Override
    public void zoomOut() {
        mvMap.zoomOut();
    }

    @Override
    public void zoomIn() {
        mvMap.zoomIn();
    }

    @Override
    public void showMarkers(Collection<MarkerEntity> entities, List<MapPoint> mapPoints) {
        mvMap.addMarkers(entities);
        mvMap.zoomToPoints(mapPoints, 20);
    }

    protected void onLazyLoad() {
    }

    public boolean isSwipeEnabled() {
        return false;
    }

}
