package com.talnodex.debugsetting.pages.maptest.extern;

import com.talnodex.lib_map.entity.Poi;

/**
 * A row of the POI list: the point and whether it is the selected one.
 */
public class PoiItem {

    private final Poi poi;
    private boolean selected;

    public PoiItem(Poi poi) {
        this.poi = poi;
    }

    public Poi getPoi() {
        return poi;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
