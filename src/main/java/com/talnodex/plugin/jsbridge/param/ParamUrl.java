/*
 * Holds a single URL.
 */
package com.talnodex.plugin.jsbridge.param;

import android.text.TextUtils;

public class ParamUrl extends ParamBase{
    /**
     * Package-private, so other classes in this package can write it directly.
     */
    String url;

    public String getUrl() {
        return url;
    }

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(url);
    }
}
