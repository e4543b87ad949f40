/*
 * Holds a URL, a function type and a JSON payload string for a custom function call.
 */
package com.talnodex.plugin.jsbridge.param;

import android.text.TextUtils;

public class ParamCustomFunction extends ParamBase {
    private String url;
    private String jsonObj;
    private String functionType;

    public String getUrl() {
        return url;
    }

    public String getJsonObj() {
        return jsonObj;
    }

    public String getFunctionType() {
        return functionType;
    }

    @Override
    public boolean isValid() {
        // All three fields must be non-empty. A missing jsonObj fails the check even when the
        // other two are present.
        return !TextUtils.isEmpty(url) && !TextUtils.isEmpty(functionType) && !TextUtils.isEmpty(jsonObj);
    }
}
