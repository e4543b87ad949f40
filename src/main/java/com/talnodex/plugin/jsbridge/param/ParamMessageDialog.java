/*
 * Holds the options for a single-button message dialog.
 */
package com.talnodex.plugin.jsbridge.param;

import android.text.TextUtils;

import com.talnodex.StringResolver;
import com.talnodex.mgm.R;

public class ParamMessageDialog extends ParamBase {
    private String message;
    private String title;
    private String buttonName;

    public ParamMessageDialog() {
        // Only the title gets a default. message and buttonName stay null unless supplied.
        title = StringResolver.getString(R.string.tishi);
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public String getButtonName() {
        return buttonName;
    }

    @Override
    public boolean isValid() {
        // Both the message and the button name must be non-empty, so a dialog with the default
        // title alone fails.
        return !TextUtils.isEmpty(message)
                && !TextUtils.isEmpty(buttonName);
    }
}
