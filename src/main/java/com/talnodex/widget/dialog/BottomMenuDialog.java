package com.talnodex.widget.dialog;

import android.content.Context;

/**
 * The dialog builder under the name some screens use; it is {@link CommonDialogBuilder}.
 */
public class BottomMenuDialog extends CommonDialogBuilder<BottomMenuDialog> {

    public BottomMenuDialog(Context context) {
        super(context);
    }
}
