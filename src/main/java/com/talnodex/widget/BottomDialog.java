package com.talnodex.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

/**
 * A dialog showing a layout, in the given style, whose views with the given ids report their taps
 * to one listener.
 */
public class BottomDialog extends Dialog {

    public interface DialogItemClickListener {
        void onItemClick(View view);
    }

    private DialogItemClickListener listener;

    public BottomDialog(Context context, int layoutId, int[] clickIds, int style) {
        super(context, style);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutId);
        for (int clickId : clickIds) {
            View view = findViewById(clickId);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clicked) {
                        if (listener != null) {
                            listener.onItemClick(clicked);
                        }
                    }
                });
            }
        }
    }

    public void setItemClickListener(DialogItemClickListener listener) {
        this.listener = listener;
    }

    /** The animation the window shows and hides with. */
    public void setAnimationStyle(int style) {
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(style);
        }
    }
}
