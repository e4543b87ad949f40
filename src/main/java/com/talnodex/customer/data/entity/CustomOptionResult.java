/*
 * Wraps a list of CustomOption2 definitions; nothing here sets the list, so getCustomOptions may
 * return null, and toString labels the object Data.
 */
package com.talnodex.customer.data.entity;

import java.util.List;

public class CustomOptionResult {

    private List<CustomOption2> customOptions;

    public List<CustomOption2> getCustomOptions() {
        return customOptions;
    }

    @Override
    public String toString() {
        return "Data{" +
                "customOptions=" + customOptions +
                '}';
    }
}
