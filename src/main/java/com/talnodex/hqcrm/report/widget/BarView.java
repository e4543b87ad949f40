/*
 * Draws an animated bar chart with rotated x-axis labels, a dashed average line and a tooltip over
 * a tapped bar. setValues divides each value by scale into a fraction of chart height, resizes
 * currentValues to match and posts the animator, which steps each current fraction 0.02 toward its
 * target every 20 ms until all match. onDraw turns a fraction f into a bar top of paddingTop +
 * (chartHeight - paddingTop) * (1 - f), so 1 reaches paddingTop and 0 sits on the axis at
 * chartHeight. Labels use the same slot spacing as bars, width is measured from the label count,
 * and onTouchEvent picks the selected bar through getBarIndexAt.
 */
package com.talnodex.hqcrm.report.widget;

import com.talnodex.util.DensityUtil;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.talnodex.application.SOSApplication;
import com.talnodex.util.ScreenUtils;
import com.talnodex.util.DeviceInfo;
import com.talnodex.util.NumberFormatUtil;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 柱状图控件,并带有动画效果.
 * 
 */
public class BarView extends View
{

    /**
     * Fractions of full chart height, value / scale; the end points of the animation.
     */
    private ArrayList<Float> targetValues;//返回的值经过计算后得到的值

    /**
     * Raw values, kept because the tooltip shows the unscaled number.
     */
    private List<Double> values;

    /**
     * Divisor for the bar values and for avgValue in onDraw; setValues turns 0 into 1.
     */
    private double scale;

    /**
     * Width from onMeasure; the average line spans it and the average text ends 20 px before it.
     */
    private int contentWidth; // cache current width

    /**
     * Dashes of 8 px drawn, 8 px skipped, for the average line.
     */
    private PathEffect dashEffect = new DashPathEffect(new float[] { 8, 8 }, 0); // 画虚线的参数

    private List<String> bottomTexts = new ArrayList<String>(); // 底部标签

    private final int axisTextColor = Color.parseColor("#999999"); // 底部标签文字颜色

    private Paint tooltipPaint; // 画tooltip背景

    private Paint shadowPaint; // 画阴影

    private Paint barPaint; // 画进度条

    private TextPaint labelPaint; // 画底部的标签

    private TextPaint valuePaint; // 标签对应的值

    private Paint averageLinePaint;// 平均线的画笔

    private Paint averageTextPaint;// 平均值文字的画笔

    private int barColor = Color.parseColor("#a2ddf4"); // 柱状图的颜色

    /**
     * When true each label is drawn rotated by -45 degrees.
     */
    private boolean incline = true; // 底部文字是否倾斜显示

    /**
     * -1 means no tooltip; set from pressedIndex on touch up.
     */
    private int selectedIndex = -1; // 被选中的bar的index

    /**
     * Bar hit on ACTION_DOWN, or -1; promoted to selectedIndex on ACTION_UP.
     */
    private int pressedIndex = -1; // 按下时的index

    /**
     * Raw average, divided by scale in onDraw like the bar values.
     */
    private double avgValue = 0.0;

    /**
     * Unit text after the average; null falls back to R.string.ren.
     */
    private String avgUnit = null;

    /**
     * Each frame moves every current fraction 0.02 toward its target and snaps it once within
     * 0.02, reposting after 20 ms while anything moved; a bar going 0 to 1 takes about 50 frames.
     * Example with target 0.05: 0 to 0.02, then 0.04, which is within 0.02 and snaps to 0.05 in
     * the same frame; the next frame changes nothing and stops. It indexes by targetValues, which
     * setValues keeps the same size as currentValues.
     */
    private Runnable animator = new Runnable()
    { // 生成生成动画

        @Override
        public void run()
        {
            boolean needNewFrame = false;
            for (int i = 0; i < targetValues.size(); i++)
            {
                // 是否需要继续绘制
                if (currentValues.get(i) < targetValues.get(i))
                {
                    currentValues.set(i, currentValues.get(i) + 0.02f);
                    needNewFrame = true;
                }
                else if (currentValues.get(i) > targetValues.get(i))
                {
                    currentValues.set(i, currentValues.get(i) - 0.02f);
                    needNewFrame = true;
                }
                // 如果当前值和目标值比较小，则直接赋值，避免出现小数位数过多的问题
                if (Math.abs(targetValues.get(i) - currentValues.get(i)) < 0.02f)
                {
                    currentValues.set(i, targetValues.get(i));
                }
            }
            // 继续绘制
            if (needNewFrame)
            {
                postDelayed(this, 20);
            }
            // Invalidates on the last frame too, so the snapped values get drawn.
            invalidate();
        }
    };

