/*
 * Drives a map page for choosing a customer location. It finds a center point from a passed poi, a
 * map point, address text or the device position, reverse geocodes that point, and fills a
 * nearby-poi list whose first row is the picked place. Map calls are submitted to
 * BackgroundExecutor, and their callbacks post view work back through runOnUiThread. Calls chain:
 * a locate or geocode leads to reverseGeocodeCenter, which leads to searchNearbyPois. Before each
 * camera move the presenter starts itself, it sets ignoreMapMove to false so that the center
 * change this move causes is dropped.
 */
package com.talnodex.customer.page.map.customermap;

import android.content.Intent;
import android.text.TextUtils;

import com.talnodex.StringResolver;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.BackgroundExecutor;
import com.talnodex.customer.page.map.customermap.poiadapter.PoiWrapper;
import com.talnodex.customer.page.map.customermap.poiadapter.PoiWrappers;
import com.talnodex.lib.common.presenter.BasePresenter;
import com.talnodex.lib_map.util.MapType;
import com.talnodex.lib_map.entity.Address;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.lib_map.entity.Poi;
import com.talnodex.lib_map.entity.PoiSearchSuggestion;
import com.talnodex.lib_map.api.MapCallback;
import com.talnodex.lib_map.api.MapSearchService;
import com.talnodex.lib_map.api.MapSearchService2;
import com.talnodex.map.nav.MapNavigator;
import com.talnodex.lib.common.utils.NetworkUtil;
import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

class CustomerMapPresenter extends BasePresenter<CustomerMapContract.View2> implements CustomerMapContract.Presenter {
    // data fields <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<
    private final MapSearchService mapService;

    // 为 false 时忽略下一次地图移动事件
    private boolean ignoreMapMove = true;

    // 定位到的地址中心
    private MapPoint mapPoint;
    /**
     * On most paths this holds a city name rather than a street address, filled from getCity,
     * getCityName or findFirstAddress. onSearchClick passes it to the search page, or shows a
     * toast when it is empty.
     */
    private String address;
    /**
     * The entry that searchNearbyPois puts at index 0 of poiItems. reverseGeocodeCenter sets it to
     * null and then rebuilds it from the geocode result or from the bare point.
     */
    private PoiWrapper selectedPoi;

    /**
     * Backing list handed to the view. Each searchNearbyPois callback clears and refills it on the
     * UI thread, and selectedIndex points into it, staying -1 until the first selection.
     */
    private final List<PoiWrapper> poiItems;
    private int selectedIndex;

    // 从地址查询页面返回
    private String city;
    private List<Poi> poiList;
    private String keyword;
    /**
     * Becomes true only after a return with result code 200. After that, the search button
     * reopens the result list with city, keyword and poiList instead of starting a fresh search.
     */
    private boolean fromResult;

    /**
     * True from the start of a location request until its callback runs. While it is set,
     * onConfirm shows a dialog instead of finishing, and locateCurrentPosition returns at once.
     */
    private boolean locating;

    // 第一步,构建时注入View，必须实现
    CustomerMapPresenter(CustomerMapContract.View2 view, MapPoint mapPoint, Poi poi, String address, MapType mapType) {
        attachView(view);
        this.mapPoint = mapPoint;
        this.address = address;
        mapService = new MapSearchService(SOSApplication.getAppContext(), mapType);
        poiItems = new ArrayList<>();
        selectedIndex = -1;

        // A passed poi takes priority and overrides mapPoint and address, so start() takes its
        // first branch and skips reverse geocoding.
        if (poi != null) {
            this.selectedPoi = new PoiWrapper(poi);
            this.city = poi.getCityName();

            this.address = poi.getCityName();
            this.mapPoint = poi.getMapPoint();
        }
    }

