/*
 * Runs one remote query per load on BackgroundExecutor, chosen by ZoomLevel, and turns the reply
 * into StreetBean or DistrictBean lists held in fields. Each successful reply is announced on the
 * default EventBus after the list is refilled: CustomerEvent(2) for street results and
 * CustomerEvent(1) for area results. Readers then fetch the lists through getStreets and
 * getDistricts. A failed query posts nothing and leaves the previous list untouched.
 */
package com.talnodex.report.map.customer;

import com.talnodex.StringResolver;
import com.talnodex.base.BackgroundExecutor;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.customer.data.entity.AreaInfo;
import com.talnodex.customer.data.entity.Customer;
import com.talnodex.customer.data.entity.NearbyCustomersResult;
import com.talnodex.customer.data.source.CustomerRemoteDataSource;
import com.talnodex.deprecated._customer.bean.CustomerEvent;
import com.talnodex.deprecated._customer.bean.DistrictBean;
import com.talnodex.deprecated._customer.bean.StreetBean;
import com.talnodex.lib_map.ZoomLevel;
import com.talnodex.lib_map.entity.Address;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.lib_map.util.CoordinateType;
import com.talnodex.mgm.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.CoordinateUtil;
import com.talnodex.util.NumberUtil;
import com.talnodex.util.StringUtil;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Fetches customer data for the map at one ZoomLevel and keeps the last result. Street level fills
 * streetList with individual customers; every other level fills districtList with per-area counts.
 */
public class CustomerRegionLoader {
    private CustomerRemoteDataSource remoteDataSource;
    private List<DistrictBean> districtList;
    private List<StreetBean> streetList;

    public CustomerRegionLoader() {
        this.remoteDataSource = new CustomerRemoteDataSource();
        this.districtList = new ArrayList();
        this.streetList = new ArrayList();
    }

