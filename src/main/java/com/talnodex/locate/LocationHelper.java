/*
 * Carries one location fix to a page's listener, and turns a map search's Address into a Location
 * with the same point, place name, formatted address, province and city.
 */
package com.talnodex.locate;

import com.talnodex.lib_map.entity.Address;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.location.entity.Location;

/**
 * Location fixes for the app's pages: the listener that receives one, and the conversion of a map
 * service's address into a Location.
 */
public class LocationHelper {

    public interface LocationListener {

        void onLocation(Location location);

        void onLocationFailed();
    }

    public static Location toLocation(Address address) {
        Location location = new Location();
        MapPoint point = address.getMapPoint();
        // Without a point only the names, address, province and city are set; the coordinates and
        // location type stay as a new Location holds them.
        if (point != null) {
            location.setLatitude(point.getLatitude());
            location.setLongitude(point.getLongitude());
            // The integer copies are degrees times 100000 cut toward zero, so 31.2304567 becomes
            // 3123045.
            location.setIntLatitude((int) (point.getLatitude() * 100000));
            location.setIntLongitude((int) (point.getLongitude() * 100000));
            location.setLocationType(String.valueOf(point.getCoordinateType()));
        }
        location.setPoiName(address.getName());
        location.setAddress(address.getFormattedAddress());
        location.setProvince(address.getProvince());
        location.setCity(address.getCity());
        return location;
    }
}
