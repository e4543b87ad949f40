/*
 * Turns a visit record and customer into map markers, sends them to the VisitMapView, and relays
 * zoom requests. A map load, a map type change and the location button all rerun loadMapPoints,
 * which rebuilds the marker list from scratch each time. Start and end points are marked only when
 * usable, the start is dropped when it is close to the end, and the customer position is added
 * when present.
 */
package com.talnodex.visit.locationreport;

import android.content.Context;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.mvp.MvpPresenter;
import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.dao.PointInfo;
import com.talnodex.lib_map.api.MapSearchService;
import com.talnodex.lib_map.util.CoordinateType;
import com.talnodex.lib_map.util.MapType;
import com.talnodex.lib_map.util2.EntityConverter;
import com.talnodex.util.GeoUtils;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.lib_map.entity.MarkerEntity;
import com.talnodex.map.nav.MapNavigator;
import com.talnodex.mgm.R;
import com.talnodex.visit.entity.ScheduleVisitRecord;

import java.util.ArrayList;
import java.util.List;

public class VisitLocationReportPresenter extends MvpPresenter<VisitLocationReportContract.VisitMapView> implements VisitLocationReportContract.MapCallback {

    private Context context;
    private ScheduleVisitRecord scheduleVisitRecord;
    private CustomerDetail customerDetail;

    private MapSearchService mapSearchService;

    /**
     * Attaches the view before anything else, ahead of any callback that uses getView.
     */
    public VisitLocationReportPresenter(Context context, VisitLocationReportContract.VisitMapView visitMapView,
                                        ScheduleVisitRecord scheduleVisitRecord, CustomerDetail customerDetail,
                                        MapType mapType) {
        attach(visitMapView);
        this.context = context;
        this.scheduleVisitRecord = scheduleVisitRecord;
        this.customerDetail = customerDetail;

        mapSearchService = new MapSearchService(SOSApplication.getAppContext(), mapType);
    }

    @Override
    public void onMapLoaded() {
        loadMapPoints(scheduleVisitRecord, customerDetail);
    }

    /**
     * Updates the search service and hands the type to MapNavigator.setMapProvider, the same class
     * the fragment's initData reads its starting type from, then redraws the points.
     */
    @Override
    public void onMapTypeChanged(MapType mapType) {
        mapSearchService.setMapType(mapType);
        MapNavigator.setMapProvider(mapType);

        loadMapPoints(scheduleVisitRecord, customerDetail);
    }

    @Override
    public void onLocationClick() {
        loadMapPoints(scheduleVisitRecord, customerDetail);
    }

    @Override
    public void onZoomOut() {
        getView().zoomOut();
    }

    @Override
    public void onZoomIn() {
        getView().zoomIn();
    }

    /**
     * Draws nothing unless the record has both location infos and both point infos. When both
     * points are valid, a distance above 10 gives start and end markers, and otherwise only the
     * end marker. Example: a start of (0,0) with a valid end skips the distance check and marks
     * just the end. markerEntities and mapPoints grow in step, so the zoom covers the marked
     * positions.
     */
    private void loadMapPoints(ScheduleVisitRecord scheduleVisitRecord, CustomerDetail customerDetail) {
        if (scheduleVisitRecord != null
                && scheduleVisitRecord.getStartLocInfo() != null
                && scheduleVisitRecord.getEndLocInfo() != null
                && scheduleVisitRecord.getStartLocInfo().getPointInfo() != null
                && scheduleVisitRecord.getEndLocInfo().getPointInfo() != null) {

            List<MapPoint> mapPoints = new ArrayList<>();
            List<MarkerEntity> markerEntities = new ArrayList<>();
            PointInfo startPointInfo = scheduleVisitRecord.getStartLocInfo().getPointInfo();
            PointInfo endPointInfo = scheduleVisitRecord.getEndLocInfo().getPointInfo();

            MapPoint startPos = new MapPoint(startPointInfo.getLatitude(), startPointInfo.getLongitude(), CoordinateType.WGS84);
            MapPoint endPos = new MapPoint(endPointInfo.getLatitude(), endPointInfo.getLongitude(), CoordinateType.WGS84);

            if (isValidPoint(startPos) && isValidPoint(endPos)) {
                // GeoUtils.getDistance takes longitude before latitude for each point.
                double distance = GeoUtils.getDistance(startPos.getLongitude(), startPos.getLatitude(), endPos.getLongitude(), endPos.getLatitude());
                // 起止点过近时只标记结束点
                if (distance > 10) {
                    markerEntities.add(EntityConverter.createEntity(context, startPos, R.drawable.form_map_start));
                    mapPoints.add(startPos);
                    markerEntities.add(EntityConverter.createEntity(context, endPos, R.drawable.form_map_end));
                    mapPoints.add(endPos);
                } else {
                    markerEntities.add(EntityConverter.createEntity(context, endPos, R.drawable.form_map_end));
                    mapPoints.add(endPos);
                }
            } else {
                if (isValidPoint(startPos)) {
                    markerEntities.add(EntityConverter.createEntity(context, startPos, R.drawable.form_map_start));
                    mapPoints.add(startPos);
                }

                if (isValidPoint(endPos)) {
                    markerEntities.add(EntityConverter.createEntity(context, endPos, R.drawable.form_map_end));
                    mapPoints.add(endPos);
                }
            }

            // The customer marker is added whenever customerDetail exists, using the red location
            // icon.
            if (customerDetail != null) {
                MapPoint cusPos = new MapPoint(customerDetail.getLatitude(), customerDetail.getLongitude(), CoordinateType.WGS84);
                markerEntities.add(EntityConverter.createEntity(context, cusPos, R.drawable.location_poi_loc_red));
                mapPoints.add(cusPos);
            }

            getView().showMarkers(markerEntities, mapPoints);
        }
    }

    /**
     * Rejects null and the exact pair (0,0); a point with only one zero coordinate counts as
     * valid.
     */
    private boolean isValidPoint(MapPoint mapPoint) {
        return mapPoint != null && !(mapPoint.getLatitude() == 0 && mapPoint.getLongitude() == 0);
    }

}
