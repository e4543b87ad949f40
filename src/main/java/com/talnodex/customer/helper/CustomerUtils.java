/*
 * Static helpers for customer screens: a cache key, follower conversion, address display, and
 * distance-based sorting of customers. It also holds a group of helpers for schedule groups, each
 * a map whose first entry's Long key labels the group. Those helpers share firstKey and
 * isEmptyMap, which read only the first entry a map yields and use -1 when there is none.
 * sortByRank reads each customer's stored distance, so setLocation has to run first for the order
 * to reflect the given position.
 */
package com.talnodex.customer.helper;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.TextView;

import com.talnodex.StringResolver;
import com.talnodex.customer.data.entity.Customer;
import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.customer.data.entity.CustomerFollower;
import com.talnodex.deprecated._customernew.entity.RefEmployee;
import com.talnodex.mgm.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.visit.entity.ScheduleEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class CustomerUtils {

    /**
     * 生成客户详情数据的key
     */
    public static String cacheKey(String customerCode) {
        // Example: code "A01" gives "customer_detail_A01"; a null code gives
        // "customer_detail_null" through string concatenation.
        return "customer_detail_" + customerCode;
    }

    /**
     * 将客户详情中的跟进人转换为RefEmployee列表
     */
    public static List<RefEmployee> convertFollowers(CustomerDetail detail) {
        // detail must be non-null; a null or empty follower list gives an empty list, and null
        // followers are skipped.
        List<CustomerFollower> requireEmps = detail.getCustomerFollower();
        List<RefEmployee> refEmployeeList = new ArrayList<>();
        if (!CollectionUtils.isEmpty(requireEmps)) {
            for (CustomerFollower emp : requireEmps) {
                if (emp != null) {
                    RefEmployee refEmployee = new RefEmployee();
                    refEmployee.setName(emp.getEmployeeName());
                    refEmployee.setEmpCode(emp.getEmployeeCode());
                    // Every converted follower gets type 2.
                    refEmployee.setType(2);
                    refEmployeeList.add(refEmployee);
                }
            }
        }
        return refEmployeeList;
    }

    public static void bindAddress(TextView textView, String address, boolean hasLocAddressInfo) {
        Drawable drawable;
        // An empty or null address is replaced by placeholder text with the handwrite icon;
        // otherwise the location icon is used only when hasLocAddressInfo is true.
        if (TextUtils.isEmpty(address)) {
            address = StringResolver.getString(R.string.weitianxiedizhi);
            drawable = StringResolver.getDrawable(R.drawable.loc_icon_handwrite);
        } else {
            if (hasLocAddressInfo) {
                drawable = StringResolver.getDrawable(R.drawable.work_icon_location);
            } else {
                drawable = StringResolver.getDrawable(R.drawable.loc_icon_handwrite);
            }
        }
        // setCompoundDrawables needs bounds already set on the drawable, unlike the
        // WithIntrinsicBounds variant.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
        textView.setText(address);
    }

    public static void setLocation(List<Customer> customers, final double longitude, final double latitude) {
        CollectionUtils.forEach(customers, new CollectionUtils.IndexedConsumer<Customer>() {
            @Override
            public void accept(Customer customer, int index) {
                // calculateDistance receives latitude first, although this method takes longitude
                // first.
                customer.calculateDistance(latitude, longitude);
            }
        });
    }

    /**
     * 按照距离由近到远的方式对customer进行排序。
     */
    public static void sortByRank(List<Customer> customerList) {
        // A null list is left alone; nulls sort to the end and the rest go in ascending distance
        // order.
        if (customerList != null) {
            Collections.sort(customerList, new Comparator<Customer>() {
                @Override
                public int compare(Customer customer, Customer customer2) {
                    return compareDistance(customer, customer2);
                }
                public int compareDistance(Customer c1, Customer c2) {
                    int dis1, dis2;
                    if (c1 == null) {
                        return c2 == null ? 0 : 1;
                    }
                    if (c2 == null) {
                        return -1;
                    }
                    dis1 = c1.getDistance();
                    dis2 = c2.getDistance();
                    return dis1 > dis2 ? 1 : (dis1 < dis2 ? -1 : 0);
                }
            });
        }
    }

    /**
     * 根据list中集合的firstKey进行重排。
     */
    public static void sortByFirstKey(List<Map<Long, List<ScheduleEntity>>> groupList) {
        // Null maps and maps with no entries sort after all others.
        if (!CollectionUtils.isEmpty(groupList)) {
            Collections.sort(groupList, new Comparator<Map<Long, List<ScheduleEntity>>>() {
                @Override
                public int compare(Map<Long, List<ScheduleEntity>> lhs, Map<Long, List<ScheduleEntity>> rhs) {
                    return compareFirstKey(lhs, rhs);
                }
                public int compareFirstKey(Map<Long, List<ScheduleEntity>> lhs, Map<Long, List<ScheduleEntity>> rhs) {
                    if (lhs == null) {
                        return rhs == null ? 0 : 1;
                    }
                    if (rhs == null) {
                        return -1;
                    }
                    // "First" is whatever entry the map yields first, so it depends on the map's
                    // iteration order.
                    Map.Entry<Long, List<ScheduleEntity>> e1 = CollectionUtils.getAt(CollectionUtils.toEntryList(lhs), 0);
                    Map.Entry<Long, List<ScheduleEntity>> e2 = CollectionUtils.getAt(CollectionUtils.toEntryList(rhs), 0);
                    if (e1 == null) {
                        return e2 == null ? 0 : 1;
                    }
                    if (e2 == null) {
                        return -1;
                    }
                    long k1 = e1.getKey(),
                            k2 = e2.getKey();
                    // Keys are passed as k2, k1, reversed relative to lhs and rhs, which flips the
                    // order CollectionUtils.compare gives.
                    return CollectionUtils.compare(k2, k1);
                }
            });
        }
    }

    public static long minFirstKey(List<Map<Long, List<ScheduleEntity>>> list) {
        long min = -1,
                k;
        // Keys below zero, including -1 from empty maps, are ignored; e.g. first keys 5, -1, 3
        // give 3, and an empty list gives -1.
        if (!CollectionUtils.isEmpty(list)) {
            for (Map<Long, List<ScheduleEntity>> map : list) {
                k = firstKey(map);
                if (k >= 0) {
                    min = min == -1 ? k : (k < min ? k : min);
                }
            }
        }
        return min;
    }

    public static long maxFirstKey(List<Map<Long, List<ScheduleEntity>>> list) {
        long max = -1,
                k;
        // Same rules as minFirstKey; e.g. first keys 5, -1, 3 give 5.
        if (!CollectionUtils.isEmpty(list)) {
            for (Map<Long, List<ScheduleEntity>> map : list) {
                k = firstKey(map);
                if (k >= 0) {
                    max = max == -1 ? k : (k > max ? k : max);
                }
            }
        }
        return max;
    }

    public static long firstKey(Map<Long, List<ScheduleEntity>> map) {
        Map.Entry<Long, List<ScheduleEntity>> e1 = CollectionUtils.getAt(CollectionUtils.toEntryList(map), 0);
        // -1 marks a map with no entry, which the min/max helpers rely on.
        return e1 == null ? -1 : e1.getKey();
    }

    @NonNull
    public static List<Map<Long, List<ScheduleEntity>>> removeEmpty(List<Map<Long, List<ScheduleEntity>>> list) {
        // Always returns a new list, never null; the kept maps are the same instances.
        List<Map<Long, List<ScheduleEntity>>> result = new ArrayList<>();
        if (!CollectionUtils.isEmpty(list)) {
            for (Map<Long, List<ScheduleEntity>> map : list) {
                if (!isEmptyMap(map)) {
                    result.add(map);
                }
            }
        }
        return result;
    }

    private static boolean isEmptyMap(Map<Long, List<ScheduleEntity>> map) {
        Map.Entry<Long, List<ScheduleEntity>> e1 = CollectionUtils.getAt(CollectionUtils.toEntryList(map), 0);
        // Only the first entry's list is checked; later entries are ignored.
        return e1 == null ? true : CollectionUtils.isEmpty(e1.getValue());
    }

    public static CustomerDetail toCustomerDetail(Customer customer) {
        CustomerDetail detail = new CustomerDetail();
        detail.setId(customer.getId());
        detail.setCode(customer.getCode());
        detail.setName(customer.getName());
        detail.setAddress(customer.getAddress());
        detail.setNamePinYin(customer.getNamePy());
        detail.setCreateTime(customer.getCreateon());
        detail.setCustomerLevelCode(customer.getLevelCode());
        detail.setCustomerLevelName(customer.getLevelName());
        detail.setLocLatitude(customer.getLatitude());
        detail.setLocLongitude(customer.getLongitude());
        detail.setLocDesc(customer.getLocAddress());
        detail.setUpdateTime(customer.getLastupdateon());
        // Booleans are stored as the strings "1" and "0".
        detail.setIsTop(customer.isTop() ? "1" : "0");
        detail.setHasLocAddress(customer.hasLocationAddress() ? "1" : "0");
        return detail;
    }

}
