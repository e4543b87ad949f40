package com.talnodex.widget;

import android.content.Context;

/**
 * The layout dialog under the name some screens use; it is {@link BottomDialog}.
 */
public class ActionDialog extends BottomDialog {

    public interface OnItemClickListener extends DialogItemClickListener {
    }

    public ActionDialog(Context context, int layoutId, int[] clickIds, int style) {
        super(context, layoutId, clickIds, style);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        setItemClickListener(listener);
    }

    public void setWindowAnimation(int style) {
        setAnimationStyle(style);
    }
}
