/*
 * Holds a single name.
 */
package com.talnodex.plugin.jsbridge.param;

import android.text.TextUtils;

public class ParamName extends ParamBase {
    private String name;

    public String getName() {
        return name;
    }

    @Override
    public boolean isValid() {
        // Null or empty names fail.
        return !TextUtils.isEmpty(name);
    }
}
