/*
 * Converts a map Address into a MarkerEntity at its map point, using the location POI drawable as
 * the marker bitmap.
 */
package com.talnodex.customer.helper;

import com.talnodex.application.SOSApplication;
import com.talnodex.lib_map.entity.Address;
import com.talnodex.lib_map.entity.MarkerEntity;
import com.talnodex.lib_map.util2.EntityConverter;
import com.talnodex.lib_map.util2.MapStrings;
import com.talnodex.mgm.R;

public class MapLocationConverter {

    public static MarkerEntity toMarkerEntity(Address address) {
        // The bitmap is loaded through the application context, so the address must be non-null.
        return EntityConverter.createEntityWithBitmap(address.getMapPoint(), MapStrings.getBitmap(SOSApplication.getAppContext(), R.drawable.location_poi_loc));
    }

}
