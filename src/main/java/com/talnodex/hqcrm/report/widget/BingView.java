/*
 * Draws an animated ring chart. setDate lays the given slices end to end clockwise from the top,
 * copies each one into a slice whose start and end both sit at that start, and posts
 * animationTask. The task steps every copy toward its target and redraws every 10 ms until all
 * arrive. onDraw paints one wedge per slice, radial separators at the wedge edges, and a filled
 * inner disc that hollows out the middle; when the total is zero it paints a single placeholder
 * disc instead. onMeasure derives all pie geometry from the width alone, so it must run before the
 * first draw.
 */
package com.talnodex.hqcrm.report.widget;

import com.talnodex.util.DensityUtil;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.talnodex.application.SOSApplication;

import java.util.ArrayList;

public class BingView extends View {
    /**
     * Fallback colours for slices that have none of their own, chosen by slice index: even indices
     * use the first entry and odd indices use the second.
     */
    public static final int[] sliceColors = {Color.parseColor("#ffe400"), Color.parseColor("#2dd9c7")};
    /**
     * Width in pixels of the ring band; innerBounds is pieBounds shrunk by this amount on every
     * side.
     */
    private int innerInset = DensityUtil.dip2px(SOSApplication.getAppContext(), 30);
    // Steps every slice towards its target angles until all have arrived
    private Runnable animationTask = new Runnable() {
        @Override
        public void run() {
            boolean needNewFrame = false;
            for (PieSlice slice : slices) {
                slice.stepAnimation();
                if (!slice.isAtTarget()) {
                    needNewFrame = true;
                }
            }
            // Reposting only while some slice is off target ends the loop once all slices arrive,
            // and invalidate still runs on that last pass so the final angles get drawn.
            if (needNewFrame) {
                postDelayed(this, 10);
            }

            invalidate();
        }
    };
    /**
     * Animated copies made by setDate; onDraw reads only these, not the caller's list.
     */
    private ArrayList<PieSlice> slices;
    private Paint fillPaint;
    private Paint linePaint;
    private Paint textPaint;
    private Point center;
    private RectF pieBounds, innerBounds;
    /**
     * Outer radius in pixels, set in onMeasure; it is also the length of each radial separator.
     */
    private int radius;
    private int width, height;
    private int margin;

