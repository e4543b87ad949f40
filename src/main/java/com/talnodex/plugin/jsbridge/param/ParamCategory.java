/*
 * Holds category options and ids, and always passes validation.
 */
package com.talnodex.plugin.jsbridge.param;

public class ParamCategory extends ParamBase {
    private String multiple;

    private String[] cateId;

    @Override
    public boolean isValid() {
        return true;
    }
}
