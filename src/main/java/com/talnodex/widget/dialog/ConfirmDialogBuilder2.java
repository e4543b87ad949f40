package com.talnodex.widget.dialog;

import android.content.Context;

/**
 * The dialog builder under the name some screens use; it is {@link CommonDialogBuilder}.
 */
public class ConfirmDialogBuilder2 extends CommonDialogBuilder<ConfirmDialogBuilder2> {

    public ConfirmDialogBuilder2(Context context) {
        super(context);
    }
}
