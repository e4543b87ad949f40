/*
 * Holds a point (longitude, latitude) and a name to show on a map. It is not a ParamBase.
 */
package com.talnodex.plugin.jsbridge.param;

import java.io.Serializable;

public class ParamOpenMap implements Serializable {
    private double longitude;
    private double latitude;
    private String name;

    @Override
    public String toString() {
        // Leaves out name.
        return "ParamOpenMap{" +
                "longitude=" + longitude +
                ", latitude=" + latitude +
                '}';
    }
}
