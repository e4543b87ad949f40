/*
 * Inflates the caller's layout as the whole content of an untitled dialog and keeps its root, so
 * findView and getView search only that layout. The constructor also sets whether back and outside
 * touches cancel. It sizes the window too: a positive margin makes the width the screen width
 * minus that margin on each side, otherwise the window wraps its content.
 */
package com.talnodex.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog showing a layout of the caller's, which looks up its views with findView and wires
 * them. The horizontal margin, in dp, keeps the dialog off the screen edges.
 */
public class CommonDialog extends Dialog {

    private final View contentView;

    public CommonDialog(Context context, int layoutId, boolean cancelable) {
        this(context, layoutId, cancelable, 0);
    }

    public CommonDialog(Context context, int layoutId, boolean cancelable, int horizontalMarginDp) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated without a parent, so the layout root's own size attributes are not applied.
        contentView = LayoutInflater.from(context).inflate(layoutId, null);
        setContentView(contentView);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        Window window = getWindow();
        if (window != null) {
            // Converts dp to pixels: 16 dp at density 3 is 48 px, so on a 1080 px wide screen the
            // width becomes 1080 - 96 = 984 px.
            int margin = (int) (horizontalMarginDp * context.getResources().getDisplayMetrics().density);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = horizontalMarginDp > 0
                    ? context.getResources().getDisplayMetrics().widthPixels - 2 * margin
                    : ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
    }

    public View findView(int id) {
        return contentView.findViewById(id);
    }

    public View getView(int id) {
        return findView(id);
    }

    /**
     * showDialog and dismissDialog check the state first, so repeated calls do nothing.
     */
    public void showDialog() {
        if (!isShowing()) {
            show();
        }
    }

    public void dismissDialog() {
        if (isShowing()) {
            dismiss();
        }
    }
}
