package com.talnodex.widget.dialog;

import android.content.Context;

/**
 * The dialog builder under the name some screens use; it is {@link CommonDialogBuilder}.
 */
public class AlertDialogBuilder extends CommonDialogBuilder<AlertDialogBuilder> {

    public AlertDialogBuilder(Context context) {
        super(context);
    }
}
