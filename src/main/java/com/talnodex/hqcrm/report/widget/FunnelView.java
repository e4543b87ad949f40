/*
 * Draws a funnel chart. setData keeps the non-zero items and flags when their amounts sum to zero.
 * onMeasure then gives each item a bar height and sizes the view to the total of those heights.
 * onDraw either paints a placeholder drawable, or builds the funnel outline, fills it with a
 * vertical gradient, separates the bands with white lines and centres a value text in each band;
 * when descriptions are on, it also writes labels in a right-hand column joined by dashed lines.
 * Bar heights are stored in the items and written only during measurement, so drawing relies on a
 * measure pass after setData.
 */
package com.talnodex.hqcrm.report.widget;

import com.talnodex.util.DensityUtil;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.talnodex.StringResolver;
import com.talnodex.application.SOSApplication;
import com.talnodex.util.NumberFormatUtil;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

public class FunnelView extends View {

    /**
     * Both stops are the same colour, so a fill with this gradient is one flat colour.
     */
    private static final int[] flatGradientColors = new int[] {Color.parseColor("#c6ffc63e"),Color.parseColor("#c6ffc63e")};
    private static final int[] funnelGradientColors = new int[] {Color.parseColor("#c6ffc63e"),Color.parseColor("#c6ff7e3f")};
    private static final int[] fadeRedGradientColors = new int[] {Color.parseColor("#5eff2929"),Color.parseColor("#ffffffff")};
    private static final int[] fadeYellowGradientColors = new int[] {Color.parseColor("#c6ffc63e"),Color.parseColor("#ffffffff")};

    /**
     * Sizes are converted from dp to pixels once per instance. minWidth is the preferred width
     * when the parent does not impose an exact size.
     */
    private int minWidth = DensityUtil.dip2px(SOSApplication.getAppContext(), 200);
    private int defaultHeight = DensityUtil.dip2px(SOSApplication.getAppContext(), 72);
    private int fixedHeight = DensityUtil.dip2px(SOSApplication.getAppContext(), 122);
    private int gridRowHeight = DensityUtil.dip2px(SOSApplication.getAppContext(), 16);
    private int extraBottomPadding = DensityUtil.dip2px(SOSApplication.getAppContext(), 5);

    private int ratioLimit = 5; //最大比例限制
    /**
     * Field initializers run in declaration order, so gridRowHeight must stay declared above this
     * line. With the limit of 5, scaleRange is five grid rows, the tallest bar the difference
     * scheme produces.
     */
    private int scaleRange = gridRowHeight * ratioLimit;

    private int descriptionPadding = DensityUtil.dip2px(SOSApplication.getAppContext(), 16);
    /**
     * When true, drawFunnel narrows the funnel to leave a label column at the right edge.
     */
    private boolean drawDescription = false;

    /**
     * Switches measuring to fixedHeight and drawing to the placeholder drawable.
     */
    private boolean allZeroValues = false;

    /**
     * Holds only items with a non-zero amount; computeTotalHeight writes their barHeight fields.
     */
    private List<FunnelItem> items = new ArrayList<>();

    private Paint fillPaint = new Paint();
    private Paint blackPaint;
    private Paint whitePaint;
    private Paint dashPaint;
    private Paint labelPaint;
    private Paint valuePaint;
    /**
     * Written by drawFunnel and read by drawValueLabels, so value texts stay centred on the
     * narrowed funnel when descriptions are shown.
     */
    private float centerX;

    /**
     * Sizes come from the last measure pass. viewHeight excludes extraBottomPadding, so the strip
     * below the funnel stays empty.
     */
    private int viewWidth;
    private int viewHeight;
    private Drawable emptyDrawable;//未填写数据时的漏斗背景

