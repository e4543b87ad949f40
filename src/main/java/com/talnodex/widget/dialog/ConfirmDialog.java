package com.talnodex.widget.dialog;

import android.content.Context;

/**
 * The one-button message dialog under the name some screens use.
 */
public class ConfirmDialog extends MessageDialog {

    public ConfirmDialog(Context context, String title, String message) {
        super(context, title, message);
    }

    public ConfirmDialog(Context context, String title, String message, String confirmText) {
        super(context, title, message, confirmText);
    }
}
