/*
 * Pairs a non-null Poi with a mutable selected flag for list display. Equality and hash code use
 * only the Poi, so wrappers of equal pois match whatever their flags are.
 */
package com.talnodex.customer.page.map.customermap.poiadapter;

import android.support.annotation.NonNull;

import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.lib_map.entity.Poi;

public class PoiWrapper {
    private final Poi poi;
    private boolean selected;

    public PoiWrapper(Poi poi) {
        this(poi, false);
    }

    /**
     * A null poi throws IllegalArgumentException, so getPoi never returns null.
     */
    PoiWrapper(Poi poi, boolean selected) {
        if (poi == null) {
            throw new IllegalArgumentException("poi can not be null");
        }

        this.poi = poi;
        this.selected = selected;
    }

    @NonNull
    public Poi getPoi() {
        return poi;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return "PoiWrapper{" +
                "poi=" + poi +
                ", isSelected=" + selected +
                '}';
    }


    /**
     * The flag is left out, so selecting a wrapper changes neither its equality nor its hash code.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) { return true; }
        if (o == null || getClass() != o.getClass()) { return false; }

        final PoiWrapper that = (PoiWrapper)o;

        return poi.equals(that.poi);
    }

    @Override
    public int hashCode() {
        return poi.hashCode();
    }

    public MapPoint getMapPoint() {
        return poi.getMapPoint();
    }
}
