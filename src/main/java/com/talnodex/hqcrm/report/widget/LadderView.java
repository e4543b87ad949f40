/*
 * Draws one column per entry, with each bar starting where the previous one ended, so the bar tops
 * climb by the running total. Each column shows its amount above the bar and its label and count
 * below, with dashed column borders; two full-width dashed lines mark the thresholds. setData
 * swaps in the lists and thresholds, resets scrolling and requests layout and a redraw; onMeasure
 * sizes the width from the column count. Drag gestures move scrollOffset, which every column x
 * includes, within limits set by contentWidth. Each draw also pushes the unit and rounded
 * threshold texts into optional TextViews.
 */
package com.talnodex.hqcrm.report.widget;

import com.talnodex.util.DensityUtil;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.os.Looper;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.talnodex.hqcrm.report.sale.ReportStats;
import com.talnodex.util.NumberFormatUtil;


import com.talnodex.mgm.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 阶梯图：逐列累加绘制金额柱，并绘制上下两条阈值虚线，支持横向滑动
 */
public class LadderView extends View {

    /**
     * Receives every touch event through the touch listener set in initAttributes.
     */
    private GestureDetector gestureDetector;

    private OnValueClickListener listener;

    private TextPaint amountTextPaint, labelTextPaint, countTextPaint;
    private Paint barPaint, upperThresholdPaint, lowerThresholdPaint, axisPaint, gridPaint;
    /**
     * Computed as descent - ascent when the paints are created; onDraw uses them to reserve
     * vertical space.
     */
    private float amountTextHeight, labelTextHeight, countTextHeight;
    private int textColor = Color.BLACK, barColor = Color.BLUE, axisColor = Color.GRAY, gridColor = Color.GRAY,
            upperThresholdColor = Color.GREEN, lowerThresholdColor = Color.RED;
    /**
     * Read from the styleable, with a default of 72dp.
     */
    private float columnWidth;
    /**
     * These use the same units as amounts and share the bars' vertical scale.
     */
    private double lowerThreshold, upperThreshold;
    private float amountTextSize = 0, labelTextSize = 0, countTextSize = 0, unitTextSize = 0;
    private List<Double> amounts = new ArrayList<>();
    private List<String> labels = new ArrayList<>();
    private List<Integer> counts = new ArrayList<>();

    /**
     * Kept between min(0, width - contentWidth) and 0; negative values shift the columns left.
     */
    private int scrollOffset = 0; // 内容偏移量
    /**
     * Computed from the label count and used only to limit scrolling.
     */
    private int contentWidth = 0; //总内容宽度
    private int viewWidth, viewHeight;

    private int padding = 0;

    private TextView unitTextView;
    private TextView leftValueView, rightValueView;

    private ReportStats.Score unitScore = new ReportStats.Score(0, 1);

    /**
     * The short dash is used for column borders, the long dash for threshold lines.
     */
    private PathEffect smallDashEffect = new DashPathEffect(new float[]{5, 5}, 1);
    private PathEffect largeDashEffect = new DashPathEffect(new float[]{15, 15}, 1);

    /**
     * Reset before each line so earlier segments are not drawn again.
     */
    private Path path = new Path();

    public LadderView(Context context) {
        this(context, null);
    }

