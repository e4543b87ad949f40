package com.talnodex.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout that tells its listener each change of its size, such as when the soft keyboard
 * opens or closes over the page.
 */
public class ResizeableLinearLayout extends LinearLayout {

    public interface OnResizeListener {
        void onScrollChanged(int width, int height, int oldWidth, int oldHeight);
    }

    private OnResizeListener resizeListener;

    public ResizeableLinearLayout(Context context) {
        super(context);
    }

    public ResizeableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizeableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setResizeListener(OnResizeListener listener) {
        this.resizeListener = listener;
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        if (resizeListener != null) {
            resizeListener.onScrollChanged(width, height, oldWidth, oldHeight);
        }
    }
}
