/*
 * Holds a name and a value.
 */
package com.talnodex.plugin.jsbridge.param;

import android.text.TextUtils;

public class ParamNameValue extends ParamBase {
    private String name;
    private String value;

    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean isValid() {
        // Only name is required. value may be null or empty.
        return !TextUtils.isEmpty(name);
    }
}
