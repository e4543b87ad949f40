/*
 * Wraps a ParamDataList under params.
 */
package com.talnodex.plugin.jsbridge.param;

public class ParamDataWrapper extends ParamBase {
    private ParamDataList params;

    public ParamDataList getParams() {
        return params;
    }

    @Override
    public boolean isValid() {
        // Checks only that params exists. Its ioType and data are not checked.
        return params != null;
    }
}