    /**
     * Returns at once. The address must carry a map point for STREET, a province for CITY, and a
     * province and city for DISTRICT. A level outside the five handled sends no request and posts
     * no event.
     */
    public void loadCustomers(final ZoomLevel level, final Address address, final String filterKey, final String filterValue, final String filterType) {
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                MapPoint mapPoint;
                if(level == ZoomLevel.STREET) {
                    // toMapPoint and queryNearbyCustomersFiltered both take longitude first.
                    mapPoint = CoordinateUtil.toMapPoint(address.getMapPoint().getLongitude(), address.getMapPoint().getLatitude());
                    // Runs a nearby search around the converted point. The numeric arguments are
                    // passed as given, and the reply goes to onStreetsLoaded.
                    CustomerRegionLoader.this.remoteDataSource.queryNearbyCustomersFiltered(mapPoint.getLongitude(), mapPoint.getLatitude(), 10.0F, 1, 50, 1, filterKey, filterValue, filterType, new DataCallback<NearbyCustomersResult>() {
                        @Override
                        public void onSuccess(NearbyCustomersResult result) {
                            CustomerRegionLoader.this.onStreetsLoaded(result);
                        }

                        // Failures are dropped: no event is posted and streetList keeps the last
                        // result.
                        @Override
                        public void onFailure(int errorCode, String errorMsg) {
                        }
                    });
                } else if(level == ZoomLevel.DISTRICT) {
                    // DISTRICT level asks for counts inside the address's province and city.
                    CustomerRegionLoader.this.remoteDataSource.queryCustomersByRegion(address.getProvince(), address.getCity(), filterKey, filterValue, filterType, new DataCallback<List<AreaInfo>>() {
                        @Override
                        public void onSuccess(List<AreaInfo> result) {
                            CustomerRegionLoader.this.onDistrictsLoaded(result, filterKey);
                        }

                        // As in the street branch, a failure leaves districtList as it was and
                        // posts nothing.
                        @Override
                        public void onFailure(int errorCode, String errorMsg) {
                        }
                    });
                } else if(level == ZoomLevel.CITY) {
                    // CITY level asks for counts across the address's province only.
                    CustomerRegionLoader.this.remoteDataSource.queryCustomersByProvince(address.getProvince(), filterKey, filterValue, filterType, new DataCallback<List<AreaInfo>>() {
                        @Override
                        public void onSuccess(List<AreaInfo> result) {
                            CustomerRegionLoader.this.onDistrictsLoaded(result, filterKey);
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMsg) {
                        }
                    });
                } else if(level == ZoomLevel.PROVINCE) {
                    // PROVINCE and COUNTRY levels use only the filters, not the address.
                    CustomerRegionLoader.this.remoteDataSource.queryCustomerStatsByLevel(filterKey, filterValue, filterType, new DataCallback<List<AreaInfo>>() {
                        @Override
                        public void onSuccess(List<AreaInfo> result) {
                            CustomerRegionLoader.this.onDistrictsLoaded(result, filterKey);
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMsg) {
                        }
                    });
                } else if(level == ZoomLevel.COUNTRY) {
                    CustomerRegionLoader.this.remoteDataSource.queryCustomersByLevelAndTime(filterKey, filterValue, filterType, new DataCallback<List<AreaInfo>>() {
                        @Override
                        public void onSuccess(List<AreaInfo> result) {
                            CustomerRegionLoader.this.onDistrictsLoaded(result, filterKey);
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMsg) {
                        }
                    });
                }

            }
        });
    }

    /**
     * Clears the list first, so a null or empty reply leaves it empty. All three branches post
     * CustomerEvent(2), so listeners hear back after every successful call.
     */
    private void onStreetsLoaded(NearbyCustomersResult result) {
        this.streetList.clear();
        if(result == null) {
            EventBus.getDefault().post(new CustomerEvent(2));
        } else {
            List customers = result.getRecords();
            if(CollectionUtils.isEmpty(customers)) {
                EventBus.getDefault().post(new CustomerEvent(2));
            } else {
                Iterator iterator = customers.iterator();

                while(iterator.hasNext()) {
                    Customer customer = (Customer)iterator.next();
                    String name = customer.getName();
                    String code = customer.getCode();
                    String cacheName = customer.getLevelName();
                    // Customers without a level name get the weifenlei string instead of an empty
                    // text.
                    if(StringUtil.isEmpty(cacheName)) {
                        cacheName = StringResolver.getString(R.string.weifenlei);
                    }

                    StreetBean streetBean = new StreetBean();
                    streetBean.code = code;
                    // Coordinates arrive as strings, and any that fail to parse become 0.0.
                    // Latitude is passed before longitude here.
                    streetBean.latlonPoint = CoordinateUtil.toLatLonPoint(NumberUtil.parseDouble(customer.getLatitude(), 0.0D), NumberUtil.parseDouble(customer.getLongitude(), 0.0D));
                    streetBean.levelText = cacheName;
                    streetBean.name = name;
                    streetBean.address = customer.getAddress();
                    streetBean.levelCode = customer.getLevelCode();
                    this.streetList.add(streetBean);
                }

                EventBus.getDefault().post(new CustomerEvent(2));
            }
        }
    }

    /**
     * levelCode receives the filter key from loadCustomers and is copied onto every bean.
     */
    private void onDistrictsLoaded(List<AreaInfo> result, String levelCode) {
        this.districtList.clear();
        String clientCityId;
        String cityName;
        int num;
        DistrictBean districtBean;
        // Each bean is added in the loop's update step, after its fields are filled during the
        // pass. For example, three AreaInfo entries give three beans in reply order.
        for(Iterator<AreaInfo> iterator = result.iterator(); iterator.hasNext(); this.districtList.add(districtBean)) {
            AreaInfo areaInfo = iterator.next();
            clientCityId = areaInfo.getAreaCode();
            cityName = areaInfo.getAreaName();
            num = areaInfo.getCount();
            districtBean = new DistrictBean();
            districtBean.cityName = cityName;
            districtBean.clientCityId = clientCityId;
            // Built as WGS84 with latitude first; unparsable coordinates fall back to 0.0.
            districtBean.latlon = new MapPoint(NumberUtil.parseDouble(areaInfo.getLatitude(), 0.0D), NumberUtil.parseDouble(areaInfo.getLongitude(), 0.0D), CoordinateType.WGS84);
            districtBean.levelCode = levelCode;
            districtBean.num = num;
        }

        // Posted once per reply, even when the reply held no areas.
        EventBus.getDefault().post(new CustomerEvent(1));
    }

    /**
     * Returns the loader's own list, which the next district load clears and refills in place.
     */
    public List<DistrictBean> getDistricts() {
        return this.districtList;
    }

    /**
     * Returns the loader's own list, which the next street load clears and refills in place.
     */
    public List<StreetBean> getStreets() {
        return this.streetList;
    }
}
