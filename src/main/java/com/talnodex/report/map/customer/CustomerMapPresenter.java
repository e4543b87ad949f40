/*
 * Runs the locate, reverse-geocode and geocode chain on BackgroundExecutor, and hops back with
 * runOnUiThread before touching the view. A located point is reverse-geocoded to get its Address
 * and city. The city name is then geocoded to recentre the map, and only after that are customers
 * queried, so queryCustomers depends on the stored Address. When location fails, a known or fixed
 * fallback city name is geocoded instead. showRegionList reads whatever lists the region loader
 * last holds and picks streets or districts by the view's zoom level.
 */
package com.talnodex.report.map.customer;

import android.text.TextUtils;

import com.talnodex.StringResolver;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.BackgroundExecutor;
import com.talnodex.customer.page.map.customermap.poiadapter.PoiWrapper;
import com.talnodex.customer.page.map.customermap.poiadapter.PoiWrappers;
import com.talnodex.lib.common.presenter.BasePresenter;
import com.talnodex.lib_map.ZoomLevel;
import com.talnodex.lib_map.entity.Address;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.lib_map.api.MapCallback;
import com.talnodex.lib_map.api.MapSearchService;
import com.talnodex.lib_map.util.MapType;
import com.talnodex.log.AppLogger;
import com.talnodex.map.nav.MapTypeHelper;
import com.talnodex.mgm.R;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the customer map. It locates the device, reverse-geocodes to an Address, then loads
 * customers for the view's current ZoomLevel through regionLoader.
 */
class CustomerMapPresenter extends BasePresenter<CustomerMapContract.CustomerMapView> {

    private final String logTag = "CustomerMapPresenter";
    /**
     * One search service handles location, reverse-geocoding and geocoding. setLocationListener
     * changes its map type.
     */
    private final MapSearchService locationHelper;
    /**
     * Last reverse-geocoded Address. It stays null until a reverse-geocode succeeds, and
     * queryCustomers loads nothing before then.
     */
    private Address address;
    private MapPoint location;//当前定位的地址点
    private String addressName;//当前定位的地址名
    private PoiWrapper poiAdapter;
    private boolean locating;
    /**
     * These filter values are passed unchanged to every customer query and are set by setFilter.
     */
    private String filterKey;
    private String filterValue;
    private String filterType;
    private final List<PoiWrapper> poiList;
    private int selectedIndex;

    private final CustomerRegionLoader regionLoader;

    /**
     * geocodeAndShow clears this just before it moves the map, and onLocationChanged sets it back.
     */
    private boolean firstLoad = true;

    CustomerMapPresenter(CustomerMapContract.CustomerMapView view) {
        // Attached first because every later callback reaches the screen through getView.
        attachView(view);
        locationHelper = new MapSearchService(SOSApplication.getAppContext(), MapTypeHelper.getMapProvider());
        poiList = new ArrayList<>();
        selectedIndex = -1;

        regionLoader = new CustomerRegionLoader();
    }

    public void onMapLoaded() {
        getView().showProgress();
        locateCurrent();
    }

    public void onLocationChanged(MapPoint mapPoint) {
        // Skip the one change that follows moving the map to a geocoded point
        if(!firstLoad) {
            firstLoad = true;
            return;
        }
        // A real change drops the old city name and reverse-geocodes with false. That goes
        // straight to queryCustomers without geocoding again.
        if (mapPoint != null) {
            this.location = mapPoint;
            this.addressName = null;
            reverseGeocode(false);
        }
    }

