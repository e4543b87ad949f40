/*
 * Names a method with no arguments.
 */
package com.talnodex.plugin.jsbridge.param;

import android.text.TextUtils;

import java.util.Map;

/**
 * 只有方法而没有参数的方法调用.
 */

public class ParamCallMethodSimple extends ParamBase {
    private String method;
    private Map<String, String> arguments;

    @Override
    public boolean isValid() {
        // Only the method name is checked; the arguments map plays no part.
        return !TextUtils.isEmpty(method);
    }
}
