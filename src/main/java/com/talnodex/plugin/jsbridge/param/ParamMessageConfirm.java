/*
 * Holds the options for a message confirm dialog. The title and two button labels come from
 * resources.
 */
package com.talnodex.plugin.jsbridge.param;

import android.text.TextUtils;

import com.talnodex.StringResolver;
import com.talnodex.mgm.R;

public class ParamMessageConfirm extends ParamBase {
    private String message;
    private String title;
    private String[] buttonLabels;

    public ParamMessageConfirm() {
        // message starts as an empty string, so isValid fails unless a non-empty message replaces
        // it.
        this.message = "";
        title = StringResolver.getString(R.string.tishi);
        buttonLabels = new String[]{StringResolver.getString(R.string.queding), StringResolver.getString(R.string.quxiao)};
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public String[] getButtonLabels() {
        return buttonLabels;
    }

    @Override
    public boolean isValid() {
        // Requires a message and one or two button labels.
        return !TextUtils.isEmpty(message) && buttonLabels != null && buttonLabels.length > 0 && buttonLabels.length <= 2;
    }
}
