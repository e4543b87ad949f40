package com.talnodex.debugsetting.pages.maptest.extern;

import com.talnodex.lib_map.entity.Poi;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns found points into unselected rows of the POI list, in their order.
 */
public class PoiItemConverter {

    public static List<PoiItem> toItems(List<Poi> pois) {
        List<PoiItem> items = new ArrayList<>();
        if (pois != null) {
            for (Poi poi : pois) {
                items.add(new PoiItem(poi));
            }
        }
        return items;
    }
}