    /**
     * Picks the first source available, in this order: selected poi, map point, address text,
     * device position. For example, a null poi and a null point with non-empty address text lead
     * to locateAddress with that text.
     */
    @Override
    public void start() {
        if (selectedPoi != null) {
            // 已经明确知道选择的poi，因此不需要进行反地址解析
            ignoreMapMove = false;
            getView().moveTo(selectedPoi.getMapPoint());

            // 查询附近的poi列表
            searchNearbyPois();

        } else if (mapPoint != null) {
            reverseGeocodeCenter();

        } else if (!TextUtils.isEmpty(address)) {
            locateAddress(address);

        } else {
            locateCurrentPosition();
        }
    }

    @Override
    public void setMapType(MapType type) {
        mapService.setMapType(type);
        MapNavigator.setMapProvider(type);
    }

    @Override
    public void onMapCenterChanged(MapPoint mapPoint) {
        // 由于进入页面时，初始化地址会自动产生一次地址移动事件，因此这次事件可以忽略
        if (!ignoreMapMove) {
            ignoreMapMove = true;
            return;
        }

        // A null center is ignored. The address is cleared because it belonged to the old center;
        // a successful reverse geocode, or nearby results with a city name, fill it again.
        if (mapPoint != null) {
            this.mapPoint = mapPoint;
            this.address = null;
            reverseGeocodeCenter();
        }
    }

    @Override
    public void onConfirm() {
        if (locating) {
            getView().showLocatingDialog();
            return;
        }

        // Uses the row at selectedIndex, which each list refresh resets to 0 and a row tap
        // changes.
        Poi poi = getSelectedPoi();
        getView().finishWithPoi(poi);
    }

    @Override
    public void onLocateClick() {
        locateCurrentPosition();
    }

    @Override
    public void onSearchClick() {
        if (!fromResult) {
            if (checkAddress(address)) {
                getView().openSearch(address);
            }
            return;
        }

        // 从客户地址搜索列表
        if (checkAddress(city)) {
            getView().openSearchWithPois(city, keyword, poiList);
        }
    }

    /**
     * Shared guard for both search paths: null or empty text shows the not-filled toast and
     * returns false.
     */
    private boolean checkAddress(String address) {
        if (TextUtils.isEmpty(address)) {
            getView().showToast(StringResolver.getString(R.string.weitianxiedizhi));
            return false;
        }
        return true;
    }

    /**
     * Marks the tapped row and redraws the list. The camera then moves with the flag cleared, so
     * the move does not start a reverse geocode that would rebuild the list and lose the tap.
     */
    @Override
    public void onPoiItemClick(int position) {
        selectPoi(position);
        getView().showPois(poiItems);

        ignoreMapMove = false;
        getView().moveTo(getSelectedPoi().getMapPoint());
    }

    @Override
    public void checkNetwork() {
        if (!NetworkUtil.isNetworkAvailable(SOSApplication.getAppContext())) {
            getView().showToast(StringResolver.getString(R.string.dangqianwangluobukeyong_qingjian));
        }
    }

    @Override
    public void onRetryLocate() {
        locateCurrentPosition();
    }

    /**
     * Null data and result codes other than 200 and 201 are ignored. Code 200 brings a chosen poi
     * and the search state: the camera moves to the poi and only the nearby list is refreshed,
     * with no reverse geocode. Code 201 passes the data to finishWithData unchanged.
     */
    @Override
    public void onActivityResult(int resultCode, Intent data) {
        if (data == null) {
            return;
        }
        if (resultCode == 200) {
            // 从地址搜索列表返回
            fromResult = true;

            poiList = data.getParcelableArrayListExtra("poi_list");
            keyword = data.getStringExtra("keyword");
            city = data.getStringExtra("city");
            // A missing "poi" extra makes the PoiWrapper constructor throw
            // IllegalArgumentException.
            selectedPoi = new PoiWrapper((Poi) data.getParcelableExtra("poi"));
            mapPoint = selectedPoi.getMapPoint();
            address = selectedPoi.getPoi().getCityName();
            ignoreMapMove = false;

            getView().moveTo(selectedPoi.getPoi().getMapPoint());
            searchNearbyPois();

        } else if (resultCode == 201) {
            // 从地址搜索定位返回
            getView().finishWithData(data);
        }
    }

