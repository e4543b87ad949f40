/*
 * Holds the state of one numeric range filter: a display name, a selected flag, a code, and
 * min/max bounds kept as the raw text the user typed. NumberFilterView reads these fields to fill
 * its inputs and writes the bounds and flag back in collectValues.
 */
package com.talnodex.commonfilters.entity;

import java.io.Serializable;

public class NumberFilterData implements FilterData, Serializable {
    private int index;
    private String name;
    private boolean selected;
    /**
     * Bounds are strings rather than numbers, so they may be empty or hold unparsed text;
     * NumberFilterView stores trimmed input here as-is.
     */
    private String maxValue;
    private String minValue;
    private String code;
    private String type;

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public boolean isHidden() {
        // Always false, so this filter is never skipped.
        return false;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getMinValue() {
        return minValue;
    }

    public void setMinValue(String minValue) {
        this.minValue = minValue;
    }

    public String getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(String maxValue) {
        this.maxValue = maxValue;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setType(String type) {
        this.type = type;
    }
}
