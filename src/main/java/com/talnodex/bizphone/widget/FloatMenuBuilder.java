/*
 * Draws three dots across its bounds. While running, it lights them in turn by scheduling itself
 * as a Runnable every 400 ms through the drawable's callback. Each run moves the frame on by one
 * and redraws, and the frame modulo 3 picks the lit dot. stop unschedules the next run, and while
 * stopped every dot is drawn dim.
 */
package com.talnodex.bizphone.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * The "calling" picture of the call screen: three dots that light up one after the other while
 * the call rings, still once it is stopped.
 */
public class FloatMenuBuilder extends Drawable implements Animatable, Runnable {

    private static final long FRAME_MILLIS = 400;
    private static final int DOTS = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private boolean running;
    private int frame;
    private int alpha = 255;

    public FloatMenuBuilder(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        paint.setColor(0xFF2DBE60);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Each dot is as large as fits both half the height and a third of its slot. For example,
        // bounds of 144 by 36 pixels give radius min(18, 16) = 16 and slots 48 wide, centred at
        // 24, 72 and 120.
        float radius = Math.min(bounds.height() / 2f, bounds.width() / (DOTS * 3f));
        float step = bounds.width() / (float) DOTS;
        for (int i = 0; i < DOTS; i++) {
            // The lit dot has alpha 255 and the others 90, both scaled by the drawable's own
            // alpha; at alpha 128 a dim dot gets 90 * 128 / 255 = 45.
            paint.setAlpha((running && i == frame % DOTS ? 255 : 90) * alpha / 255);
            canvas.drawCircle(bounds.left + step * (i + 0.5f), bounds.exactCenterY(), radius, paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) (48 * density);
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) (12 * density);
    }

    @Override
    public void start() {
        // A second start must not schedule a second runnable, which would make the dots step twice
        // as fast.
        if (running) {
            return;
        }
        running = true;
        scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_MILLIS);
        invalidateSelf();
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(this);
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void run() {
        frame++;
        invalidateSelf();
        // The next frame is scheduled only while running, so a run that fires after stop does not
        // restart the loop.
        if (running) {
            scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_MILLIS);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
