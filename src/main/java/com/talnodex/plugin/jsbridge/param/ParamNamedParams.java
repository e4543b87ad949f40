/*
 * Holds a name plus a map of string parameters.
 */
package com.talnodex.plugin.jsbridge.param;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Key-Value 参数
 */
public class ParamNamedParams extends ParamBase {

    private String name;

    /**
     * Starts as an empty HashMap, so getParams returns a map rather than null unless the field is
     * replaced.
     */
    private Map<String, String> params = new HashMap<String, String>();

    public String getName() {
        return name;
    }

    public Map<String, String> getParams() {
        return params;
    }

    @Override
    public boolean isValid() {
        // Only name is checked. The map may be empty.
        return !TextUtils.isEmpty(name);
    }
}
