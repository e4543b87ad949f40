package com.talnodex.report.view;

/**
 * One part of a {@link StackBarView}: a coloured segment of the bar with its count, or (text
 * entries) a figure shown beside the bar only.
 */
public class StackBarEntry {

    public final boolean textOnly;
    public final String label;
    public final float value;
    public final int color;
    public final String unit;

    /** A figure shown beside the bar, such as the total or a rate. */
    public StackBarEntry(boolean textOnly, String label, float value, String unit) {
        this.textOnly = textOnly;
        this.label = label;
        this.value = value;
        this.color = 0;
        this.unit = unit;
    }

    /** A segment of the bar in the colour. */
    public StackBarEntry(String label, int value, int color, String unit) {
        this.textOnly = false;
        this.label = label;
        this.value = value;
        this.color = color;
        this.unit = unit;
    }

    /** The label with the value and its unit, without a needless ".0". */
    public String text() {
        String number = value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
        return label + " " + number + unit;
    }
}
