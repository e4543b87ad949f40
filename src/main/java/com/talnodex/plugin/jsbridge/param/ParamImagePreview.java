/*
 * Holds a list of image URLs and the current one.
 */
package com.talnodex.plugin.jsbridge.param;

public class ParamImagePreview extends ParamBase {
    public String current;
    public String[] urls;

    @Override
    public boolean isValid() {
        // Needs at least one URL. current is not checked.
        return urls != null && urls.length > 0;
    }

    public String[] getUrls() {
        return urls;
    }
}
