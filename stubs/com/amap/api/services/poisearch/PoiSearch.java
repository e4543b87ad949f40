/* Stand-in for the AMap search SDK (com.amap.api.services), whose geocoding and place search
 * call AMap's web services, which can't be reached: the members the app calls, handing the
 * work on to the device's geocoder (android.location.Geocoder). Its points are in AMap's GCJ02
 * coordinates, the geocoder's in WGS84. */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.talnodex.lib_map.util.CoordinateType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * A blocking place search through the device's geocoder (call it off the main thread): with a
 * bound, the addresses it gives around the centre that lie within the radius; without one, the
 * addresses of the keyword. Pages count from 1 (0 is the first page too).
 */
public class PoiSearch {

    private final Geocoder geocoder;
    private final Query query;
    private SearchBound bound;

    public PoiSearch(Context context, Query query) {
        this.geocoder = new Geocoder(context, Locale.getDefault());
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public PoiResult searchPOI() throws AMapException {
        int first = (Math.max(query.pageNum, 1) - 1) * query.pageSize;
        List<Address> addresses;
        double[] wgs = bound == null ? null : CoordinateType.GCJ02.convert(bound.center.getLatitude(), bound.center.getLongitude(), CoordinateType.WGS84);
        try {
            addresses = bound == null
                    ? geocoder.getFromLocationName(query.keyword, first + query.pageSize)
                    : geocoder.getFromLocation(wgs[0], wgs[1], first + query.pageSize);
        } catch (IOException | IllegalArgumentException e) {
            throw new AMapException(e.getMessage());
        }
        List<PoiItem> items = new ArrayList<PoiItem>();
        if (addresses != null) {
            for (Address address : addresses) {
                PoiItem item = new PoiItem(address, bound == null ? null : bound.center);
                if (bound == null || item.getDistance() <= bound.radiusInMeters) {
                    items.add(item);
                }
            }
        }
        if (bound != null && bound.isDistanceSort) {
            Collections.sort(items, new Comparator<PoiItem>() {
                @Override
                public int compare(PoiItem left, PoiItem right) {
                    return Integer.compare(left.getDistance(), right.getDistance());
                }
            });
        }
        return new PoiResult(new ArrayList<PoiItem>(items.subList(Math.min(first, items.size()), items.size())));
    }

    public static class Query {

        private final String keyword;
        private final String type;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;

        public Query(String keyword, String type) {
            this(keyword, type, null);
        }

        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            this.type = type;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {

        private final LatLonPoint center;
        private final int radiusInMeters;
        private final boolean isDistanceSort;

        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this.center = center;
            this.radiusInMeters = radiusInMeters;
            this.isDistanceSort = isDistanceSort;
        }
    }
}