    public BingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        slices = new ArrayList<>();
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(Color.GRAY);
        linePaint = new Paint(fillPaint);
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(2f);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(DensityUtil.sp2px(getContext(), 13));
        textPaint.setStrokeWidth(5.0f);
        textPaint.setTextAlign(Paint.Align.CENTER);
        center = new Point();
        pieBounds = new RectF();
        innerBounds = new RectF();
    }


    public BingView(Context context) {
        this(context, null);
    }

    /**
     * A null or empty list leaves no slices, so later frames draw nothing. Otherwise each copy
     * starts with start and end both at its laid-out start, so its wedge grows from zero sweep.
     * Pending animation posts are removed before the new one is posted, so only one loop steps the
     * slices.
     */
    public void setDate(ArrayList<PieSlice> slices) {
        // layoutSlices writes angles into the caller's own slice objects, and the copies are then
        // made from them.
        if (slices != null) {
            layoutSlices(slices);
        }

        this.slices.clear();
        if (slices == null || slices.isEmpty()) {
            this.slices.clear();
        } else {

            for (PieSlice slice : slices) {
                this.slices.add(new PieSlice(slice.getCurrentStart(), slice.getCurrentStart(), slice));
            }
        }
        // Start the animation
        removeCallbacks(animationTask);
        post(animationTask);

    }

    /**
     * Starts at 270 degrees, the top of the circle in Android's clockwise angles. Example: sweeps
     * of 90 and 45 give 270 to 360 and 360 to 405; angles past 360 are not wrapped.
     */
    private void layoutSlices(ArrayList<PieSlice> slices) {
        float currentAngle = 270;
        for (PieSlice slice : slices) {
            slice.setCurrentAngles(currentAngle, slice.getSweep() + currentAngle);
            currentAngle = slice.getSweep() + currentAngle;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!slices.isEmpty()) {
            // The total only chooses between the placeholder disc and the real wedges; each
            // wedge's size comes from its slice's current angles.
            float total = 0;
            for (PieSlice slice : slices) {
                total += slice.getTotal();
            }
            if (total != 0) {
                int index = 0;
                for (PieSlice slice : slices) {
                    // draw the arc
                    if (slice.hasColor()) {
                        fillPaint.setColor(slice.getColor());
                    } else {
                        // index counts every slice, coloured or not, so the fallback alternation
                        // follows list position.
                        fillPaint.setColor(sliceColors[index % sliceColors.length]);
                    }

                    // With useCenter true the wedge is filled back to the centre, and its sweep is
                    // whatever end minus start the copy has reached so far in the animation.
                    canvas.drawArc(pieBounds, slice.getCurrentStart(), slice.getCurrentEnd() - slice.getCurrentStart(), true, fillPaint);

                    float sweep = Math.abs(slice.getCurrentStart() - slice.getCurrentEnd());
                    // A wedge of zero or a full 360 degrees gets no separators, since its edges
                    // coincide.
                    if (sweep > 0 && sweep < 360) {
                        drawRadialLine(canvas, slice.getCurrentStart());
                        drawRadialLine(canvas, slice.getCurrentEnd());
                    }
                    index++;
                }
            } else {
                fillPaint.setColor(Color.parseColor("#e5e5e5"));
                canvas.drawArc(pieBounds, 0, 360, true, fillPaint);
            }
            // linePaint keeps the default fill style, so this paints a solid disc over the middle
            // of the pie and leaves a ring of width innerInset.
            canvas.drawArc(innerBounds, 0, 360, true, linePaint);

        }
    }

    private void drawRadialLine(Canvas canvas, float angle) {
        float endX, endY;
        int flag = 1;
        // abs() drops the sign of sin, and flag puts it back: angles in (180, 360) mod 360 end
        // above the centre. For example, 270 gives endY = center.y - radius.
        float acter = angle % 360;
        if (acter > 180 && acter < 360) {
            flag = -1;
        }
        // cos is even, so negating the angle leaves endX unchanged; for example, angle 0 gives
        // endX = center.x + radius and endY = center.y.
        endX = (float) (center.x + Math.cos(Math.toRadians(-angle)) * radius);
        endY = (float) (center.y + flag * Math.abs(Math.sin(Math.toRadians(-angle))) * radius);
        canvas.drawLine(center.x, center.y, endX, endY, linePaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width must be measured first, because measureHeight falls back to width when the parent
        // leaves the height unconstrained.
        width = measureWidth(widthMeasureSpec);
        height = measureHeight(heightMeasureSpec);
        // Example: a width of 320 gives margin 20, radius 140 and center (160, 160), and pieBounds
        // runs from 20 to 300 on both axes; height does not enter this geometry.
        margin = width / 16;
        radius = width / 2 - margin;
        center.set(radius + margin, radius + margin);
        pieBounds.set(center.x - radius, center.y - radius, center.x + radius, center.y + radius);
        innerBounds.set(center.x - radius + innerInset, center.y - radius + innerInset, center.x + radius - innerInset, center.y + radius - innerInset);
        setMeasuredDimension(width, height);
    }

    private int measureWidth(int measureSpec) {
        return measureSize(measureSpec, 3);
    }

    private int measureHeight(int measureSpecHeight) {
        return measureSize(measureSpecHeight, width);
    }

    /**
     * UNSPECIFIED takes def, AT_MOST takes the smaller of def and the spec size, and EXACTLY takes
     * the spec size. Because the width's def is 3, a width measured under AT_MOST resolves to at
     * most 3 pixels.
     */
    private int measureSize(int measureSpec, int def) {
        int result = def;
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (MeasureSpec.getMode(measureSpec)) {
            case MeasureSpec.UNSPECIFIED:
                result = def;
                break;
            case MeasureSpec.AT_MOST:
                result = Math.min(def, specSize);
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
        }
        return result;
    }


}
