package com.talnodex.widget.dialog;

import android.content.Context;

/**
 * The dialog builder under the name some screens use; it is {@link CommonDialogBuilder}.
 */
public class TipDialog extends CommonDialogBuilder<TipDialog> {

    public TipDialog(Context context) {
        super(context);
    }
}
