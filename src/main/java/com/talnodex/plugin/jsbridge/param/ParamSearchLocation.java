/*
 * Wraps a ParamLocationSearch under params.
 */
package com.talnodex.plugin.jsbridge.param;

public class ParamSearchLocation extends ParamBase {

    private ParamLocationSearch params;

    public ParamLocationSearch getParams() {
        return params;
    }

    @Override
    public boolean isValid() {
        // Only presence is checked. The city list and point inside may be null.
        return params != null;
    }
}
