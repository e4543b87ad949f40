/*
 * Draws one filled circle per page in a row centred across the view. The page adapter's callbacks
 * drive it: onPageSelected moves the highlight and redraws, and notifyDataSetChanged keeps the
 * selection in range and asks for a new measure and draw. The setters only store values and do not
 * redraw, so changes to the count or radii show once notifyDataSetChanged or another layout pass
 * runs. A finished tap is matched to a circle's horizontal slot, and that index goes to the click
 * listener.
 */
package com.talnodex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

/**
 * A row of circles for the pages of a pager: the selected page's circle is drawn with the largest
 * radius in the selected colour, the others with the smallest radius in the normal colour. A tap
 * on a circle tells the CircleClickListener its index.
 */
public class CircleIndicatorNavigator extends View implements IPagerNavigator {

    public interface CircleClickListener {
        void onClick(int index);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int circleCount;
    private int currentIndex;
    private int normalCircleColor;
    private int selectedCircleColor;
    private int minRadius;
    private int maxRadius;
    private CircleClickListener circleClickListener;

    public CircleIndicatorNavigator(Context context) {
        super(context);
        // The minimum radius starts at 3dp, and the maximum starts equal to it, so all circles are
        // the same size until setMaxRadius is called.
        minRadius = (int) (3 * context.getResources().getDisplayMetrics().density);
        maxRadius = minRadius;
    }

    public void setCircleCount(int circleCount) {
        this.circleCount = circleCount;
    }

    public void setNormalCircleColor(int color) {
        this.normalCircleColor = color;
    }

    public void setSelectedCircleColor(int color) {
        this.selectedCircleColor = color;
    }

    public void setMinRadius(int minRadius) {
        this.minRadius = minRadius;
    }

    public void setMaxRadius(int maxRadius) {
        this.maxRadius = maxRadius;
    }

    public void setCircleClickListener(CircleClickListener listener) {
        this.circleClickListener = listener;
    }

    /**
     * The gap between circle edges is three maximum radii, so maxRadius 6 gives an 18px gap.
     */
    private float spacing() {
        return maxRadius * 3f;
    }

    private float centerX(int index) {
        // The row is centred in the full view width, and padding is ignored here. Example: 3
        // circles, maxRadius 6, width 200 gives total 3*12 + 2*18 = 72, so the centres are at
        // (200-72)/2 + 6 = 70, then 100, then 130.
        float total = circleCount * 2f * maxRadius + (circleCount - 1) * spacing();
        return (getWidth() - total) / 2f + maxRadius + index * (2f * maxRadius + spacing());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Math.max keeps a count of 0 from subtracting one spacing and giving a negative width.
        int width = (int) (circleCount * 2f * maxRadius + Math.max(circleCount - 1, 0) * spacing())
                + getPaddingLeft() + getPaddingRight();
        int height = 2 * maxRadius + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        for (int i = 0; i < circleCount; i++) {
            boolean selected = i == currentIndex;
            paint.setColor(selected ? selectedCircleColor : normalCircleColor);
            canvas.drawCircle(centerX(i), centerY, selected ? maxRadius : minRadius, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && circleClickListener != null) {
            for (int i = 0; i < circleCount; i++) {
                // Each circle owns maxRadius plus half a gap on each side, so the slots meet edge
                // to edge. In the example above each slot is 15px either side of its centre. A tap
                // on a shared boundary goes to the lower index because of the break, and a tap
                // beyond either end of the row matches nothing.
                if (Math.abs(event.getX() - centerX(i)) <= maxRadius + spacing() / 2) {
                    circleClickListener.onClick(i);
                    break;
                }
            }
        }
        // Consuming every event, including ACTION_DOWN, is what lets the view receive the later
        // ACTION_UP.
        return true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentIndex = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void notifyDataSetChanged() {
        // If the count shrinks below the selection, the selection moves to the last circle, or to
        // 0 when there are no circles.
        if (currentIndex >= circleCount) {
            currentIndex = Math.max(circleCount - 1, 0);
        }
        requestLayout();
        invalidate();
    }
}