    public LadderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LadderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Attributes are read by position 0 to 4, each falling back to a dp or sp default.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LadderView);
        columnWidth = typedArray.getDimension(0, DensityUtil.dip2px(context, 72));
        amountTextSize = typedArray.getDimension(1, DensityUtil.sp2px(context, 10));
        labelTextSize = typedArray.getDimension(2, DensityUtil.sp2px(context, 10));
        countTextSize = typedArray.getDimension(3, DensityUtil.sp2px(context, 12));
        unitTextSize = typedArray.getDimension(4, DensityUtil.sp2px(context, 12));
        typedArray.recycle();
        // Colours are set after the attributes and before initPaints, because the paints take
        // colour and text size at creation. Building the paints earlier would use the field
        // defaults and zero text sizes.
        textColor = Color.parseColor("#666666");
        barColor = Color.parseColor("#a2ddf4");
        axisColor = Color.parseColor("#e6e8ea");
        upperThresholdColor = Color.parseColor("#fa5746");
        lowerThresholdColor = Color.parseColor("#46cdb0");
        gridColor = Color.parseColor("#dedede");
        padding = DensityUtil.dip2px(context, 2);
        initPaints();
        gestureDetector = new GestureDetector(getContext(), new LadderGestureListener());
        // Every touch goes to the detector. Its true result for the down event, from onDown, keeps
        // the rest of the gesture coming to this view.
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    private void initPaints() {
        amountTextPaint = new TextPaint();
        amountTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        amountTextPaint.setTextAlign(Paint.Align.CENTER);
        amountTextPaint.setTextSize(amountTextSize);
        amountTextPaint.setColor(textColor);
        // Measured once here, so later text-size changes would not update these heights.
        amountTextHeight = amountTextPaint.getFontMetrics().descent - amountTextPaint.getFontMetrics().ascent;

        labelTextPaint = new TextPaint();
        labelTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        labelTextPaint.setTextAlign(Paint.Align.CENTER);
        labelTextPaint.setTextSize(labelTextSize);
        labelTextPaint.setColor(textColor);
        labelTextHeight = labelTextPaint.getFontMetrics().descent - labelTextPaint.getFontMetrics().ascent;

        countTextPaint = new TextPaint();
        countTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        countTextPaint.setTextAlign(Paint.Align.CENTER);
        countTextPaint.setTextSize(countTextSize);
        countTextPaint.setColor(textColor);
        countTextHeight = countTextPaint.getFontMetrics().descent - countTextPaint.getFontMetrics().ascent;

        barPaint = new Paint();
        barPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        barPaint.setStyle(Paint.Style.FILL);
        barPaint.setColor(barColor);

        axisPaint = new Paint();
        axisPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        axisPaint.setStyle(Paint.Style.STROKE);
        axisPaint.setColor(axisColor);

        gridPaint = new Paint();
        gridPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(gridColor);

        upperThresholdPaint = new Paint();
        upperThresholdPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        upperThresholdPaint.setStyle(Paint.Style.STROKE);
        upperThresholdPaint.setColor(upperThresholdColor);
        upperThresholdPaint.setTextSize(unitTextSize);
        upperThresholdPaint.setTextAlign(Paint.Align.LEFT);

        lowerThresholdPaint = new Paint();
        lowerThresholdPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        lowerThresholdPaint.setStyle(Paint.Style.STROKE);
        lowerThresholdPaint.setColor(lowerThresholdColor);
        lowerThresholdPaint.setTextSize(unitTextSize);
        lowerThresholdPaint.setTextAlign(Paint.Align.LEFT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only the shared prefix of the three lists is drawn; extra entries in a longer list are
        // ignored.
        int size = getMinListSize();
        if (size == 0) {
            return;
        }
        // draw labels, counts
        for (int i = 0; i < size; i++) {
            String label = labels.get(i);
            String childLabel = String.valueOf(counts.get(i));
            // The column centre is scrollOffset + i*columnWidth + columnWidth/2, so width 72 with
            // offset -30 centres column 1 at 78. The label sits countTextHeight plus padding above
            // the bottom.
            canvas.drawText(label, scrollOffset + i * columnWidth + columnWidth / 2
                    , viewHeight - countTextHeight - padding, labelTextPaint);
            canvas.drawText(childLabel, scrollOffset + i * columnWidth + columnWidth / 2
                    , viewHeight, countTextPaint);
        }
        // getMoneySum also refreshes the unit text as a side effect.
        double sum = getMoneySum();
        // The scale covers the largest of the total and both thresholds, so every bar top and both
        // lines fit.
        double maxValue = Math.max(sum, Math.max(upperThreshold, lowerThreshold));
        // draw bars
        float startY = viewHeight - countTextHeight - labelTextHeight - padding * 2;
        // Pixels per unit, leaving room above the highest value for its amount text. With startY
        // 300, text height 14 and padding 2, 284px remain; amounts 10 and 30 with thresholds 50
        // and 20 give a max of 50 and a scale of 5.68.
        double linearGap = (startY - amountTextHeight - padding) / maxValue;
        sum = 0;
        // Each bar spans from the previous running total to the new one. In the example, bar 0
        // goes from 300 up to 243.2 and bar 1 from 243.2 up to 72.8.
        for (int i = 0; i < size; i++) {
            double amount = amounts.get(i);
            float startX = columnWidth * i + scrollOffset, stopX = columnWidth * (i + 1) + scrollOffset;
            double stopY = startY - (sum + amount) * linearGap;
            canvas.drawRect(startX, (float) stopY, stopX, (float) (startY - sum * linearGap), barPaint);
            sum += amount;
            // The amount text sits padding above the top of this bar.
            canvas.drawText(NumberFormatUtil.formatNumber(amount),
                    scrollOffset + i * columnWidth + columnWidth / 2
                    , (float) (startY - sum * linearGap - padding), amountTextPaint);
        }

        // draw axises
        canvas.drawLine(0, startY, viewWidth, startY, axisPaint);
        // The base line and this top line span the whole view and ignore scrollOffset.
        canvas.drawLine(0, 0, viewWidth, 0, axisPaint);

        // draw grids
        int offset = 0;
        gridPaint.setPathEffect(smallDashEffect);
        // The inclusive bound draws size+1 borders, including the right edge of the last column.
        while (offset <= size) {
            path.reset();
            path.moveTo(scrollOffset + columnWidth * offset, 0);
            path.lineTo(scrollOffset + columnWidth * offset, startY);
            canvas.drawPath(path, gridPaint);
            offset++;
        }

        // draw thresholds
        path.reset();
        // Threshold lines use the bar scale but are not shifted by scrollOffset. In the example
        // the upper line is at 300 - 50*5.68 = 16.
        float upperY = (float) (startY - upperThreshold * linearGap);
        path.moveTo(0, upperY);
        path.lineTo(viewWidth, upperY);
        upperThresholdPaint.setPathEffect(largeDashEffect);
        canvas.drawPath(path, upperThresholdPaint);
        path.reset();
        float lowerY = (float) (startY - lowerThreshold * linearGap);
        path.moveTo(0, lowerY);
        path.lineTo(viewWidth, lowerY);
        lowerThresholdPaint.setPathEffect(largeDashEffect);
        canvas.drawPath(path, lowerThresholdPaint);

        // The left view gets the upper threshold and the right view the lower.
        setValueTexts(formatValue(upperThreshold), formatValue(lowerThreshold));
    }

    /**
     * The total of the amounts only sizes the vertical scale. It also calls getUnit, so every draw
     * resets the unit score and the unit text.
     */
    private double getMoneySum() {
        float sum = 0;
        if (labels != null) {
            for (int i = 0; i < amounts.size(); i++) {
                sum += amounts.get(i);
            }
        }
        getUnit();
        return sum;
    }

    private void getUnit() {
        // A new Score built from (0, 10000) replaces any earlier one on every call.
        unitScore = new ReportStats.Score(0, 10000);
        updateUnitText();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        viewWidth = measureWidth(widthMeasureSpec);
        viewHeight = measureHeight(heightMeasureSpec);
        setMeasuredDimension(viewWidth, viewHeight);
    }

    private int measureWidth(int measureSpec) {
        // The cast applies before multiplying. After setData resets the offset to 0, 72.5px
        // columns times 5 give 72*5 = 360.
        int defaultWidth = (int) (scrollOffset + columnWidth) * getMinListSize();

        return resolveMeasuredSize(measureSpec, defaultWidth);
    }

    private int measureHeight(int measureSpec) {
        // 100 raw pixels, not dp.
        int defaultHeight = 100;

        return resolveMeasuredSize(measureSpec, defaultHeight);
    }

    /**
     * UNSPECIFIED keeps def, AT_MOST caps it at the parent's limit, and EXACTLY takes the parent's
     * size.
     */
    private int resolveMeasuredSize(int measureSpec, int def) {
        int resultSize = def;
        int specSize = MeasureSpec.getSize(measureSpec);
        int specMode = MeasureSpec.getMode(measureSpec);
        switch (specMode) {
            case MeasureSpec.AT_MOST:
                resultSize = Math.min(def, specSize);
                break;
            case MeasureSpec.EXACTLY:
                resultSize = specSize;
                break;
            case MeasureSpec.UNSPECIFIED:
                resultSize = def;
                break;
        }
        return resultSize;
    }

    public void setData(LadderData data) {
        // The lists are held by reference, so a caller's later changes show on the next draw.
        labels = data.labels;
        counts = data.counts;
        amounts = data.amounts;
        upperThreshold = data.upperThreshold;
        lowerThreshold = data.lowerThreshold;

        // The scroll limit uses the label count, while drawing uses the shortest list.
        contentWidth = (int) (labels.size() * columnWidth);
        scrollOffset = 0;
        requestLayout();

        // invalidate must run on the UI thread, so other threads use postInvalidate.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    /**
     * Returns 0 if any list is null, otherwise the shortest length: 5 labels, 4 amounts and 5
     * counts give 4.
     */
    private int getMinListSize() {
        if (amounts == null || labels == null || counts == null) {
            return 0;
        }
        return Math.min(amounts.size(), Math.min(labels.size(), counts.size()));
    }

    /**
     * Value holder whose private fields setData reads through the outer class.
     */
    public static class LadderData {
        private double upperThreshold;
        private List<String> labels;
        private List<Double> amounts;
        private List<Integer> counts;
        private double lowerThreshold;

        public LadderData(double upperThreshold, List<String> labels, List<Double> amounts, List<Integer> counts, double lowerThreshold) {
            this.upperThreshold = upperThreshold;
            this.labels = labels;
            this.amounts = amounts;
            this.counts = counts;
            this.lowerThreshold = lowerThreshold;
        }
    }

    private String formatValue(double value) {
        // Rounds half-up to two decimals and prints the result as a double, so trailing zeros
        // drop: 1234.567 gives "1234.57" and 2.5 gives "2.5".
        return String.valueOf(BigDecimal.valueOf(value).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
    }

    public void setUnitTextView(TextView unitTextView) {
        this.unitTextView = unitTextView;
    }

    private void updateUnitText() {
        if (unitTextView == null || unitScore == null) {
            return;
        }
        // Only these three index values change the text; any other value leaves it as it is.
        switch (unitScore.index) {
            case 1:
                unitTextView.setText(R.string.danweiyuan);
                break;
            case 10000:
                unitTextView.setText(R.string.danweiwanyuan);
                break;
            case 100000000:
                unitTextView.setText(R.string.danweiyiyuan);
                break;
        }
    }

    public void setValueViews(TextView leftValueView, TextView rightValueView) {
        this.leftValueView = leftValueView;
        this.rightValueView = rightValueView;
    }

    public void setValueTexts(String leftValue, String rightValue) {
        if (leftValueView != null) {
            leftValueView.setText(leftValue);
        }
        if (rightValueView != null) {
            rightValueView.setText(rightValue);
        }
    }

    public void setListener(OnValueClickListener listener) {
        this.listener = listener;
    }

    /**
     * The coordinates are raw view coordinates, not adjusted by scrollOffset.
     */
    public interface OnValueClickListener {
        void onValueClick(float x, float y);
    }

    private class LadderGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true on down lets the detector go on to report scrolls and taps.
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceX is the previous x minus the current x, so dragging left is positive and
            // lowers the offset.
            return scrollContent(distanceX);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return super.onSingleTapUp(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Fires only after the double-tap timeout has passed without a second tap.
            if (listener != null) {
                listener.onValueClick(e.getX(), e.getY());
                return true;
            } else {
                return super.onSingleTapConfirmed(e);
            }
        }

        /**
         * The offset is clamped so it stays at most 0 and the content's right end does not move
         * inside the view's right edge. Example: content 720px in a 400px view allows offsets from
         * -320 to 0.
         */
        private boolean scrollContent(float distanceX) {
            boolean invalid = false;
            int size = getMinListSize();
            if (size != 0) {
                int measuredWidth = getWidth();
                float tempOffset = scrollOffset - distanceX;
                // When the content is narrower than the view, minOffset is 0 and the offset stays
                // at 0.
                float minOffset = Math.min(0, measuredWidth - contentWidth);
                int newOffset = (int) Math.max(minOffset, Math.min(0, tempOffset));
                if (newOffset != scrollOffset) {
                    scrollOffset = newOffset;
                    invalid = true;
                }
                // Redraws only when the offset changed; the return value tells the detector
                // whether the scroll was used.
                if (invalid) {
                    postInvalidate();
                }
            }

            return invalid;
        }
    }
}
