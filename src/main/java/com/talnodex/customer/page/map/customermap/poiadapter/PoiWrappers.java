/*
 * Static helpers over lists of PoiWrapper used by the map page. They wrap and sort search results;
 * find, remove and flag entries; build a Poi from a reverse-geocoded Address or from a bare point;
 * and copy region names into a poi that lacks them. Several helpers skip null wrappers and treat a
 * null or empty list as nothing to do.
 */
package com.talnodex.customer.page.map.customermap.poiadapter;

import android.text.TextUtils;

import com.talnodex.lib_map.entity.Address;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.lib_map.entity.Poi;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiWrappers {

    /**
     * Always returns a new list, empty for null or empty input. A null poi in the input makes the
     * PoiWrapper constructor throw. Each index in selectedIndices is flagged, and an index outside
     * the list makes ArrayList.get throw IndexOutOfBoundsException.
     */
    public static List<PoiWrapper> wrapPois(List<Poi> pois, int... selectedIndices) {
        final List<PoiWrapper> pois_ = new ArrayList<>();

        if (CollectionUtils.isEmpty(pois)) {
            return pois_;
        }

        for (Poi poi : pois) {
            pois_.add(new PoiWrapper(poi));
        }

        if (selectedIndices != null) {
            for (int selectedIndex : selectedIndices) {
                pois_.get(selectedIndex).setSelected(true);
            }
        }

        return pois_;
    }

    /**
     * Sorts in place by ascending distance, with null wrappers last. Example: distances 300, null,
     * 80 become 80, 300, null.
     */
    public static void sortByDistance(List<PoiWrapper> pois) {
        if (CollectionUtils.isEmpty(pois)) {
            return;
        }

        Collections.sort(pois, new Comparator<PoiWrapper>() {
            @Override
            public int compare(final PoiWrapper lhs, final PoiWrapper rhs) {
                if (lhs == null) {
                    return rhs != null ? 1 : 0;
                }
                if (rhs == null) {
                    return -1;
                }

                final Poi poi1 = lhs.getPoi();
                final Poi poi2 = rhs.getPoi();

                int distance1 = poi1.getDistance();
                int distance2 = poi2.getDistance();

                return distance1 > distance2 ? 1 : distance1 == distance2 ? 0 : -1;
            }
        });
    }

    /**
     * Removes every wrapper whose poi equals targetPoi, not just the first, and reports whether
     * any was removed.
     */
    public static boolean removePoi(List<PoiWrapper> pois, Poi targetPoi) {
        if (targetPoi == null
                || CollectionUtils.isEmpty(pois)) {
            return false;
        }

        boolean changed = false;
        for (int i = 0, size = pois.size(); i < size; ++i) {
            final PoiWrapper item = pois.get(i);
            if (item == null) {
                continue;
            }

            if (targetPoi.equals(item.getPoi())) {
                pois.remove(i);
                // Shrinking size and stepping i back re-checks the element that slid into slot i.
                // Example: a list of four with matches at 1 and 2; after index 1 is removed, i
                // returns to 1, and the second match, now at 1, is removed too.
                --size;
                --i;

                changed = true;
            }
        }

        return changed;
    }

    /**
     * Returns the first non-empty city name, skipping null wrappers. Returns null for an empty
     * list or when no entry has a city name.
     */
    public static String findFirstAddress(List<PoiWrapper> pois) {
        if (CollectionUtils.isEmpty(pois)) {
            return null;
        }

        for (PoiWrapper wrapper : pois) {
            if (wrapper == null) {
                continue;
            }

            String address = wrapper.getPoi().getCityName();
            if (TextUtils.isEmpty(address)) {
                continue;
            }

            return address;
        }

        return null;
    }

    /**
     * Does nothing when getOrNull yields no wrapper.
     */
    public static void setSelectedAt(List<PoiWrapper> pois, int index, boolean selected) {
        PoiWrapper wrapper = CollectionUtils.getOrNull(pois, index);
        if (wrapper != null) {
            wrapper.setSelected(selected);
        }
    }

    public static Poi getPoiAt(List<PoiWrapper> pois, int index) {
        PoiWrapper wrapper = CollectionUtils.getOrNull(pois, index);
        return wrapper == null ? null : wrapper.getPoi();
    }

    /**
     * A null address gives null rather than a wrapper.
     */
    public static PoiWrapper fromAddress(Address address) {
        Poi poi = addressToPoi(address);
        return poi == null ? null : new PoiWrapper(poi);
    }

    private static Poi addressToPoi(Address address) {
        if (address == null) {
            return null;
        }

        Poi poi = new Poi();
        poi.setProvinceName(address.getProvince());
        poi.setCityName(address.getCity());
        poi.setCityCode(address.getCityCode());
        poi.setDistrictName(address.getDistrict());
        poi.setDistrictCode(address.getDistrictCode());
        poi.setMapPoint(address.getMapPoint());
        poi.setAddress(address.getFormattedAddress());
        poi.setDistance(0);
        poi.setName(resolveName(address, "未知地点"));

        return poi;
    }

    /**
     * Unlike fromAddress, a null point does not give null. mapPointToPoi returns null, and the
     * PoiWrapper constructor then throws IllegalArgumentException.
     */
    public static PoiWrapper fromMapPoint(MapPoint mapPoint) {
        return new PoiWrapper(mapPointToPoi(mapPoint));
    }

    private static Poi mapPointToPoi(MapPoint mapPoint) {
        if (mapPoint == null) {
            return null;
        }

        Poi poi = new Poi();
        poi.setMapPoint(mapPoint);
        poi.setDistance(0);
        poi.setName("未知地点");
        // The address line shows the coordinates, longitude first; a point at longitude 12.5 and
        // latitude 34.25 gives (12.5, 34.25).
        poi.setAddress("(" + mapPoint.getLongitude() + ", " + mapPoint.getLatitude() + ")");

        return poi;
    }

    /**
     * Falls back from the name to the district, then the city, then the province, appending a
     * fixed suffix to a region name. Example: an empty name and district with city C gives C plus
     * the suffix; if all are empty, the result is defaultName.
     */
    private static String resolveName(Address address, String defaultName) {
        String name = address.getName();
        if (!TextUtils.isEmpty(name)) {
            return name;

        } else if (!TextUtils.isEmpty(address.getDistrict())) {
            return address.getDistrict() + "境内";

        } else if (!TextUtils.isEmpty(address.getCity())) {
            return address.getCity() + "境内";

        } else if (!TextUtils.isEmpty(address.getProvince())) {
            return address.getProvince() + "境内";

        } else {
            return defaultName;
        }
    }

    /**
     * selectedPoi must be non-null, since its poi is read before any check.
     */
    public static void fillMissingInfo(List<PoiWrapper> poiList, PoiWrapper selectedPoi) {
        fillMissingInfoFrom(poiList, selectedPoi.getPoi());
    }

    public static void fillMissingInfoFrom(List<PoiWrapper> poiList, Poi selectedPoi) {
        if (selectedPoi == null || CollectionUtils.isEmpty(poiList)) {
            return;
        }

        // A poi that already has a province, city and district is left unchanged.
        if (!TextUtils.isEmpty(selectedPoi.getProvinceName())
            && !TextUtils.isEmpty(selectedPoi.getCityName())
            && !TextUtils.isEmpty(selectedPoi.getDistrictName())) {
            return;
        }

        for (PoiWrapper wrapper : poiList) {
            if (wrapper == null) {
                continue;
            }

            Poi poi = wrapper.getPoi();
            String provinceName = poi.getProvinceName();
            String cityName = poi.getCityName();
            String districtName = poi.getDistrictName();

            if (TextUtils.isEmpty(provinceName)
                || TextUtils.isEmpty(cityName)
                || TextUtils.isEmpty(districtName)) {
                continue;
            }

            // Copies only the three names from the first entry that has all three; the codes are
            // not copied.
            selectedPoi.setProvinceName(provinceName);
            selectedPoi.setCityName(cityName);
            selectedPoi.setDistrictName(districtName);
            return;
        }
    }
}
