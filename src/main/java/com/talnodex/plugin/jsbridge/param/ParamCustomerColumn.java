/*
 * Describes a customer column by its code, with an optional type and a list of already selected
 * codes.
 */
package com.talnodex.plugin.jsbridge.param;

import android.text.TextUtils;

import java.util.List;

public class ParamCustomerColumn extends ParamBase {

    private String type;
    private String code; // column code
    private List<String> selectedCodeList;

    public List<String> getSelectedCodeList() {
        return selectedCodeList;
    }

    public String getCode() {
        return code;
    }

    public String getType() {
        return type;
    }

    @Override
    public boolean isValid() {
        // Only code is required. type and selectedCodeList may be null, so callers must check them
        // before use.
        return !TextUtils.isEmpty(code);
    }
}
