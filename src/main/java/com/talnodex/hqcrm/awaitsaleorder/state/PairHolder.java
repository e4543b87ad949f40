/*
 * Holds a fixed two-slot int array, with both slots set to 0 by the constructor.
 */
package com.talnodex.hqcrm.awaitsaleorder.state;

/**
 * 一对值持有者
 */
public class PairHolder {

    private final int[] values;

    public PairHolder() {
        values = new int[2];
        values[0] = 0;
        values[1] = 0;
    }


}
