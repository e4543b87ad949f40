package com.talnodex.widget.dialog;

import android.content.Context;

/**
 * The layout dialog under the name some screens use; it is {@link CommonDialog}.
 */
public class CustomDialog extends CommonDialog {

    public CustomDialog(Context context, int layoutId, boolean cancelable) {
        super(context, layoutId, cancelable);
    }
}
