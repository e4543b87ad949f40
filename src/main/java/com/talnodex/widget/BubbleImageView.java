/*
 * Clips the image to a rounded rectangle the size of the view, using an 8dp corner radius
 * converted to pixels once at construction. The path is rebuilt on each size change, and every
 * draw clips to it around the normal ImageView drawing.
 */
package com.talnodex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The picture of a chat message, drawn inside a bubble: a rectangle with rounded corners.
 */
public class BubbleImageView extends ImageView {

    private static final float CORNER_RADIUS_DP = 8;

    private final Path bubble = new Path();
    private final RectF bounds = new RectF();
    private final float cornerRadius;

    public BubbleImageView(Context context) {
        this(context, null);
    }

    public BubbleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // At density 3 the radius is 24 pixels.
        cornerRadius = CORNER_RADIUS_DP * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        bounds.set(0, 0, width, height);
        bubble.reset();
        bubble.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Saving first lets the clip be dropped after drawing, so later drawing on the same canvas
        // is unaffected.
        int saved = canvas.save();
        // Before the first size change the path is empty, and the image then draws unclipped.
        if (!bubble.isEmpty()) {
            canvas.clipPath(bubble);
        }
        super.onDraw(canvas);
        canvas.restoreToCount(saved);
    }
}
