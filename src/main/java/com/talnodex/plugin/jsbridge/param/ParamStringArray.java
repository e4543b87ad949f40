/*
 * Holds a string array under params.
 */
package com.talnodex.plugin.jsbridge.param;

public class ParamStringArray extends ParamBase {
    private String[] params;

    public String[] getParams() {
        return params;
    }

    @Override
    public boolean isValid() {
        // Needs at least one element. The elements themselves may be null or empty.
        return params != null && params.length > 0;
    }
}