    private void locateCurrent() {
        locating = true;
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                locationHelper.requestLocation(new MapCallback<Address>() {
                    @Override
                    public void onSuccess(final Address address) {
                        // These fields are written in the location callback, before the hop to the
                        // UI thread.
                        location = address.getMapPoint();
                        addressName = address.getCity();
                        locating = false;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Passing true makes the reverse-geocode continue into
                                // geocodeAndShow with the resulting city.
                                reverseGeocode(true);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                locating = false;
                                // Keeps a city already known from an earlier success and uses the
                                // fixed fallback name only when none is set.
                                if (TextUtils.isEmpty(addressName)) {
                                    addressName = "北京";
                                }
                                geocodeAndShow(addressName);
                            }
                        });
                    }
                });
            }
        });
    }

    private void reverseGeocode(final boolean fromAddressName) {
        // Dropped so no POI wrapper from the previous point survives while the new lookup runs.
        poiAdapter =  null;
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // Looks up the address around location with a 200.0 radius. On failure only a log
                // entry is written and no view method runs.
                locationHelper.reverseGeocode(location, 200.0F, new MapCallback<Address>() {
                    @Override
                    public void onSuccess(final Address address) {
                        CustomerMapPresenter.this.address = address;
                        addressName = address.getCity();
                        poiAdapter = PoiWrappers.fromAddress(address);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (fromAddressName) {
                                    geocodeAndShow(addressName);
                                } else {
                                    queryCustomers();
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AppLogger.error(logTag, "进行逆地理解析失败");
                            }
                        });
                    }
                });
            }
        });
    }

    public void queryCustomers() {
        ZoomLevel level = getView().getLevel();
        // Without an Address no region can be queried, so the view gets the wufahuoqushuju string
        // instead.
        if (address == null) {
            getView().showAddress(StringResolver.getString(R.string.wufahuoqushuju));
        } else {
            // Loading is asynchronous. Results reach listeners as a CustomerEvent on EventBus, not
            // as a return value.
            regionLoader.loadCustomers(level, address, filterKey, filterValue, filterType);
        }
    }

    private void geocodeAndShow(final String address) {
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // The same name is passed as both arguments. The parameter hides the address
                // field, which is reached through CustomerMapPresenter.this.
                locationHelper.geocode(address, address, new MapCallback<com.talnodex.lib_map.entity.MapPoint>() {
                    @Override
                    public void onSuccess(com.talnodex.lib_map.entity.MapPoint mapPoint) {
                        location = mapPoint;
                        // Updates the stored Address so a later street-level query starts from the
                        // geocoded point.
                        if (CustomerMapPresenter.this.address != null) {
                            CustomerMapPresenter.this.address.setMapPoint(mapPoint);
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Cleared before showMapPoint so onLocationChanged ignores the
                                // location change this move produces.
                                firstLoad = false;
                                getView().showMapPoint(location);
                                queryCustomers();
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideProgress();
                                getView().showAddress(StringResolver.getString(R.string.dingweishibai_qingshaohouzaishi));
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Only stores the values; they take effect on the next queryCustomers.
     */
    public void setFilter(String filterKey, String filterValue, String filterType) {
        this.filterKey = filterKey;
        this.filterValue = filterValue;
        this.filterType = filterType;
    }

    public void showRegionList() {
        // Progress is hidden on every branch, including empty results.
        getView().hideProgress();

        // Street level shows individual customers and leaves the pager as it is. District, city,
        // province and country levels show area counts and hide the pager even when the list is
        // empty. Any other level shows empty.
        if(getView().getLevel() == ZoomLevel.STREET) {
            List streets = this.regionLoader.getStreets();
            if(!CollectionUtils.isEmpty(streets)) {
                this.getView().showStreets(streets);
            } else {
                this.getView().showEmpty();
            }
        } else if(getView().getLevel() == ZoomLevel.DISTRICT) {
            List districts = this.regionLoader.getDistricts();
            if(!CollectionUtils.isEmpty(districts)) {
                this.getView().showDistricts(districts);
            } else {
                this.getView().showEmpty();
            }

            this.getView().hidePager();
        } else if(getView().getLevel() == ZoomLevel.CITY) {
            List districts = this.regionLoader.getDistricts();
            if(!CollectionUtils.isEmpty(districts)) {
                this.getView().showDistricts(districts);
            } else {
                this.getView().showEmpty();
            }

            this.getView().hidePager();
        } else if(getView().getLevel() == ZoomLevel.PROVINCE) {
            List districts = this.regionLoader.getDistricts();
            if(!CollectionUtils.isEmpty(districts)) {
                this.getView().showDistricts(districts);
            } else {
                this.getView().showEmpty();
            }

            this.getView().hidePager();
        } else if(getView().getLevel() == ZoomLevel.COUNTRY) {
            List districts = this.regionLoader.getDistricts();
            if(!CollectionUtils.isEmpty(districts)) {
                this.getView().showDistricts(districts);
            } else {
                this.getView().showEmpty();
            }

            this.getView().hidePager();
        } else {
            this.getView().showEmpty();
        }

    }

    /**
     * Sets the map type on the search service, which affects later location and geocode requests.
     */
    public void setLocationListener(MapType mapType) {
        locationHelper.setMapType(mapType);
    }
}
