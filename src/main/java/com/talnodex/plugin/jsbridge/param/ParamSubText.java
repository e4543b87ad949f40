/*
 * Holds text and an optional subtitle URL.
 */
package com.talnodex.plugin.jsbridge.param;

import android.text.TextUtils;

public class ParamSubText extends ParamBase {

    private String text;
    private String subTitleUrl;

    public String getSubTitleUrl() {
        return subTitleUrl;
    }

    public String getText() {
        return text;
    }

    @Override
    public boolean isValid() {
        // Only text is required. subTitleUrl may be null.
        return !TextUtils.isEmpty(text);
    }
}
