/*
 * Paints a solid background and then evenly spaced 45-degree lines over it. The colours can be
 * changed after creation: each setter stores the colour and asks for a redraw, and draw reads the
 * current values every time. Alpha and colour filter reach only the lines' paint, since the
 * background goes through drawColor.
 */
package com.talnodex.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * The watermark background of pages: a plain colour crossed by faint diagonal lines in the text
 * colour.
 */
public class NightModeDrawable extends Drawable {

    private static final int DEFAULT_BACKGROUND_COLOR = 0xfff5f5f5;
    private static final int DEFAULT_TEXT_COLOR = 0xffe6e6e6;
    private static final int LINE_SPACING_PX = 120;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int backgroundColor;
    private int textColor = DEFAULT_TEXT_COLOR;

    public NightModeDrawable() {
        this(DEFAULT_BACKGROUND_COLOR);
    }

    public NightModeDrawable(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        // Lines are two pixels wide, a width not tied to screen density.
        paint.setStrokeWidth(2);
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        invalidateSelf();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        canvas.drawColor(backgroundColor);
        paint.setColor(textColor);
        // Each line runs from (x, bottom) to (x + height, top), so it rises one pixel for each
        // pixel across. Starting at left minus height lets lines that begin off the left edge
        // still cross the bottom-left corner. For bounds 0,0,300,200 the starts are -200, -80, 40,
        // 160 and 280, which gives five lines.
        for (int x = bounds.left - bounds.height(); x < bounds.right; x += LINE_SPACING_PX) {
            canvas.drawLine(x, bounds.bottom, x + bounds.height(), bounds.top, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }
}
