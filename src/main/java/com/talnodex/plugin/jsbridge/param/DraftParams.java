/*
 * Names a draft by template type and id, and isValid passes only when both public fields are
 * non-empty.
 */
package com.talnodex.plugin.jsbridge.param;

import android.text.TextUtils;

/**
 * 类描述：草稿箱参数
 */
public class DraftParams extends ParamBase {
    public String templateType;
    public String draftId;

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(templateType) && !TextUtils.isEmpty(draftId);
    }
}
