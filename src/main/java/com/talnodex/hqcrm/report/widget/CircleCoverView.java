/*
 * Paints solid corner patches that make what lies beneath the view look rounded. In an offscreen
 * layer, onDraw draws a quarter-disc mask in each corner and then, with SRC_OUT, one square of the
 * cover colour per corner, so only the part of each square outside its quarter disc remains. Radii
 * and colour come from styled attributes or from the setters. The setters do not invalidate, so
 * new values appear at the next draw.
 */
package com.talnodex.hqcrm.report.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.View;

public class CircleCoverView extends View {
    /**
     * Corner radii in pixels. The 30 px defaults are not density-scaled, while
     * getDimensionPixelSize converts any XML value to pixels.
     */
    private int topLeftRadius = 30;
    private int bottomLeftRadius = 30;
    private int topRightRadius = 30;
    private int bottomRightRadius = 30;
    private int coverColor = 0xffeaeaea;

    public CircleCoverView(Context context) {
        this(context, null, 0);
    }

    public CircleCoverView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by index: 0 to 3 are the top-left, bottom-left, top-right and
        // bottom-right radii, and 4 is the cover colour; each one falls back to the field's
        // current value.
        TypedArray array = context.obtainStyledAttributes(attrs, com.talnodex.mgm.R.styleable.CircleCoverView);
        topLeftRadius = array.getDimensionPixelSize(0, topLeftRadius);
        bottomLeftRadius = array.getDimensionPixelSize(1, bottomLeftRadius);
        topRightRadius = array.getDimensionPixelSize(2, topRightRadius);
        bottomRightRadius = array.getDimensionPixelSize(3, bottomRightRadius);
        coverColor = array.getColor(4, coverColor);
        // recycle hands the TypedArray back to the framework and must come after the last read.
        array.recycle();
    }


    public void setCornerRadii(int topLeft, int topRight, int bottomLeft, int bottomRight) {
        this.topLeftRadius = topLeft;
        this.topRightRadius = topRight;
        this.bottomLeftRadius = bottomLeft;
        this.bottomRightRadius = bottomRight;
    }

    public void setCoverColor(@ColorInt int color) {
        coverColor = color;
    }

    /**
     * Only where paint lands matters here, not its colour, since SRC_OUT in onDraw keeps the cover
     * only where this mask is empty.
     */
    private Bitmap createArcMask(int width, int height) {
        Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xffffcc44);
        RectF rect = new RectF(0, 0, topLeftRadius * 2, topLeftRadius * 2);
        // Start 180 with sweep 90 fills the upper-left quarter of a circle whose bounding square
        // touches the top-left corner; the other three arcs use the matching quadrant for their
        // own corners.
        canvas.drawArc(rect, 180, 90, true, paint);
        RectF rect1 = new RectF(0, getHeight() - bottomLeftRadius * 2, bottomLeftRadius * 2, getHeight());
        canvas.drawArc(rect1, 90, 90, true, paint);
        RectF rect2 = new RectF(getWidth() - topRightRadius * 2, 0, getWidth(), topRightRadius * 2);
        canvas.drawArc(rect2, 270, 90, true, paint);
        RectF rect3 = new RectF(getWidth() - bottomRightRadius * 2, getHeight() - bottomRightRadius * 2, getWidth(), getHeight());
        canvas.drawArc(rect3, 0, 90, true, paint);
        return bm;
    }

    /**
     * Each square is radius by radius in its corner. Example: with radius 30, point (0, 0) lies
     * outside the quarter disc and keeps the cover colour, while (29, 29) lies inside and is
     * cleared.
     */
    private Bitmap createRectMask(int width, int height) {
        Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(coverColor);
        canvas.drawRect(new RectF(0, 0, topLeftRadius, topLeftRadius), paint);
        canvas.drawRect(new RectF(0, getHeight() - bottomLeftRadius, bottomLeftRadius, getHeight()), paint);
        canvas.drawRect(new RectF(getWidth() - topRightRadius, 0, getWidth(), topRightRadius), paint);
        canvas.drawRect(new RectF(getWidth() - bottomRightRadius, getHeight() - bottomRightRadius, getWidth(), getHeight()), paint);
        return bm;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final Paint paint = new Paint();
        paint.setFilterBitmap(false);
        paint.setStyle(Paint.Style.FILL);
        // saveLayer gives an offscreen buffer, so SRC_OUT combines the two masks with each other
        // and not with what is already on screen; restoreToCount composites the result back.
        int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        canvas.drawBitmap(createArcMask(getWidth(), getHeight()), 0, 0, paint);
        // SRC_OUT keeps source pixels only where the destination is transparent and drops the
        // destination itself, so the arc mask never shows.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        canvas.drawBitmap(createRectMask(getWidth(), getHeight()), 0, 0, paint);
        paint.setXfermode(null);
        canvas.restoreToCount(saveCount);
    }
}
