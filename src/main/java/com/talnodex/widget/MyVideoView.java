package com.talnodex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A VideoView that can fill its whole area (scale mode 1) instead of keeping the video's aspect
 * ratio, and that releases its player when the page is done with it.
 */
public class MyVideoView extends VideoView {

    private static final int SCALE_MODE_FILL = 1;

    private int scaleMode;

    public MyVideoView(Context context) {
        super(context);
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScaleMode(int scaleMode) {
        this.scaleMode = scaleMode;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (scaleMode == SCALE_MODE_FILL) {
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void release() {
        stopPlayback();
    }
}
