/*
 * Wraps one PoiInfo2 value and counts as valid whenever it is non-null.
 */
package com.talnodex.plugin.jsbridge.param;

public class ParamsWrapper extends ParamBase {
    private PoiInfo2 params;

    public PoiInfo2 getParams() {
        return params;
    }

    @Override
    public boolean isValid() {
        return params != null;
    }
}
