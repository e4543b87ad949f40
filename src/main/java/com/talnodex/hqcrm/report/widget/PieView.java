/*
 * Draws a half-disc gauge across the upper half of a circle. The slices are laid end to end
 * clockwise from the left edge at 180 degrees, a white half-disc covers the middle to leave a
 * ring, and a needle and two scale labels are drawn on top. setDate lays out the given slices and
 * keeps animated copies that grow from their start angles. It also remembers the last slice's
 * total and restarts the animation task, which steps every copy and the needle until all reach
 * their targets. setTarget scales by that remembered total, so it must follow setDate. It posts no
 * task of its own, so the needle moves only while that task runs. When setDate gets no slices, a
 * placeholder drawable is shown instead.
 */
package com.talnodex.hqcrm.report.widget;

import com.talnodex.util.DensityUtil;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.talnodex.application.SOSApplication;
import com.talnodex.util.ScreenUtils;
import com.talnodex.util.NumberFormatUtil;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

public class PieView extends View {
    /**
     * Gap between each side edge of the view and the ring; it also places the placeholder and the
     * scale text.
     */
    private int horizontalMargin = ScreenUtils.dipToPx(SOSApplication.getAppContext(), 60);
    /**
     * Width of the visible ring, since the white center arc is inset by this much on every side.
     */
    private int arcInset = DensityUtil.dipToPx(SOSApplication.getAppContext(), 50);
    private static final int[] COLORS_THREE = new int[]{
            Color.parseColor("#fa5746"),
            Color.parseColor("#ffdd73"),
            Color.parseColor("#26b8f2")
    };
    private static final int[] COLORS_TWO = new int[]{
            Color.parseColor("#fa5746"),
            Color.parseColor("#26b8f2")
    };
    private static final int[] COLORS_ONE = new int[]{
            Color.parseColor("#26b8f2")
    };
    /**
     * Animated copies made in setDate, not the caller's slices.
     */
    private ArrayList<PieSlice> slices;
    private Paint slicePaint;
    private Paint centerPaint;
    private Point center;
    private RectF pieBounds;
    private RectF innerBounds;
    private Paint labelPaint;
    private int width;
    private int height;
    private int radius;
    private float topMargin;
    private float bottomSpace;
    private Drawable noDataDrawable;
    private boolean showEmpty = false;
    private boolean showLabels = true;
    private boolean animEnabled = true;
    /**
     * Needle state held as a slice whose end angle is the needle's direction; null until setTarget
     * runs.
     */
    private PieSlice needleAngle;
    /**
     * Total of the last slice passed to setDate, which setTarget uses as the gauge's full-scale
     * value.
     */
    private float lastValue;

    private Runnable animationTask = new Runnable() {
        @Override
        public void run() {
            boolean more = false;

            // Every slice is stepped even after some have arrived, so the task stops reposting
            // only when all of them and the needle are at their targets.
            for (PieSlice slice : slices) {
                slice.stepAnimation();

                if (!slice.isAtTarget()) {
                    more = true;
                }
            }

            if (needleAngle != null) {
                needleAngle.stepAnimation();

                if (!needleAngle.isAtTarget()) {
                    more = true;
                }
            }

            if (more) {
                // Keep the animation running; without animation the next step follows at once.
                postDelayed(this, animEnabled ? 1 : 0);
            }

            invalidate();
        }
    };
    private Drawable needleDrawable;
    /**
     * Second argument of setTarget, printed as the right-hand scale value; -1 prints "--".
     */
    private double targetValue;

    public PieView(Context context) {
        this(context, null);
    }

    public PieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        slices = new ArrayList<>();
        slicePaint = new Paint();
        slicePaint.setAntiAlias(true);
        slicePaint.setColor(Color.GRAY);

        centerPaint = new Paint();
        centerPaint.setAntiAlias(true);
        centerPaint.setColor(Color.WHITE);

        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setColor(Color.parseColor("#999999"));
        labelPaint.setTextSize(DensityUtil.spToPx(getContext(), 13));
        labelPaint.setStrokeWidth(5);
        labelPaint.setTextAlign(Paint.Align.CENTER);

        center = new Point();
        pieBounds = new RectF();
        innerBounds = new RectF();

        // Space below the half-disc for one line of scale text plus 8dp.
        bottomSpace = labelPaint.getFontMetrics().descent - labelPaint.getFontMetrics().ascent + ScreenUtils.dipToPx(SOSApplication.getAppContext(), 8);
        topMargin = ScreenUtils.dipToPx(SOSApplication.getAppContext(), 12);

        noDataDrawable = ContextCompat.getDrawable(SOSApplication.getAppContext(), R.drawable.target_nodata);

