/*
 * Stores a clamped percentage in setProgress and asks for a redraw. onDraw fits a circle into a
 * centred square and sweeps an arc for that percentage, or draws nothing once progress reaches
 * 100.
 */
package com.talnodex.im.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring over a media message's still that fills clockwise with the send progress (0 to 100); at
 * 100 nothing is drawn.
 */
public class RoundStrokeProgressView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;

    public RoundStrokeProgressView(Context context) {
        this(context, null);
    }

    public RoundStrokeProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (progress >= 100) {
            return;
        }
        // A full stroke width is kept clear on each side, not the half the stroke overhangs.
        float inset = paint.getStrokeWidth();
        // The square's side is the shorter dimension less two strokes, so the ring stays circular
        // in a non-square view.
        float size = Math.min(getWidth(), getHeight()) - 2 * inset;
        // For a 100x60 px view with a 6 px stroke: size 48, bounds (26, 6, 74, 54).
        bounds.set((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
        // Computed in float, e.g. progress 40 sweeps 144 degrees from twelve o'clock.
        canvas.drawArc(bounds, -90, 360f * progress / 100, false, paint);
    }
}
