/*
 * Holds a title. It always validates, so the title may be null.
 */
package com.talnodex.plugin.jsbridge.param;

public class ParamTitle extends ParamBase {
    private String title;

    public String getTitle() {
        return title;
    }

    @Override
    public boolean isValid() {
        return true;
    }
}