    /**
     * Temporary rect for drawing each bar.
     */
    private Rect barRect = new Rect(); // 临时的，用于绘制柱状图

    /**
     * Top gap in pixels; a fraction of 1 puts a bar's top here.
     */
    private int paddingTop;

    private int labelTextSize;

    private int barWidth;

    private int tooltipPadding;

    private int tooltipHeight;

    private int arrowSize;

    /**
     * Space before each bar; each horizontal slot is barGap followed by barWidth.
     */
    private final int barGap;

    private final int labelOffset;

    // 柱状图的bar条的高度
    private final int chartHeight;

    // 柱状图的高度+x坐标轴以下距离
    private final int bottomMargin;

    /**
     * Fractions actually drawn; new entries start at 0, so added bars grow up from the axis.
     */
    private ArrayList<Float> currentValues; // 当前的值,动画显示

    public BarView(Context context)
    {
        this(context, null);
    }

    /**
     * All sizes are converted from dp or sp to pixels once here; examples below use the values at
     * density 1, gap 12 and width 28.
     */
    public BarView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        paddingTop = DensityUtil.dip2px(context, 24);
        labelTextSize = DensityUtil.sp2px(context, 10);
        barWidth = DensityUtil.dip2px(context, 28);
        tooltipPadding = DensityUtil.dip2px(context, 8);
        tooltipHeight = DensityUtil.dip2px(context, 24);
        arrowSize = DensityUtil.dip2px(context, 8);
        barGap = DensityUtil.dip2px(context, 12);
        labelOffset = DensityUtil.dip2px(context, 5); // 标签的位置偏移
        chartHeight = DensityUtil.dip2px(context, 160);
        bottomMargin = DensityUtil.dip2px(context, 50);
        currentValues = new ArrayList<Float>();
        initPaints(context);
    }

    private void initPaints(Context context)
    {

        // tooltip背景
        tooltipPaint = new Paint();
        tooltipPaint.setAntiAlias(true);
        tooltipPaint.setColor(Color.parseColor("#ffffff"));
        tooltipPaint.setStyle(Style.FILL);
        // tooltip阴影
        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setColor(Color.parseColor("#87000000"));
        shadowPaint.setStyle(Style.FILL);
        BlurMaskFilter blurMaskFilter = new BlurMaskFilter(10, BlurMaskFilter.Blur.OUTER);
        shadowPaint.setMaskFilter(blurMaskFilter);

        // 进度条
        barPaint = new Paint();
        barPaint.setAntiAlias(true);
        barPaint.setStyle(Style.FILL);
        barPaint.setColor(barColor);

        // 标签
        labelPaint = new TextPaint();
        labelPaint.setAntiAlias(true);
        labelPaint.setColor(axisTextColor);
        labelPaint.setTextSize(labelTextSize);
        labelPaint.setTextAlign(Align.RIGHT);

        // 值对应的标签
        valuePaint = new TextPaint();
        valuePaint.setAntiAlias(true);
        valuePaint.setColor(Color.parseColor("#333333"));
        valuePaint.setTextSize(DensityUtil.dip2px(context, 12));
        valuePaint.setTextAlign(Align.CENTER);

        axisPaint = new Paint();
        axisPaint.setAntiAlias(true);
        axisPaint.setColor(Color.parseColor("#e6e8ea"));
        axisPaint.setStrokeWidth(2);

        averageLinePaint = new Paint();
        averageLinePaint.setAntiAlias(true);
        averageLinePaint.setColor(Color.parseColor("#ff5e5c"));
        averageLinePaint.setStrokeWidth(2); // 线宽 2px
        averageLinePaint.setStyle(Style.STROKE);
        averageLinePaint.setPathEffect(dashEffect); // 虚线

        averageTextPaint = new Paint();
        averageTextPaint.setAntiAlias(true);
        averageTextPaint.setColor(Color.parseColor("#ff5e5c"));
        averageTextPaint.setStrokeWidth(2);
        averageTextPaint.setTextAlign(Align.RIGHT);
        averageTextPaint.setTextSize(DensityUtil.dip2px(context, 12));
    }

    /**
     * X轴标签
     * @param bottomTexts
     */
    public void setBottomTextList(List<String> bottomTexts)
    {
        // setMinimumWidth requests a new layout, so onMeasure recomputes width from the new label
        // count; postInvalidate allows calls from outside the UI thread.
        this.bottomTexts = bottomTexts;
        setMinimumWidth(2);
        postInvalidate();
    }

    /**
     * 
     * @param values 服务器返回的数据
     * @param scale 比例，value值除以该值
     */
    public void setValues(List<Double> values, double scale)
    {
        targetValues = new ArrayList<Float>();//返回的值经过计算后得到的值

        // A scale of exactly 0 becomes 1 so neither this loop nor onDraw divides by zero. Example:
        // value 30 with scale 60 gives 0.5, a bar reaching halfway from the axis to paddingTop.
        if (Double.compare(scale, 0.0) == 0)
        {
            scale = 1.0;
        }
        this.values = values;
        this.scale = scale;
        for (Double value : values)
        {
            targetValues.add((float)(value / scale));
        }

        // currentValues is padded with zeros or trimmed from the end to the new size, so existing
        // bars animate from their present height and added ones from zero.
        if (currentValues.isEmpty() || currentValues.size() < targetValues.size())
        {// 用来填充数据
            int i = targetValues.size() - currentValues.size();
            for (int j = 0; j < i; j++)
            {
                currentValues.add(0f);
            }
        }
        else if (currentValues.size() > targetValues.size())
        {
            int i = currentValues.size() - targetValues.size();
            for (int j = 0; j < i; j++)
            {
                currentValues.remove(currentValues.size() - 1);
            }
        }
        setMinimumWidth(2);

        // Dropping any pending frame first keeps a single animation loop running.
        removeCallbacks(animator);
        post(animator);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // 绘制矩形块,此处是进度的“块”
        int[] locationOnScreen = new int[2];
        // The screen position is used only to skip off-screen bars and labels when drawing without
        // hardware acceleration.
        getLocationOnScreen(locationOnScreen);// view在屏幕中的位置
        final int screenWidth = ScreenUtils.getScreenWidth(getContext()); // 屏幕宽度

        if (currentValues == null || currentValues.isEmpty())
        {
            // 根本不绘制
        }
        else
        {
            for (int i = 0; i < currentValues.size(); i++)//循环绘制每一块矩形
            {
                // Bar i spans barGap*(i+1)+barWidth*i to (barGap+barWidth)*(i+1); with gap 12 and
                // width 28, bar 0 covers 12 to 40 and bar 1 covers 52 to 80.
                int left = barGap * (i + 1) + barWidth * i;
                if (!isHardwareAccelerated())// 未开启硬件加速时跳过屏幕外的柱子
                {
                    if (locationOnScreen[0] + left < 0)
                    {// 在屏幕左侧之外
                        continue;
                    }
                    if (locationOnScreen[0] + left > screenWidth)
                    {// 超出屏幕右侧
                        // Bars go left to right, so once one starts past the right edge every
                        // later one does too.
                        break; // 后面没必要再画了
                    }
                }
                barRect.set(left, paddingTop + (int)((chartHeight - paddingTop) * (1 - currentValues.get(i))),
                        (barGap + barWidth) * (i + 1), chartHeight);
                canvas.drawRect(barRect, barPaint);
            }
        }

        // 标签
        if (bottomTexts != null && !bottomTexts.isEmpty())
        {
            canvas.save();
            // Origin moves to the first bar's center just below the axis; each step of the loop
            // shifts it one slot right.
            canvas.translate(barGap + barWidth / 2, chartHeight + labelOffset);// 第一个的中间位置

            // 如果不是硬件加速的情况，避免画很多无用的文本
            for (int i = 0; i < bottomTexts.size(); i++)
            {

                if (!isHardwareAccelerated())
                {
                    int left = barGap * (i + 1) + barWidth * i; // 边角位置
                    if (locationOnScreen[0] + left < 0)
                    {
                        // A skipped label still shifts the origin one slot so later labels stay
                        // under their bars.
                        canvas.translate(barGap + barWidth, 0);
                        continue;
                    }
                    if (locationOnScreen[0] + left > screenWidth)
                    {
                        break;
                    }
                }

                String text = bottomTexts.get(i);
                // Layout width is labelTextSize per character, and the text is ellipsized at the
                // end at four times labelTextSize.
                StaticLayout orderPrintedPriceLayout = new StaticLayout(text, 0, text.length(), labelPaint, labelTextSize
                        * text.length(), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true, TextUtils.TruncateAt.END, labelTextSize * 4);
                // 显示为（-45度）需要把坐标系转45度
                if (incline)
                {
                    // Rotating about the current origin and back keeps the following translate
                    // along the unrotated x axis.
                    canvas.rotate(-45f, 0, 0);
                }
                orderPrintedPriceLayout.draw(canvas);
                if (incline)
                {
                    canvas.rotate(45f, 0, 0);
                }
                canvas.translate(barGap + barWidth, 0);
            }
            // Restore undoes the label translations before the axis and average are drawn in view
            // coordinates.
            canvas.restore();
        }
        // Line Bottom
        canvas.drawLine(0, chartHeight, getWidth(), chartHeight, axisPaint);

        // 画平均线和平均值
        double avg = avgValue / scale;
        // The average uses the same mapping as the bars, so 0 lands on the axis; average and
        // tooltip are drawn only once values exist.
        if (!currentValues.isEmpty())
        {
            // 绘制平均线
            Path averagePath = new Path();
            int startY = paddingTop + (int)((chartHeight - paddingTop) * (1 - avg));

            averagePath.moveTo(0, startY);
            averagePath.lineTo(contentWidth, startY);
            canvas.drawPath(averagePath, averageLinePaint);

            // 绘制平均值
            StringBuilder averageBuilder = new StringBuilder();
            averageBuilder.append(SOSApplication.getAppContext().getResources().getString(R.string.junzhi));
            averageBuilder.append(String.valueOf(NumberFormatUtil.format(avgValue)));
            averageBuilder.append("/");
            averageBuilder.append(avgUnit == null ? SOSApplication.getAppContext().getResources()
                    .getString(R.string.ren) : avgUnit);

            int endX = contentWidth - 20;// 文字结束的位置
            int endY = (int)((chartHeight - paddingTop) * (1 - avg)) + paddingTop;
            // Right-aligned at contentWidth - 20, 10 px above the line.
            canvas.drawText(averageBuilder.toString(), endX, endY - 10, averageTextPaint);

            // 为选中的柱子绘制提示框
            if (selectedIndex != -1 && selectedIndex < currentValues.size())
            {
                float curFloat = currentValues.get(selectedIndex);// 获取当前动画刷新的的值
                int tipY = paddingTop + (int)((chartHeight - paddingTop) * (1 - curFloat));
                // The tip sits 20 px below the bar's top but never below the axis, so a very short
                // bar puts the tip on the axis.
                tipY = Math.min(tipY + 20, chartHeight);
                // x is the bar's center, barGap*(i+1) + barWidth*(i+0.5), 66 for bar 1 in the
                // example above; the raw value, not the fraction, is shown.
                drawTooltip(canvas, (int)(barGap * (selectedIndex + 1) + barWidth * (selectedIndex + 0.5f)), tipY,
                        values.get(selectedIndex)); // 绘制提示框
            }
        }
    }

    /**
     * 设置平均值
     * @param avgValue
     */
    public void setAvgValue(double avgValue)
    {
        this.avgValue = avgValue;
    }

    public void setAverage(double average, String avgUnit)
    {
        this.avgValue = average;
        this.avgUnit = avgUnit;
    }

    /**
     * Draws a rounded bubble centered on x whose downward triangle ends at (x, y), with the value
     * text inside the bubble.
     */
    private void drawTooltip(Canvas canvas, int x, int y, double value)
    {

        String text;
        // Whole numbers such as 12.0 go through formatInteger, others such as 12.5 through
        // formatDecimal.
        if (Double.compare(value % 1.0, 0.0) == 0)
        {
            text = NumberFormatUtil.formatInteger(value);
        }
        else
        {
            text = NumberFormatUtil.formatDecimal(value);
        }
        // Bubble width is the text width plus tooltipPadding on each side; shapeHeight, the font's
        // ascent-to-descent height, is used only to center the text.
        float shapeWidth = valuePaint.measureText(text) + 2 * tooltipPadding;
        float shapeHeight = valuePaint.getFontMetrics().descent - valuePaint.getFontMetrics().ascent;// 应当绘制的文本的宽和高

        // 画泡泡
        Path path = new Path();
        // The bubble is tooltipHeight tall and ends arrowSize above y, leaving room for the
        // triangle.
        RectF rect = new RectF(x - shapeWidth / 2f, y - arrowSize - tooltipHeight, shapeWidth / 2f + x, y - arrowSize);
        path.addRoundRect(rect, 4, 4, Path.Direction.CW);// 圆角矩形
        // 画尖角
        path.moveTo(x, y);
        path.lineTo(x - arrowSize, y - arrowSize);
        path.lineTo(arrowSize + x, y - arrowSize);
        path.lineTo(x, y);
        path.close();

        // The blurred shadow goes first so the white fill covers all of it except the outer glow.
        canvas.drawPath(path, shadowPaint);
        canvas.drawPath(path, tooltipPaint);
        // Baseline places the text's middle at the bubble's vertical center, raised 4 px.
        canvas.drawText(text, x, y - arrowSize - tooltipHeight / 2 + shapeHeight / 2f - 4, valuePaint); // 4个像素的偏移
    }

    /**
     * Returning true for every event keeps the view receiving the ACTION_UP after ACTION_DOWN. A
     * bar is picked on DOWN and committed on UP; a DOWN that missed every bar leaves the current
     * selection unchanged.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            pressedIndex = getBarIndexAt((int)event.getX(), (int)event.getY());
        }
        else if (event.getAction() == MotionEvent.ACTION_UP)
        {
            if (pressedIndex != -1)
            {
                selectedIndex = pressedIndex;
                pressedIndex = -1;
                postInvalidate();
            }
        }

        return true;
    }

    /**
     * Axis line paint, set up in initPaints.
     */
    private Paint axisPaint;

    /**
     * Splits x into slots of barGap+barWidth; a point counts only if its offset falls strictly
     * inside the bar after the gap and y lies between the bar's animated top and the axis. Example
     * with gap 12 and width 28: x = 95 gives slot 2 with offset 15, inside 12 to 40, so bar 2 if y
     * fits; x = 85 gives offset 5, in the gap, so -1.
     */
    private int getBarIndexAt(int x, int y)
    {
        int index = x / (barWidth + barGap);
        int left = x - (barWidth + barGap) * index;
        int result = -1;
        if (barGap < left && left < barGap + barWidth)
        {
            if (currentValues.size() > index)
            {
                float barYPoint = paddingTop + (1 - currentValues.get(index)) * (chartHeight - paddingTop);
                if (barYPoint < y && y < chartHeight)
                {
                    result = index;
                }
            }
        }
        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {

        // Cached for the average line and its text in onDraw.
        contentWidth = measureWidth(widthMeasureSpec);
        int contentHeight = measureHeight(heightMeasureSpec);
        setMeasuredDimension(contentWidth, contentHeight);
    }

    private int measureWidth(int measureSpec)
    {
        int contentWidth = 0;
        if (bottomTexts != null)
        {
            // One slot per label, but never narrower than the screen width minus 24 dp.
            contentWidth = bottomTexts.size() * (barWidth + barGap);
            // 保证至少占满整个屏幕的宽度
            contentWidth = Math.max(contentWidth, DeviceInfo.getScreenWidth() - DensityUtil.dip2px(SOSApplication.getAppContext(), 24f));
        }
        return resolveMeasuredSize(measureSpec, contentWidth);
    }

    private int measureHeight(int measureSpec)
    {
        // Height is the chart plus bottomMargin below the axis, where the labels are drawn.
        int contentHeight = bottomMargin + chartHeight;
        return resolveMeasuredSize(measureSpec, contentHeight);
    }

    /**
     * AT_MOST caps the content size at the spec, EXACTLY takes the spec, and UNSPECIFIED or any
     * other mode takes the content size.
     */
    private int resolveMeasuredSize(int measureSpec, int contentSize)
    {
        int result = 0;

        // Get the measureSpec mode and size.
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        switch (specMode)
        {
            case MeasureSpec.AT_MOST:
                result = Math.min(contentSize, specSize);
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                result = contentSize;
        }
        return result;
    }

    /**
     * Only the paint changes, with no redraw requested, so the new color appears on the next draw.
     */
    public void setForgroundColor(int value)
    {
        barColor = value;
        barPaint.setColor(barColor);
    }

    /**
     * Also requests no redraw; the new label angle applies on the next draw.
     */
    public void setIncline(boolean value)
    {
        incline = value;
    }
}
