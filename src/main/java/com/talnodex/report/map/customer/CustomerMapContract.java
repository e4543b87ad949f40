/*
 * Declares what the customer map screen offers its presenter: progress and empty states, street or
 * district lists, the map point, an address message and the current zoom level.
 */
package com.talnodex.report.map.customer;

import com.talnodex.deprecated._customer.bean.DistrictBean;
import com.talnodex.deprecated._customer.bean.StreetBean;
import com.talnodex.lib_map.ZoomLevel;
import com.talnodex.lib_map.entity.MapPoint;

import java.util.List;

interface CustomerMapContract {

    interface CustomerMapView {

        void showProgress();

        void hideProgress();

        void hidePager();

        void showEmpty();

        void showStreets(List<StreetBean> streets);

        void showDistricts(List<DistrictBean> districts);

        void showMapPoint(MapPoint point);

        void showAddress(String addressName);

        ZoomLevel getLevel();

    }
}
