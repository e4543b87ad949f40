/*
 * The data setter fills in the value, unit and legend views at once, so those views must be set
 * before it. onDraw finds the largest value again on each pass and scales every series to it. The
 * x spacing comes from the number of bottom labels, not from the number of values.
 */
package com.talnodex.hqcrm.report.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.talnodex.util.DensityUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * A line chart of up to three series over the days of a month (best month, last month, this
 * month), the bottom labels under it. The value views show each series' last value, in yuan or
 * in ten thousands when the largest passes 10000; the legend views take the series' colours.
 * Tapping the chart tells the listener where.
 */
public class LineView extends View {

    public interface PointSelectListener {
        void onPointSelected(float x, float y);
    }

    /**
     * Colours go by series index and wrap around, so a fourth series would take the first colour.
     */
    private static final int[] LINE_COLORS = {Color.parseColor("#FFB74D"), Color.parseColor("#81C784"), Color.parseColor("#2D8CF0")};

    /**
     * Empty defaults let onDraw and setDataList run before any setter is called.
     */
    private List<String> bottomTextList = new ArrayList<String>();
    private List<List<Double>> dataList = new ArrayList<List<Double>>();
    private TextView[] legendViews = new TextView[0];
    private TextView[] valueTextViews = new TextView[0];
    private TextView unitTextView;
    private PointSelectListener listener;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineView(Context context) {
        this(context, null);
    }

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke width of 2 dp and text size of 10 sp are turned into pixels once, here.
        linePaint.setStrokeWidth(DensityUtil.dip2px(context, 2));
        linePaint.setStyle(Paint.Style.STROKE);
        textPaint.setColor(Color.parseColor("#999999"));
        textPaint.setTextSize(DensityUtil.sp2px(context, 10));
    }

    public void setmBottomTextList(List<String> bottomTextList) {
        this.bottomTextList = bottomTextList;
        invalidate();
    }

    public void setLegendViews(TextView... views) {
        legendViews = views;
    }

    public void setValueTextViews(TextView... views) {
        valueTextViews = views;
    }

    public void setUnitTextView(TextView unitTextView) {
        this.unitTextView = unitTextView;
    }

    public void setListener(PointSelectListener listener) {
        this.listener = listener;
    }

    /**
     * With a largest value of 12345.6 the ten-thousand unit is used, and a last value of 8000
     * shows as 0.8. With a largest value of 9999 the plain unit is used and 9999 shows as 9999.
     * The views are written only here, so a view set later stays unchanged until the next call.
     */
    public void setDataList(List<List<Double>> dataList) {
        this.dataList = dataList;
        double max = maxValue();
        boolean inTenThousands = max >= 10000;
        DecimalFormat format = new DecimalFormat("#.##");
        if (unitTextView != null) {
            unitTextView.setText(inTenThousands ? "万元" : "元");
        }
        for (int i = 0; i < dataList.size(); i++) {
            List<Double> line = dataList.get(i);
            if (i < valueTextViews.length && valueTextViews[i] != null) {
                // An empty series shows 0.
                double last = line.isEmpty() ? 0 : line.get(line.size() - 1);
                valueTextViews[i].setText(format.format(inTenThousands ? last / 10000 : last));
            }
            if (i < legendViews.length && legendViews[i] != null) {
                legendViews[i].setTextColor(LINE_COLORS[i % LINE_COLORS.length]);
            }
        }
        invalidate();
    }

    /**
     * Starting at 0 means data that is all zero or negative gives 0, and onDraw then draws no
     * lines. A null element would throw on unboxing.
     */
    private double maxValue() {
        double max = 0;
        for (List<Double> line : dataList) {
            for (Double value : line) {
                max = Math.max(max, value);
            }
        }
        return max;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Keeps two text heights at the bottom for the labels; the lines are drawn in the space
        // above.
        float textHeight = textPaint.getTextSize() * 2;
        float width = getWidth();
        float height = getHeight() - textHeight;
        // At least one column avoids dividing by zero when there are no labels.
        int columns = Math.max(bottomTextList.size(), 1);
        float step = width / columns;
        // Draws every fifth label at its point's x position. With 31 labels and a width of 310,
        // step is 10 and labels fall at x = 0, 50 and so on up to 300.
        for (int i = 0; i < bottomTextList.size(); i += 5) {
            canvas.drawText(bottomTextList.get(i), i * step, getHeight() - textPaint.getTextSize() / 2, textPaint);
        }
        double max = maxValue();
        // With no positive maximum there is nothing to scale the lines against.
        if (max <= 0) {
            return;
        }
        for (int l = 0; l < dataList.size(); l++) {
            List<Double> line = dataList.get(l);
            linePaint.setColor(LINE_COLORS[l % LINE_COLORS.length]);
            for (int i = 1; i < line.size(); i++) {
                // y = height − value / max × height, so the maximum touches the top and 0 sits on
                // the baseline. With height 200 and max 5000, a value of 2500 gives y = 100.
                // Values beyond the label count are drawn past the width.
                canvas.drawLine((i - 1) * step, (float) (height - line.get(i - 1) / max * height),
                        i * step, (float) (height - line.get(i) / max * height), linePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reports only ACTION_UP, in view coordinates; turning them into a data point is left to
        // the listener. Returning true claims the gesture from the down event, so the up event
        // arrives.
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            listener.onPointSelected(event.getX(), event.getY());
        }
        return true;
    }
}
