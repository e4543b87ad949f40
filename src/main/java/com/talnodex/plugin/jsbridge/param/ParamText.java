/*
 * Holds text to show. isValid always passes, so the text may be null.
 */
package com.talnodex.plugin.jsbridge.param;

public class ParamText extends ParamBase {
    private String text;
    private Boolean showIcon = true;

    public String getText() {
        return text;
    }

    @Override
    public boolean isValid() {
        return true;
    }
}
