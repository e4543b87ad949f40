/*
 * Holds an ApprovalInstance to save or submit, with its draft id, local file paths and template
 * type.
 */
package com.talnodex.plugin.jsbridge.param;

import android.text.TextUtils;

import com.talnodex.plugin.template.entity.ApprovalInstance;

import java.util.List;

public class ParamTemplateSubmit extends ParamBase {

    public ApprovalInstance data;

    public String draftId;

    public List<String> localFiles;
    public String templateType;
    public String submit;

    public boolean isSubmitted() {
        // True only when submit is "1". The isEmpty check adds nothing beyond the equals test.
        return !TextUtils.isEmpty(submit) && "1".equals(submit);
    }

    @Override
    public boolean isValid() {
        // The isEmpty test comes first so submit.equals never runs on null. submit must be "0" or
        // "1", so "2" fails.
        return !TextUtils.isEmpty(submit) &&
                !TextUtils.isEmpty(templateType) && data != null && (submit.equals("0") || submit.equals("1"));
    }
}
