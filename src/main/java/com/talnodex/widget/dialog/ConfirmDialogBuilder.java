package com.talnodex.widget.dialog;

import android.content.Context;

/**
 * The dialog builder under the name some screens use; it is {@link CommonDialogBuilder}.
 */
public class ConfirmDialogBuilder extends CommonDialogBuilder<ConfirmDialogBuilder> {

    public ConfirmDialogBuilder(Context context) {
        super(context);
    }
}