    // ~~~ helper methods

    private Poi getSelectedPoi() {
        // Returns null when getOrNull finds no wrapper at selectedIndex.
        return PoiWrappers.getPoiAt(poiItems, selectedIndex);
    }

    /**
     * Clears every flag before setting the new one, so at most one row shows as selected.
     */
    private void selectPoi(int index) {
        for (PoiWrapper wrapper : poiItems) {
            if (wrapper != null) {
                wrapper.setSelected(false);
            }
        }
        this.selectedIndex = index;
        PoiWrappers.setSelectedAt(poiItems, selectedIndex, true);
    }

    /**
     * The locating guard makes repeated taps start only one request. On success the point and city
     * are stored, the camera moves with the flag cleared and the center is reverse geocoded. On
     * failure the animation stops and the failure dialog is shown; onRetryLocate calls back into
     * this method.
     */
    private void locateCurrentPosition() {
        if (locating) {
            return;
        }

        getView().startLocatingAnimation(Integer.MAX_VALUE);
        locating = true;
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                mapService.locate(new MapCallback<Address>() {
                    @Override
                    public void onSuccess(final Address result) {
                        // These fields are set in the callback before posting, so the posted
                        // runnable below reads the new point.
                        mapPoint = result.getMapPoint();
                        address = result.getCity();
                        locating = false;

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().stopLocatingAnimation();
                                getView().showAddress(result);
                                ignoreMapMove = false;
                                getView().moveTo(mapPoint);
                                reverseGeocodeCenter();
                            }
                        });
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                locating = false;

                                // A fallback city keeps checkAddress passing after a failed
                                // locate, so search can still open. A city that is already set is
                                // kept.
                                if (TextUtils.isEmpty(address)) {
                                    address = "北京";
                                }

                                getView().stopLocatingAnimation();
                                getView().showLocationFailedDialog();
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Drops the old pick, then reverse geocodes mapPoint with the argument 200.0F. A result with a
     * formatted address becomes the pick through fromAddress. An empty formatted address, or a
     * failure, falls back to a wrapper of the bare point. Either way the nearby search follows on
     * the UI thread.
     */
    private void reverseGeocodeCenter() {
        selectedPoi = null;

        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                mapService.reverseGeocode(
                    mapPoint,
                    200.0F,
                    new MapCallback<Address>() {
                        @Override
                        public void onSuccess(Address result) {
                            address = result.getCity();
                            if (TextUtils.isEmpty(result.getFormattedAddress())) {
                                selectedPoi = PoiWrappers.fromMapPoint(mapPoint);
                            } else {
                                selectedPoi = PoiWrappers.fromAddress(result);
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    searchNearbyPois();
                                }
                            });
                        }

                        @Override
                        public void onFailure(int code, String message) {
                            selectedPoi = PoiWrappers.fromMapPoint(mapPoint);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    searchNearbyPois();
                                }
                            });
                        }
                    });
            }
        });
    }

    /**
     * Geocodes the text, passing it as both arguments. Success moves the camera there with the
     * flag cleared and reverse geocodes the new point; failure falls back to the device position.
     */
    private void searchByKeyword(final String address) {
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                mapService.geocode(address, address, new MapCallback<MapPoint>() {
                    @Override
                    public void onSuccess(MapPoint result) {
                        mapPoint = result;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ignoreMapMove = false;
                                getView().moveTo(mapPoint);
                                reverseGeocodeCenter();
                            }
                        });
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                locateCurrentPosition();
                            }
                        });
                    }
                });
            }
        });

    }

    /**
     * Locates the device first. When the device city equals the requested text, the device point
     * is used; otherwise, and also on failure, the text is geocoded. Example: text equal to the
     * device city gives the device point, while any other text goes to searchByKeyword.
     */
    private void locateAddress(final String address) {

        getView().startLocatingAnimation(Integer.MAX_VALUE);
        locating = true;

        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                mapService.locate(new MapCallback<Address>() {
                    @Override
                    public void onSuccess(final Address result) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                locating = false;
                                getView().stopLocatingAnimation();

                                // Here address is the parameter; the field is written through
                                // CustomerMapPresenter.this on the lines below.
                                if (address.equals(result.getCity())) {
                                    mapPoint = result.getMapPoint();
                                    CustomerMapPresenter.this.address = result.getCity();
                                    ignoreMapMove = false;
                                    getView().moveTo(mapPoint);
                                    reverseGeocodeCenter();
                                } else {
                                    searchByKeyword(address);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                locating = false;
                                getView().stopLocatingAnimation();
                                searchByKeyword(address);
                            }
                        });
                    }
                });

            }
        });

    }

    /**
     * Shows loading and runs a nearby search around mapPoint with the arguments 200, 0 and 50.
     * Every callback clears poiItems, puts selectedPoi first, selects index 0 and redraws, so the
     * picked place stays on top whether results arrive or not. Only onPoisFound adds results.
     */
    private void searchNearbyPois() {
        getView().showLoading();

        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                mapService.searchNearby(mapPoint, 200, 0, 50, new MapSearchService2.PoiSearchListener() {
                    @Override
                    public void onStart() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Shows the pick alone at once, before any results arrive.
                                poiItems.clear();
                                insertSelectedFirst(poiItems, selectedPoi);
                                selectPoi(0);

                                getView().hideLoading();
                                getView().showPois(poiItems);
                            }
                        });
                    }

                    @Override
                    public void onPoisFound(List<Poi> list) {
                        // Wrapping and sorting by distance run on the callback thread; only the
                        // list swap runs on the UI thread.
                        final List<PoiWrapper> pois = PoiWrappers.wrapPois(list);
                        PoiWrappers.sortByDistance(pois);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                poiItems.clear();
                                poiItems.addAll(pois);
                                // Completes the pick's province, city and district from the first
                                // result that has all three, before the pick is placed first.
                                PoiWrappers.fillMissingInfo(poiItems, selectedPoi);
                                // Removes any result equal to the pick, then inserts the pick at
                                // index 0. Example: sorted results A at 50 and B at 120, with pick
                                // B, become B, A.
                                insertSelectedFirst(poiItems, selectedPoi);
                                selectPoi(0);

                                // Takes the first non-empty city name among the sorted results, or
                                // null when none has one.
                                address = PoiWrappers.findFirstAddress(pois);

                                getView().hideLoading();
                                getView().scrollToTop();
                                getView().showPois(poiItems);
                            }
                        });
                    }

                    // City suggestions are not shown; the list keeps only the pick.
                    @Override
                    public void onCitiesFound(List<PoiSearchSuggestion> list) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                poiItems.clear();
                                insertSelectedFirst(poiItems, selectedPoi);
                                selectPoi(0);
                                getView().hideLoading();
                                getView().showPois(poiItems);
                            }
                        });
                    }

                    @Override
                    public void onError(int i, final String s) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                poiItems.clear();
                                insertSelectedFirst(poiItems, selectedPoi);
                                selectPoi(0);

                                getView().hideLoading();
                                getView().showPois(poiItems);
                                getView().showToast(s);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Does nothing for a null pick or a null list. Removing equal pois first keeps the pick from
     * appearing twice.
     */
    private void insertSelectedFirst(List<PoiWrapper> pois, PoiWrapper selectedItem) {
        if (selectedItem == null || pois == null) {
            return;
        }

        PoiWrappers.removePoi(pois, selectedItem.getPoi());
        pois.add(0, selectedItem);
    }
}
