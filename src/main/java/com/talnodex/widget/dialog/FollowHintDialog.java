package com.talnodex.widget.dialog;

import android.content.Context;

/**
 * The dialog builder under the name some screens use; it is {@link CommonDialogBuilder}.
 */
public class FollowHintDialog extends CommonDialogBuilder<FollowHintDialog> {

    public FollowHintDialog(Context context) {
        super(context);
    }
}
