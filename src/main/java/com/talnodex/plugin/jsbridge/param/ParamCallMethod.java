/*
 * Names a method to call together with its string arguments.
 */
package com.talnodex.plugin.jsbridge.param;

import android.text.TextUtils;

import java.util.Map;

public class ParamCallMethod extends ParamBase {
    private String method;
    private Map<String, String> arguments;

    public String getMethod() {
        return method;
    }

    public Map<String, String> getArguments() {
        return arguments;
    }

    @Override
    public boolean isValid() {
        // Requires a non-empty method name and a non-null argument map. An empty map passes.
        return !TextUtils.isEmpty(method) && arguments != null;
    }
}
