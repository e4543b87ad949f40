/*
 * Holds the options for an action sheet. The constructor fills the title and cancel label from
 * string resources, so both have a value even when the caller sends neither.
 */
package com.talnodex.plugin.jsbridge.param;

import android.text.TextUtils;

import com.talnodex.StringResolver;
import com.talnodex.mgm.R;

public class ParamActionSheet extends ParamBase {
    private String cancelButton;
    private String title;
    /**
     * Starts as an empty array, so isValid fails until at least one other button arrives.
     */
    private String[] otherButtons = new String[]{};

    public ParamActionSheet() {
        cancelButton = StringResolver.getString(R.string.quxiao);
        title = StringResolver.getString(R.string.qingxuanze);
    }

    public String getCancelButton() {
        return cancelButton;
    }

    public String getTitle() {
        return title;
    }

    public String[] getOtherButtons() {
        return otherButtons;
    }

    @Override
    public boolean isValid() {
        // Passes only with a non-empty cancel label and one or more other buttons.
        return !TextUtils.isEmpty(cancelButton) && otherButtons != null && otherButtons.length > 0;
    }
}
