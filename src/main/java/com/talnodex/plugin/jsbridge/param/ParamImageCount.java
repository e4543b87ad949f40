/*
 * Holds an image count and a mark flag. isValid always passes.
 */
package com.talnodex.plugin.jsbridge.param;

public class ParamImageCount extends ParamBase {
    public int size;
    public int isMark;

    @Override
    public boolean isValid() {
        return true;
    }
}
