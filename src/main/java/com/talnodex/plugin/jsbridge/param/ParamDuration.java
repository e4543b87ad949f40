/*
 * Holds a duration as an int.
 */
package com.talnodex.plugin.jsbridge.param;

public class ParamDuration extends ParamBase {
    private int duration;

    public int getDuration() {
        return duration;
    }

    @Override
    public boolean isValid() {
        // A missing duration stays 0 and fails, and negative values fail too.
        return duration > 0;
    }
}