    public FunnelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
        emptyDrawable = ContextCompat.getDrawable(SOSApplication.getAppContext(), R.drawable.funnel_nodata);
    }

    private void initPaints() {
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(Color.BLACK);
        fillPaint.setStyle(Paint.Style.FILL);

        blackPaint = new Paint();
        blackPaint.setAntiAlias(true);
        blackPaint.setColor(Color.BLACK);
        blackPaint.setStyle(Paint.Style.FILL);

        whitePaint = new Paint();
        whitePaint.setAntiAlias(true);
        whitePaint.setColor(Color.WHITE);
        whitePaint.setStyle(Paint.Style.FILL);
        // The stroke width applies to the band separators drawn with drawLine.
        whitePaint.setStrokeWidth(DensityUtil.dip2px(SOSApplication.getAppContext(), 2));

        dashPaint = new Paint();
        dashPaint.setAntiAlias(true);
        dashPaint.setStrokeWidth(1);
        dashPaint.setColor(Color.parseColor("#e0e0e0"));
        dashPaint.setStyle(Paint.Style.STROKE);
        // 6px dashes with 2px gaps, used for the leader lines to the category labels.
        dashPaint.setPathEffect(new DashPathEffect(new float[]{6, 2}, 0));

        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setColor(Color.parseColor("#333333"));
        labelPaint.setTextSize(DensityUtil.sp2px(getContext(), 11f));
        labelPaint.setStrokeWidth(5);
        labelPaint.setTextAlign(Paint.Align.LEFT);

        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        valuePaint.setColor(Color.WHITE);
        valuePaint.setTextSize(DensityUtil.sp2px(getContext(), 12f));
        valuePaint.setStrokeWidth(5);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        int dx = DensityUtil.dip2px(SOSApplication.getAppContext(), 2);
        // The shadow under the white value text is offset 2dp right and down, with a blur radius
        // of 10.
        valuePaint.setShadowLayer(10, dx, dx, Color.parseColor("#4eff6e6e"));
    }

    public FunnelView(Context context) {
        this(context, null);
    }

    /**
     * Rebuilds items from the given list and only requests layout. The list itself is not kept,
     * but the FunnelItem objects are shared, and measuring overwrites their barHeight.
     */
    public void setData(List<FunnelItem> list) {
        items.clear();
        for (FunnelItem item : list) {
            if (item.amount != 0) {
                items.add(item);
            }
        }
        // When every amount is zero the list is empty and its sum is 0, so allZeroValues becomes
        // true. A non-empty list also sums to 0 when positive and negative amounts cancel.
        double implodedTotal = 0;
        for (FunnelItem item : items) {
            implodedTotal += item.amount;
        }
        allZeroValues = Double.compare(implodedTotal, 0) == 0;
        requestLayout();
    }

    public void setDrawDescription(boolean drawDescription) {
        this.drawDescription = drawDescription;
        // The measured size does not depend on this flag, so a redraw is enough; postInvalidate
        // also works off the UI thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items == null) {
            return;
        }
        if (allZeroValues || items.isEmpty()) {
            // The placeholder takes the middle three fifths of the width (for example 100 to 400
            // in a 500px view) and the full funnel height.
            emptyDrawable.setBounds(viewWidth / 5, 0, viewWidth * 4 / 5, viewHeight);
            emptyDrawable.draw(canvas);
        } else {
            List<Point> rightLinePoints = drawFunnel(canvas);
            drawValueLabels(canvas);
            if (drawDescription) {
                drawCategoryLabels(canvas, rightLinePoints);
            }
        }
    }

    /**
     * Builds a closed outline whose sides move inward by 1/k px for each px of depth. It adds one
     * left and one right point at the top of each band, plus a bottom pair. It returns left points
     * top to bottom followed by right points bottom to top, so the last entry is the top-right
     * corner.
     */
    private List<Point> drawFunnel(Canvas canvas) {
        double offset = 0;
        // The outline starts 1px below the top, and each later boundary advances by the band
        // height minus this interval.
        double interval = 1;
        offset += interval;
        float drawWidth = viewWidth;
        if (drawDescription) {
            // Reserves the width of the longest label plus 16dp of padding for drawCategoryLabels.
            drawWidth = viewWidth - getdescriptionLength() - descriptionPadding;
        }
        centerX = drawWidth / 2;
        float mLen = drawWidth * 0.3f;//矩形的宽
        // k is depth divided by the inset on each side. A slope below 4 resets mLen so that
        // drawWidth - mLen equals viewHeight / 2, which makes k exactly 4. Example: height 200 and
        // width 400 give mLen 120 and k = 400/280 ≈ 1.43, so mLen becomes 300 and k becomes 4.
        if (viewHeight * 2 / (drawWidth - mLen) < 4) {
            mLen = drawWidth - viewHeight / 2;//最大比例
        }
        // The bottom edge is drawWidth - 2*viewHeight/k wide, which equals mLen; in the example it
        // runs from x 50 to x 350.
        float k = viewHeight * 2 / (drawWidth - mLen);//斜率
        if (items.size() == 1) {
            // With this slope every inset truncates to 0, so a single item draws as a full-width
            // rectangle.
            k = Float.MAX_VALUE;//只有一个
        }
        double maxAmount = 0.0;
        for (FunnelItem item : items) {
            maxAmount = Math.max(item.amount, maxAmount);
        }

        List<Point> leftSide = new ArrayList<>();
        List<Point> rightSide = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            FunnelItem item = items.get(i);
            // Inset at this depth: depth 100 with k 4 gives 25px on each side.
            int left = (int) (offset / k);
            leftSide.add(new Point(left, (int) offset));
            rightSide.add(new Point((int) (drawWidth - left), (int) offset));
            // The last band also gets a bottom pair at viewHeight, so the outline closes at the
            // measured height rather than at the summed band heights.
            if (i == (items.size() - 1)) {
                int dl = (int) (viewHeight / k);
                leftSide.add(new Point(dl, viewHeight));
                rightSide.add(new Point((int) (drawWidth - viewHeight / k), viewHeight));
            }
            offset += item.getBarHeight() - interval;
        }
        // Appending the right points in reverse makes the list walk down the left edge and back up
        // the right edge, which traces a polygon that does not cross itself.
        for (int i = rightSide.size() - 1; i >= 0; i--) {
            leftSide.add(rightSide.get(i));
        }
        Path path = new Path();
        Point startPoint = leftSide.get(0);
        path.moveTo(startPoint.x, startPoint.y);
        for (int i = 1; i < leftSide.size(); i++) {
            Point p = leftSide.get(i);
            path.lineTo(p.x, p.y);
        }
        path.close();

        //两项以内用单色渐变，否则用双色渐变
        int[] colors = null;
        if (items != null && !items.isEmpty()) {
            if (items.size() <= 2) {
                colors = flatGradientColors;
            }else {
                colors = funnelGradientColors;
            }
        }

        // The gradient runs vertically along the centre line, from the top outline point down to
        // viewHeight.
        LinearGradient linearGradient = new LinearGradient(centerX, startPoint.y, centerX,
                viewHeight, colors, null, Shader.TileMode.REPEAT);
        fillPaint.setShader(linearGradient);
        canvas.drawPath(path, fillPaint);

        // Indices 1 to size-2 of rightSide are the boundaries between adjacent bands; the top edge
        // and the bottom pair are skipped. Three items therefore get two separators, and
        // leftSide.get(i) is the left point at the same y.
        for (int i = 1; i < rightSide.size() - 1; i++) {
            Point startP = rightSide.get(i);
            Point endP = leftSide.get(i);
            // Each separator spans the whole drawing width, not just the funnel interior.
            canvas.drawLine(0, startP.y, drawWidth, endP.y, whitePaint);
        }
        // leftSide now holds the complete outline, which drawCategoryLabels reads from its end.
        return leftSide;
    }

    private void drawValueLabels(Canvas canvas) {
        Paint.FontMetrics fontMetrics = valuePaint.getFontMetrics();
        // This height is used to centre the text vertically in each band.
        float fontHeight = fontMetrics.bottom - fontMetrics.descent - fontMetrics.ascent;
        float yOffset = 0;
        yOffset -= DensityUtil.dip2px(SOSApplication.getAppContext(), 2);
        for (int i = 0; i < items.size(); i++) {
            FunnelItem item = items.get(i);
            // A non-empty name is shown; otherwise the amount is formatted and shown.
            String text = TextUtils.isEmpty(item.name) ? NumberFormatUtil.formatNumber(item.amount) : item.name;
            // Items made with the three-argument constructor keep unitValue at -1, so only
            // four-argument items with a non-negative value get the suffix.
            if (item.unitValue >= 0) {
                //unitValue 非负时追加显示
                text += " / " + item.unitValue + StringResolver.getString(R.string.dan);
            }
            // The baseline is the band top plus half the band plus half the text height. A 48px
            // band, 14px text and a 2px lift give -2 + 24 + 7 = 29. yOffset then moves down by the
            // band height.
            canvas.drawText(text, centerX, (float) (yOffset + item.getBarHeight() / 2 + fontHeight / 2), valuePaint);
            yOffset += item.getBarHeight();
        }
    }

    private void drawCategoryLabels(Canvas canvas, List<Point> rightSidePoints) {
        Paint.FontMetrics labelFontMetrics = labelPaint.getFontMetrics();
        float labelFontHeight = labelFontMetrics.bottom - labelFontMetrics.descent - labelFontMetrics.ascent;
        float labelYOffset = 0;
        // This is the same width drawFunnel reserved, so labels start descriptionPadding to the
        // right of the funnel area.
        float descriptionLength = getdescriptionLength();
        labelYOffset -= DensityUtil.dip2px(SOSApplication.getAppContext(), 1);

        for (int i = 0; i < items.size(); i++) {
            FunnelItem item = items.get(i);
            String label = item.label;
            float labelWidth = labelPaint.measureText(label);
            // Labels are left-aligned at viewWidth - descriptionLength, so the longest label ends
            // exactly at the right edge.
            canvas.drawText(label, viewWidth - descriptionLength, (float) (labelYOffset + item.getBarHeight() / 2 + labelFontHeight / 2), labelPaint);
            // The leader line ends at viewWidth - descriptionLength + labelWidth, the x where this
            // label's text ends.
            float lineEndOffset = descriptionLength - labelWidth;

            // Counting from the end of the outline walks the right edge from the top, so item i's
            // dashed line starts at the right corner of the top of its band.
            if (rightSidePoints.size() > i) {
                Point point = rightSidePoints.get(rightSidePoints.size() - 1 - i);
                Path path = new Path();
                path.moveTo(point.x, point.y);
                path.lineTo(viewWidth - lineEndOffset, point.y);
                canvas.drawPath(path, dashPaint);
            }
            labelYOffset += item.getBarHeight();
        }
    }

    /**
     * The label with the most characters is chosen (the first one on ties), then measured in
     * pixels with labelPaint. Character count, not pixel width, picks the label. With no items, a
     * fixed sample string is measured instead.
     */
    private float getdescriptionLength() {
        float descriptionLength = 0;
        if (items != null && items.size() > 0) {
            String tmpStr = "";
            for (FunnelItem item : items) {
                tmpStr = tmpStr.length() < item.label.length() ? item.label : tmpStr;
            }
            descriptionLength = labelPaint.measureText(tmpStr);
        } else {
            descriptionLength = labelPaint.measureText("简历简历简历");
        }
        return descriptionLength;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        viewWidth = measureWidth(widthMeasureSpec);
        viewHeight = measureHeight(heightMeasureSpec);
        setMeasuredDimension(viewWidth, viewHeight + extraBottomPadding);//Here, I added padding to the bottom a bit.
    }

    private int measureWidth(int measureSpec) {
        int defaultWidth = minWidth;

        return resolveMeasuredSize(measureSpec, defaultWidth);
    }

    /**
     * Gives every item a barHeight and returns their truncated sum. When max/min exceeds
     * ratioLimit, the smallest amount gets one grid row and the largest gets scaleRange; otherwise
     * heights are proportional to amount.
     */
    private int computeTotalHeight() {
        //用户判断比例超过规定范围，需要用到差值
        double minAmount = Double.MAX_VALUE;
        double maxAmount = Double.MIN_VALUE;
        for (FunnelItem item : items) {
            minAmount = item.amount < minAmount ? item.amount : minAmount;
            maxAmount = item.amount > maxAmount ? item.amount : maxAmount;
        }
        double ratio = maxAmount / minAmount;
        if (ratio > ratioLimit) {
            //比例太大，使用差值算法
            for (FunnelItem item : items) {
                // This maps min linearly to gridRowHeight and max to scaleRange. With 16 and 80
                // and amounts 10, 30, 100 (ratio 10), the bars are 16, 16 + 64*20/90 ≈ 30.2 and
                // 80.
                item.barHeight = (scaleRange - gridRowHeight) / (maxAmount - minAmount) * (item.amount - minAmount) + gridRowHeight;
            }
        } else {
            //比例正常，使用普通算法
            double total = maxAmount + minAmount;
            for (FunnelItem item : items) {
                // Each bar is amount*(gridRowHeight+scaleRange)/(max+min), so the min and max bars
                // together total 96 with 16 and 80. Amounts 20, 50, 100 (ratio exactly 5) give 16,
                // 40, 80. A single item has max equal to min and gets 48.
                item.barHeight = (scaleRange + gridRowHeight) * item.amount / total;
            }
        }
        double totalHeight = 0;
        for (FunnelItem item : items) {
            totalHeight += item.getBarHeight();
        }
        // Fractional heights are summed before truncating, so the total can exceed the sum of the
        // rounded drawn bands by less than one pixel.
        return (int) totalHeight;
    }

    private int measureHeight(int measureSpec) {
        // setData sets allZeroValues whenever the kept list is empty, so an empty funnel measures
        // fixedHeight; defaultHeight only applies before the first setData.
        int calculatedHeight = (items != null && !items.isEmpty()) ? computeTotalHeight() : defaultHeight;
        int result = allZeroValues ? fixedHeight : calculatedHeight;
        return resolveMeasuredSize(measureSpec, result);
    }

    /**
     * UNSPECIFIED keeps the preferred size, AT_MOST caps it at the parent's limit (preferred 200
     * under a limit of 150 gives 150), and EXACTLY takes the parent's size.
     */
    private int resolveMeasuredSize(int measureSpec, int def) {

        int resultSize = def;
        int specSize = MeasureSpec.getSize(measureSpec);
        int specMode = MeasureSpec.getMode(measureSpec);
        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                resultSize = def;
                break;
            case MeasureSpec.AT_MOST:
                resultSize = Math.min(def, specSize);
                break;
            case MeasureSpec.EXACTLY:
                resultSize = specSize;
                break;
        }
        return resultSize;
    }


    /**
     * One band. label feeds the right-hand column and name or amount feeds the value text. The
     * outer view writes barHeight directly during measurement.
     */
    public static class FunnelItem {
        private String label;
        private double amount;
        private String name;
        /**
         * -1 means no unit suffix is drawn.
         */
        private int unitValue = -1;
        private double barHeight;

        public FunnelItem(String label, double amount, String name) {
            this.label = label;
            this.amount = amount;
            this.name = name;
        }

        public FunnelItem(String label, double amount, String name, int unitValueFactor) {
            this.label = label;
            this.amount = amount;
            this.name = name;
            this.unitValue = unitValueFactor;
        }

        public double getBarHeight() {
            return barHeight;
        }
    }
}
