/*
 * The simplest TimedCount: count and time are set at construction, and only the count can change
 * afterwards. The no-argument form starts both at zero.
 */
package com.talnodex.visit.entity;

public class TimedCountEntry implements TimedCount {

    private int count = 0;
    private long time = 0;

    public TimedCountEntry() {
        super();
    }

    public TimedCountEntry(int count, long time) {
        this.count = count;
        this.time = time;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public void setCount(int count) {
        this.count = count;
    }

}
