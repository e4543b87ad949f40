/*
 * Draws a filled half-oval with a left-to-right two-color gradient, sized from the view width and
 * anchored to the view's bottom edge. The constructors read the colors from styled attributes and
 * then build the paint. onMeasure picks a height from the status bar height when the parent gives
 * no exact height. onDraw rebuilds the shader and the arc bounds from the measured size on every
 * draw.
 */
package com.talnodex.hqcrm.home.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.talnodex.mgm.R;

public class BgRedTopView extends View {
    private Paint paint;
    private int mainColor;
    private int gradientEndColor;
    private int gradientStartColor;
    private int startAngle = 0;
    private int sweepAngle = 180;
    private boolean useCenter = false;
    private Context context;

    public BgRedTopView(Context context) {
        this(context, null);
    }

    public BgRedTopView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BgRedTopView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
        initPaint(context);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Attributes are read by index 0, 1 and 2 of the styleable array, and each falls back to
        // Color.RED when unset; the TypedArray is recycled once the three values are copied out.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BgRedTopView);
        mainColor = a.getColor(0, Color.RED);
        gradientStartColor = a.getColor(1, Color.RED);
        gradientEndColor = a.getColor(2, Color.RED);
        a.recycle();
    }

    private void initPaint(Context context) {
        this.context = context;
        paint = new Paint();
        // mainColor is only the plain fill color; onDraw installs a shader, which supplies the
        // fill color from then on.
        paint.setColor(mainColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        DisplayMetrics dm = new DisplayMetrics();
        dm.setTo(getResources().getDisplayMetrics());
        float density = dm.density;
        // 高度未指定为精确值时，按固定高度减去状态栏高度计算
        int bgViewHeight = 570 - getStatusBarHeight();
        // The width is always taken as offered; only the height is replaced, and only when the
        // mode is not EXACTLY.
        setMeasuredDimension(widthSize, heightMode == MeasureSpec.EXACTLY ? heightSize :
                (int) (bgViewHeight * density / 3));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // The gradient spans the view width; MIRROR reflects it past both edges, where the
        // oversized oval extends.
        LinearGradient shader = new LinearGradient(0, 0, width, 0, gradientStartColor, gradientEndColor, Shader.TileMode.MIRROR);
        paint.setShader(shader);
        // The radius grows with the square of the width. For width 1080, 1080 * 1080 / 600 = 1944,
        // plus 37.5 gives 1981. width * width is computed in int before the float division.
        int cutHeight = (int) (37.5 + width * width / 600.0f);
        // The bounds are a square of side 2 * cutHeight, centred horizontally, with its bottom on
        // the view's bottom edge, so the shape is a circle.
        RectF rectF = new RectF(
                width / 2 - cutHeight,
                height - cutHeight * 2,
                width / 2 + cutHeight,
                height
        );
        // A 180-degree clockwise sweep from 0 (3 o'clock) fills the lower half of that circle,
        // from its centre line at height - cutHeight down to height.
        canvas.drawArc(rectF, startAngle, sweepAngle, useCenter, paint);
    }

    public int getStatusBarHeight() {
        // -1 is returned when the platform has no status_bar_height dimen.
        int statusBarHeight = -1;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }
}
