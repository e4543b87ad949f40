/*
 * Holds a template type with an optional detail id or draft id.
 */
package com.talnodex.plugin.jsbridge.param;

import android.text.TextUtils;

public class ParamTemplateDraft extends ParamBase {
    public String templateType;

    public String detailId;

    public String draftId; //草稿id

    @Override
    public boolean isValid() {
        // Fails when both ids are set. For example, detailId "12" with draftId "3" is rejected,
        // while either one alone, or neither, passes.
        return !TextUtils.isEmpty(templateType) && (TextUtils.isEmpty(detailId) || TextUtils.isEmpty(draftId));
    }
}
