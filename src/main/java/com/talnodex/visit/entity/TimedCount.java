/*
 * Minimal contract for an item that carries a time and a mutable count.
 */
package com.talnodex.visit.entity;

public interface TimedCount {
    long getTime();
    void setCount(int count);
    int getCount();
}
