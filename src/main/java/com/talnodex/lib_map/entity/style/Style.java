package com.talnodex.lib_map.entity.style;

/**
 * How a polyline is drawn from the point at its index onwards, up to the start of the next style:
 * the line width in pixels and whether it is dotted.
 */
public abstract class Style {

    private int index;
    private int width = 10;
    private boolean dotted;

    public int getIndex() {
        return index;
    }

    public Style setIndex(int index) {
        this.index = index;
        return this;
    }

    public int getWidth() {
        return width;
    }

    public Style setWidth(int width) {
        this.width = width;
        return this;
    }

    public boolean isDotted() {
        return dotted;
    }

    public Style setDotted(boolean dotted) {
        this.dotted = dotted;
        return this;
    }
}
