package com.talnodex.lib_map.entity.style;

import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.lib_map.util.MapType;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * A line through map points, drawn in one or more styles that each start at a point index. A
 * provider draws one native line per style run and keeps them all here under its map type.
 */
public class PolylineEntity {

    private List<MapPoint> points = new ArrayList<>();
    private final List<Style> styles = new ArrayList<>();
    private int zIndex;
    private final Map<MapType, List<Object>> natives = new EnumMap<>(MapType.class);

    public List<MapPoint> getPoints() {
        return points;
    }

    public PolylineEntity setPoints(List<MapPoint> points) {
        this.points = points;
        return this;
    }

    public List<Style> getStyles() {
        return styles;
    }

    /**
     * Adds a style run; its index says from which point on it applies.
     */
    public PolylineEntity setStyle(Style style) {
        styles.add(style);
        return this;
    }

    public int getZIndex() {
        return zIndex;
    }

    public PolylineEntity setZIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    /**
     * The native lines drawn for this entity on a map of the given type, or null while none are.
     */
    public Object getNative(MapType mapType) {
        return natives.get(mapType);
    }

    /**
     * Adds one native line drawn for a style run; null forgets all lines of that map type.
     */
    public void setNative(MapType mapType, Object nativeLine) {
        if (nativeLine == null) {
            natives.remove(mapType);
            return;
        }
        List<Object> lines = natives.get(mapType);
        if (lines == null) {
            lines = new ArrayList<>();
            natives.put(mapType, lines);
        }
        lines.add(nativeLine);
    }
}
