package com.talnodex.lib_map.entity.style;

/**
 * A polyline style drawn in one colour (ARGB).
 */
public class ColorStyle extends Style {

    private final int color;

    public ColorStyle(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
