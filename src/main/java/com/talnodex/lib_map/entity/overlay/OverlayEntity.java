package com.talnodex.lib_map.entity.overlay;

import com.talnodex.lib_map.util.MapType;

import java.util.EnumMap;
import java.util.Map;

/**
 * A filled shape drawn over the map, with its stroke and fill colours (ARGB), stroke width in
 * pixels and drawing order. The provider that draws it keeps its own shape here as the native
 * handle for its map type.
 */
public abstract class OverlayEntity {

    private int zIndex;
    private int strokeColor;
    private int strokeWidth;
    private int fillColor;
    private final Map<MapType, Object> natives = new EnumMap<>(MapType.class);

    public int getZIndex() {
        return zIndex;
    }

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public Object getNative(MapType mapType) {
        return natives.get(mapType);
    }

    public void setNative(MapType mapType, Object nativeShape) {
        if (nativeShape == null) {
            natives.remove(mapType);
        } else {
            natives.put(mapType, nativeShape);
        }
    }
}
