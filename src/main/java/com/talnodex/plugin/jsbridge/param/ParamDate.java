/*
 * Holds a date pattern and a date value, with defaults for both.
 */
package com.talnodex.plugin.jsbridge.param;

import android.text.TextUtils;

public class ParamDate extends ParamBase {
    private String format = "yyyy-MM-dd";
    private String value = "2015-04-17";

    public String getFormat() {
        return format;
    }

    public String getValue() {
        return value;
    }
    @Override
    public boolean isValid() {
        // Only the pattern is checked. value is returned as is, and nothing here parses it or
        // checks it against format.
        return !TextUtils.isEmpty(format);
    }
}
