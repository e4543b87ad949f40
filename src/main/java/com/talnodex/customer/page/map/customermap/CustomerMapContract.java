package com.talnodex.customer.page.map.customermap;

import android.content.Intent;

import com.talnodex.customer.page.map.customermap.poiadapter.PoiWrapper;
import com.talnodex.lib_map.entity.Address;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.lib_map.entity.Poi;
import com.talnodex.lib_map.util.MapType;

import java.util.List;

/**
 * The customer map page: the map with its centre pin and the list of nearby places to choose the
 * customer's position from.
 */
public interface CustomerMapContract {

    interface View2 {

        void openSearch(String keyword);

        void openSearchWithPois(String city, String keyword, List<Poi> pois);

        void startLocatingAnimation(int currentRepeatCount);

        void stopLocatingAnimation();

        void showLocatingConfirmDialog();

        void showGpsDialog();

        void showToast(String message);

        void showAddress(Address address);

        void moveTo(MapPoint mapPoint);

        void showLoading();

        void hideLoading();

        void showPois(List<PoiWrapper> pois);

        void showLocationFailedDialog();

        void finishWithPoi(Poi poi);

        void finishWithData(Intent data);

        void showLocatingDialog();

        void scrollToTop();
    }

    interface Presenter {

        /** Starts from the given place, point or address, or else from the device's position. */
        void start();

        void setMapType(MapType type);

        void onMapCenterChanged(MapPoint mapPoint);

        void onConfirm();

        void onLocateClick();

        void onSearchClick();

        void onPoiItemClick(int position);

        void checkNetwork();

        void onRetryLocate();

        /** The search page's result: 200 with a chosen place, 201 with data for the caller. */
        void onActivityResult(int resultCode, Intent data);
    }
}