        needleDrawable = ContextCompat.getDrawable(SOSApplication.getAppContext(), R.drawable.needle);
        // Bounds sit around the origin, 29dp to the left and 11dp to the right, so drawNeedle can
        // translate to the center and rotate about that point.
        needleDrawable.setBounds(-DensityUtil.dipToPx(SOSApplication.getAppContext(), 29), -DensityUtil.dipToPx(SOSApplication.getAppContext(), 9), DensityUtil.dipToPx(SOSApplication.getAppContext(), 11), DensityUtil.dipToPx(SOSApplication.getAppContext(), 9));
    }

    /**
     * 设置目标，画指针
     */
    public void setTarget(double targetValue, double lastValue) {
        //获取指针等分等分点
        PieSlice pieSlice = new PieSlice(0, (float) targetValue, this.lastValue);
        // The needle's end is 180 plus the value's share of 180 degrees, capped at 360, and NaN
        // from zero over zero becomes 180. Example: targetValue 60 with a remembered total of 120
        // gives sweep 90 and end 270, pointing straight up.
        pieSlice.setCurrentAngles(180, Math.min(Float.isNaN(pieSlice.getSweep()) ? 0 : pieSlice.getSweep(), 180) + 180);
        // The copy starts with both angles at 180 and targets the angles just set, so the needle
        // swings up from the left edge.
        needleAngle = new PieSlice(pieSlice.getCurrentStart(), pieSlice.getCurrentStart(), pieSlice);
        // The stored value is the second argument, not the field used above for scaling.
        this.targetValue = lastValue;
    }

    /**
     * With animation off the gauge still steps to its target, but with no delay between steps.
     */
    public void setAnimEnabled(boolean enabled) {
        animEnabled = enabled;
    }

    public void setShowLabels(boolean show) {
        showLabels = show;
        postInvalidate();
    }

    /**
     * 设置数据
     */
    public void setDate(List<PieSlice> slices) {
        // Lays out the caller's slices in place, setting their current angles, before copies are
        // taken from them.
        layoutSlices(slices);
        this.slices.clear();
        if (slices == null || slices.isEmpty()) {
            showEmpty = true;
        } else {
            //动画
            for (PieSlice slice : slices) {
                //获取当前值
                lastValue = slice.getTotal();
                // Each copy starts collapsed at its slice's start angle and grows to the laid-out
                // end.
                this.slices.add(new PieSlice(slice.getCurrentStart(), slice.getCurrentStart(), slice));
            }
            showEmpty = false;
        }

        //回调动画
        removeCallbacks(animationTask);
        // Removing first keeps one task running; two tasks would each step the slices and double
        // the speed.
        post(animationTask);
    }

    private void layoutSlices(List<PieSlice> slices) {
        if (slices == null) {
            return;
        }
        // Layout the pie.
        float offsetStart = 180;
        for (PieSlice slice : slices) {
            // A negative total is stored as 0, which changes getTotal and so the value setDate
            // remembers, but not the sweep.
            if (slice.getTotal() < 0) {
                slice.setTotal(0);
            }

            // Example: sweeps of 45 and 135 give angles 180 to 225 and 225 to 360.
            slice.setCurrentAngles(
                    offsetStart,
                    offsetStart + slice.getSweep());

            offsetStart += slice.getSweep();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Before setDate runs, showEmpty is false, so nothing is drawn at all.
        if (slices.isEmpty()) {
            if (showEmpty) {
                noDataDrawable.setBounds(horizontalMargin, (int) topMargin, width - horizontalMargin, height - (int) bottomSpace);
                noDataDrawable.draw(canvas);
            }
        } else {
            //画饼图
            int sliceSize = slices.size();
            int colorIndex = 0;
            for (PieSlice slice : slices) {
                if (slice.hasColor()) {
                    slicePaint.setColor(slice.getColor());
                } else {
                    // A slice without its own color takes a palette entry picked by the slice
                    // count and its position; with three or more slices the three colors repeat.
                    switch (sliceSize) {
                        case 1:
                            slicePaint.setColor(COLORS_ONE[0]);
                            break;
                        case 2:
                            slicePaint.setColor(COLORS_TWO[colorIndex % COLORS_TWO.length]);
                            break;
                        default:
                            slicePaint.setColor(COLORS_THREE[colorIndex % COLORS_THREE.length]);
                            break;
                    }
                }
                // Draw the pie slice.
                canvas.drawArc(pieBounds, slice.getCurrentStart(), slice.getSweep(), true, slicePaint);
                // Draw the label.
                if (colorIndex < slices.size() - 1) {
                    drawLabel(canvas, slice);
                }
                ++colorIndex;
            }

            // Draw the center bit.
            canvas.drawArc(innerBounds, 180, 180, true, centerPaint);

            //画指针
            if (needleAngle != null) {
                // Drawn after the center cover so the needle stays visible on top of it.
                drawNeedle(canvas, needleAngle);
            }

            //画刻度
            drawScale(canvas);
        }
    }

    /**
     * 画指针
     */
    private void drawNeedle(Canvas canvas, PieSlice slice) {
        // Rotation is the end angle minus 180, so an end of 270 turns the needle 90 degrees
        // clockwise.
        float needleAngle = slice.getCurrentEnd();
        canvas.save();
        canvas.translate(center.x, center.y);
        canvas.rotate(needleAngle - 180);
        needleDrawable.draw(canvas);
        canvas.restore();
    }

    /**
     * 画刻度值
     */
    private void drawScale(Canvas canvas) {
        // Alignment is reset because drawLabel changes it on the shared paint.
        labelPaint.setTextAlign(Paint.Align.CENTER);
        float labelY = this.height - 5;
        // x is the middle of the ring's left end, arcInset/2 past the left margin, and the
        // right-hand label mirrors it.
        canvas.drawText("0", this.arcInset / 2 + this.horizontalMargin, labelY, this.labelPaint);
        if (Double.compare(this.targetValue, -1) == 0)  //无目标
            canvas.drawText("--", width - this.arcInset / 2 - this.horizontalMargin, labelY, this.labelPaint);
        else if (Double.compare(this.targetValue % 1, 0) == 0) {  //整数值：直接显示
            // For example, 250.0 prints as "250".
            int a = (int) this.targetValue;
            canvas.drawText(String.valueOf(a), width - this.arcInset / 2 - this.horizontalMargin, labelY, this.labelPaint);
        } else //小数值：格式化显示
            canvas.drawText(NumberFormatUtil.formatDouble(this.targetValue), width - this.arcInset / 2 - this.horizontalMargin, labelY, this.labelPaint);
    }

    private void drawLabel(Canvas canvas, PieSlice slice) {
        if (showLabels) {
            // Find the location to draw the label.
            float radianOffset = slice.getCurrentEnd();
            // Angles follow Canvas, with 0 to the right and values growing clockwise; the absolute
            // sine keeps the label above the center line.
            float x = (float) (center.x + Math.cos(Math.toRadians(-radianOffset)) * radius);
            float y = (float) (center.y - Math.abs(Math.sin(Math.toRadians(-radianOffset))) * radius);

            // Set the x-axis alignment
            if (180 <= radianOffset && radianOffset < 270) {
                // The left half is right-aligned and the right half left-aligned, so text extends
                // outward from the point; angles outside 180 to 360 keep the paint's last
                // alignment.
                labelPaint.setTextAlign(Paint.Align.RIGHT);
            } else if (Float.compare(radianOffset, 270) == 0) {
                labelPaint.setTextAlign(Paint.Align.CENTER);
            } else if (270 < radianOffset && radianOffset <= 360) {
                labelPaint.setTextAlign(Paint.Align.LEFT);
            }

            canvas.drawText(slice.formatLabel(), x, y, labelPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.width = measureWidth(widthMeasureSpec);
        // radius must be set before measureHeight, which uses it for the preferred height.
        this.radius = this.width / 2 - this.horizontalMargin;
        this.height = measureHeight(heightMeasureSpec);
        // Center x is radius plus margin, which is half the width. Center y sits one radius below
        // the top margin, so only the top half of the circle fits in the view.
        center.set(radius + this.horizontalMargin, radius + (int) topMargin);

        pieBounds.set(center.x - radius, center.y - radius, center.x + radius, center.y + radius);
        this.innerBounds.set(
                center.x - radius + arcInset,
                center.y - radius + arcInset,
                center.x + radius - arcInset,
                center.y + radius - arcInset);
        setMeasuredDimension(width, height);
    }

    private int measureWidth(int measureSpec) {
        int preferred = 3;
        return measureSize(measureSpec, preferred);
    }

    private int measureHeight(int measureSpec) {
        // Room for the top half of the circle, the top margin and the scale text.
        int preferred = radius + (int) bottomSpace + (int) topMargin;
        return measureSize(measureSpec, preferred);
    }

    private int measureSize(int measureSpec, int preferred) {
        int result;
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (MeasureSpec.getMode(measureSpec)) {
            case MeasureSpec.EXACTLY:
                // This was set using match_parent or an exact number.
                // Use the specified size.
                result = specSize;
                break;
            case MeasureSpec.AT_MOST:
                // Example: preferred 300 with a limit of 250 gives 250.
                result = Math.min(preferred, specSize);
                break;
            default:
                // Undefined (unspecified)
                // Use the preferred size.
                result = preferred;
        }

        return result;
    }
}
