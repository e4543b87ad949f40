/*
 * Mutable int counter with reset to zero, relative add and absolute set. It has no bounds checks
 * and no synchronization.
 */
package com.talnodex.hqcrm.awaitsaleorder.state;

/**
 * 计数器
 */
public class Counter {
    private int count;

    public void reset() {
        count = 0;
    }

    /**
     * Plain int addition, so values past Integer.MAX_VALUE wrap to negative numbers.
     */
    public void add(int step) {
        count += step;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
