package com.talnodex.widget.dialog;

import android.content.Context;

/**
 * The layout dialog under the name some screens use; it is {@link CommonDialog}.
 */
public class ViewBindHelper extends CommonDialog {

    public ViewBindHelper(Context context, int layoutId, boolean cancelable, int horizontalMarginDp) {
        super(context, layoutId, cancelable, horizontalMarginDp);
    }
}
