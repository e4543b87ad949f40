/*
 * Holds a customer code, an image path and a category for a customer image upload.
 */
package com.talnodex.plugin.jsbridge.param;

import android.text.TextUtils;

public class ParamUploadCustomerImage extends ParamBase {

    private String customerCode;
    private String imagePath;
    private String category;

    public String getCustomerCode() {
        return customerCode;
    }

    public String getImagePath() {
        return imagePath;
    }

    @Override
    public boolean isValid() {
        // All three must be non-empty, including category, which has no getter here.
        return !TextUtils.isEmpty(customerCode)
                && !TextUtils.isEmpty(imagePath)
                && !TextUtils.isEmpty(category);
    }
}
