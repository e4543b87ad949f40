package com.talnodex.plugin.jsbridge.param;

/**
 * Holds hour, minute and step as ints. Each is 0 when absent, and none is range-checked.
 */
public class ParamTime {
    private int hour;
    private int minute;
    private int step;

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public int getStep() {
        return step;
    }
}
