/*
 * Wraps a ParamDate under params.
 */
package com.talnodex.plugin.jsbridge.param;

public class ParamDateWrapper extends ParamBase {

    private ParamDate params;

    public ParamDate getParams() {
        return params;
    }

    @Override
    public boolean isValid() {
        // A missing params object fails, but a present one is not checked further.
        return params != null;
    }
}
