/*
 * Draws a month-style grid of VisitPlanEntity days, seven per row, and turns touches into day
 * taps, horizontal page swipes and upward drags, which it reports through CalendarListener.
 * setDays supplies the list and sets the row count that onMeasure uses for the height. onDraw,
 * getDayIndexAt and canSelectDay all read that list and share the geometry from getCellRect.
 * Selection is stored on the entities through setSelected, so anyone holding the list sees it.
 * calendarMode and calendarRowCount are static, so every instance shares them; mode 0 hides
 * other-month days and makes them unselectable.
 */
package com.talnodex.widget.visitlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.talnodex.StringResolver;
import com.talnodex.entity.VisitPlanEntity;
import com.talnodex.mgm.R;
import com.talnodex.util.DensityUtils;

import java.util.List;

public class CalendarView extends View {

    /** 日历的模式 */
    private static int calendarMode = 1;

    /** 日历有几行 */
    private static int calendarRowCount = 6;
    /**
     * Drawn instead of the day number in today's cell; resolved once, when the class loads.
     */
    private static final String todayText = StringResolver.getString(R.string.jin);
    /**
     * Appended to a day's plan count in the small line under the number.
     */
    private static final String unitSuffix = StringResolver.getString(R.string.xiang);

    /**
     * Not read anywhere in this class.
     */
    private static final String tag = CalendarView.class.getSimpleName();

    /** 线宽 */
    private static int lineWidthDp = 1;
    /** 日历字体大小 */
    private static int textSizeDp = 16;
    /** 第二行小字的字体大小 */
    private static int smallTextSizeDp = 10;
    /** 选中时圆圈大小 */
    private static int circleSizeDp = 40;

    /**
     * Pixel sizes that init derives from the dp constants above.
     */
    private int textSize;
    private int smallTextSize;
    /** 绘制时，小字的高度 */
    private float textHeight;
    /** 线宽 */
    private int strokeWidth;
    /**
     * Height of one cell; rows start cellHeight plus twice cellPadding apart.
     */
    private int cellHeight;
    /** 日期单元格的外边距 */
    private int cellPadding;
    /** 水平分隔线两端的缩进 */
    private int horizontalInset;

    /** 选中时的圆圈大小 */
    private int circleSize;

    // 判定为滑动的最小距离
    private int swipeSlop;

    /**
     * Cell under the finger at ACTION_DOWN and ACTION_UP, or -1 when the touch is outside every
     * cell; a tap needs both values to match.
     */
    private int touchDownIndex = -1;
    private int touchUpIndex = -1;

    /**
     * False until setDays stores a list; onDraw draws nothing while it is false.
     */
    private boolean dataReady = false;
    /**
     * Vertical shift that onDraw applies through canvas.translate.
     */
    private int paddingTop = 0;

    // 下方短线的宽
    private int markWidth;
    // 下方短线距中心的偏移量
    private int markOffset;

    /**
     * Days in display order, with index 0 at the top left; index / 7 is the row and index % 7 the
     * column.
     */
    private List<VisitPlanEntity> days;

    private Paint dayPaint;
    private TextPaint lunarPaint;
    private Paint markPaint;
    /** 线 */
    private Paint gridPaint;
    /** 选中时的背景 */
    private Paint highlightPaint;

    // 正在拖动状态
    private boolean dragging = false;
    /**
     * Set once a swipe has been reported in the current gesture, so a long horizontal move calls
     * onSwipe only once; ACTION_DOWN clears it.
     */
    private boolean notified = false;
    /**
     * Passed to onSwipe and then cleared after the first report; this class never sets it back to
     * true.
     */
    public boolean notifyEnabled = true;
    /**
     * Start point of the gesture, which later events are compared against to measure movement; it
     * is -1 before any touch.
     */
    private float touchDownX = -1;
    private float touchDownY = -1;
    private CalendarListener listener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Returns the shared static count last set by any instance's setDays.
     */
    public int getCalendarRowCount() {
        return calendarRowCount;
    }

    public void setListener(CalendarListener listener) {
        this.listener = listener;
    }

    /**
     * Converts the fixed dp measurements to pixels and builds all five paints once, so onDraw only
     * recolours them; textHeight is read after lunarPaint's size is set, so it matches the small
     * text.
     */
    private void init(Context context) {
        cellPadding = DensityUtils.dp2px(context, 5);
        horizontalInset = DensityUtils.dp2px(context, 20);
        cellHeight = DensityUtils.dp2px(context, 50);
        // A move must exceed this many pixels on one axis before it counts as a swipe or a drag.
        swipeSlop = DensityUtils.dp2px(context, 40);

        circleSize = DensityUtils.dp2px(context, circleSizeDp);
        strokeWidth = DensityUtils.dp2px(context, lineWidthDp);
        textSize = DensityUtils.dp2px(context, textSizeDp);
        smallTextSize = DensityUtils.dp2px(context, smallTextSizeDp);

        markWidth = DensityUtils.dp2px(context, 6);
        markOffset = DensityUtils.dp2px(context, 9);

        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint.setColor(0xffe15151);

        dayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dayPaint.setTextSize(textSize);
        dayPaint.setColor(0xff333333);
        dayPaint.setStrokeWidth(strokeWidth);
        dayPaint.setTextAlign(Paint.Align.CENTER);

        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setColor(0xffe6e8ea);
        gridPaint.setStrokeWidth(1);

        markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        markPaint.setColor(0xffffffff);

        lunarPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        lunarPaint.setTextSize(smallTextSize);
        lunarPaint.setColor(0xff333333);
        lunarPaint.setStrokeWidth(strokeWidth);
        lunarPaint.setTextAlign(Paint.Align.CENTER);
        lunarPaint.density = context.getResources().getDisplayMetrics().density;
        Paint.FontMetrics fontMetrics = lunarPaint.getFontMetrics();
        // Full line height of the small text, used to place the plan count one line below the day
        // number.
        textHeight = fontMetrics.descent - fontMetrics.ascent;
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    // 设置日历显示的日期, 行数为 days.size() / 7
    public void setDays(List<VisitPlanEntity> days) {
        // Cleared before the null check, so a null list throws, leaves dataReady false, and the
        // next onDraw draws nothing.
        this.dataReady = false;

        if (days == null) {
            throw new NullPointerException("days不能为空");
        }

        this.days = days;
        // Integer division: 42 days give 6 rows and 35 give 5. Only invalidate is called here, so
        // the new height takes effect the next time layout runs.
        this.calendarRowCount = this.days.size() / 7;

        this.dataReady = true;
        invalidate();
    }

    // 获取当前日历显示的日期
    public List<VisitPlanEntity> getDays() {
        return days;
    }

    /**
     * 选中指定的某一天
     * @param position 要选中的日期的position
     * */
    public void selectDay(int position) {
        // Marks the chosen day and deselects every other one. A negative position deselects all
        // days, and a position past the end changes nothing; both cases still redraw.
        if (days != null) {
            if (days.size() > 0 && position < days.size()) {
                for (int i = 0; i < days.size(); i++) {
                    VisitPlanEntity day = days.get(i);
                    day.setSelected(i == position);
                }
            }
            invalidate();
        }
    }

    /**
     * Rejects indexes past the end of the list, and other-month days in mode 0; in mode 1 every
     * in-range day can be selected.
     */
    private boolean canSelectDay(int index) {
        if (days == null || days.size() == 0 || index >= days.size()) {
            return false;
        }
        VisitPlanEntity day = days.get(index);
        if (!day.isOtherMonth() || (day.isOtherMonth() && calendarMode == 1)) {
            return true;
        }
        return false;
    }

    // 以矩形的中心为中心, 返回半边长为 size 的正方形
    private Rect squareAround(Rect rect, int size) {
        // Example: a cell centred at (150, 90) with size 20 gives (130, 70, 170, 110), so the
        // circleSize / 2 passed in onDraw yields a circle circleSize across.
        return new Rect(rect.centerX() - size, rect.centerY() - size, rect.centerX() + size,
                rect.centerY() + size);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's height and forces 60dp per row, which equals cellHeight plus twice
        // cellPadding (50 + 2 × 5); six rows give 360dp.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                DensityUtils.dp2px(getContext(), 60) * calendarRowCount, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (dataReady) {
            canvas.save();
            canvas.translate(0, paddingTop);

            for (int i = 0; i < days.size(); i++) {
                // A line is drawn above the first cell of each row. The top line is 2px and the
                // others 1px, and the width is reset on every row because gridPaint is shared.
                if (i % 7 == 0) {
                    // 画水平线
                    if (i / 7 == 0) {
                        gridPaint.setStrokeWidth(2);
                    } else {
                        gridPaint.setStrokeWidth(1);
                    }
                    Point sp = getRowStartPoint(i);
                    Point ep = getRowEndPoint(i);
                    canvas.drawLine(sp.x + horizontalInset, sp.y, ep.x - horizontalInset, ep.y,
                            gridPaint);
                }

                VisitPlanEntity day = days.get(i);
                // In mode 0, other-month cells stay blank, although their row line has already
                // been drawn.
                if (day.isOtherMonth() && calendarMode == 0) {
                    continue;
                }

                Rect cellRect = getCellRect(i);
                // The filled circle is drawn before the text, so the white text and mark painted
                // later stay visible on top of it.
                if (day.isSelected()) {
                    Rect highlightRect = squareAround(cellRect, circleSize / 2);
                    canvas.drawOval(new RectF(highlightRect), highlightPaint);
                }

                int dayColor;
                int lunarColor;
                if (day.isSelected()) {
                    lunarColor = dayColor = 0xffffffff;
                } else if (day.isToday()) {
                    // 今天
                    lunarColor = dayColor = 0x88ff0000;
                } else {
                    // Columns 0 and 6, the two ends of each row, use grey; selection and today
                    // take precedence over this.
                    if (i % 7 == 0 || (i % 7 == 6)) {
                        dayColor = lunarColor = 0xff999999;
                    } else {
                        dayColor = lunarColor = 0xff333333;
                    }
                }

                // 为文字设置颜色
                dayPaint.setColor(dayColor);
                lunarPaint.setColor(lunarColor);

                String dayNumber;
                if (day.isToday()) {
                    dayNumber = todayText;
                } else {
                    dayNumber = day.getDayOfMonth() + "";
                }
                // drawText uses y as the baseline, so the number's baseline sits at the cell's
                // vertical centre.
                int topDistance = cellRect.centerY();
                canvas.drawText(dayNumber, cellRect.centerX(), topDistance, dayPaint);

                // A day with plans shows its count one text line lower. Only a selected day
                // without plans gets a short white mark, markWidth wide, drawn markOffset below
                // the centre.
                if (day.hasPlan()) {
                    String lunarDay = day.getPlanCount() + unitSuffix;
                    topDistance = (int) (cellRect.centerY() + textHeight);
                    canvas.drawText(lunarDay, cellRect.centerX(), topDistance, lunarPaint);
                } else if (day.isSelected()) {
                    int centerX = cellRect.centerX();
                    int centerY = cellRect.centerY();
                    canvas.drawLine(centerX - markWidth / 2, markOffset + centerY, centerX
                            + markWidth / 2, markOffset + centerY, markPaint);
                }
            }
            canvas.restore();
        }
    }

    private Rect getCellRect(int index) {
        // The width is split evenly into seven columns and the remainder is dropped. Example:
        // width 700, cellPadding 5, cellHeight 50; index 9 is row 1, column 2, so left is 200, top
        // is 5 + 1 × (50 + 10) = 65, and the rect is (200, 65, 300, 115).
        int widthScale = getMeasuredWidth() / 7;
        int cellHeight = this.cellHeight;

        int row = index / 7;
        int top = cellPadding * 1 + row * (cellHeight + cellPadding * 2);

        int left = (index - row * 7) * widthScale;
        return new Rect(left, top, left + widthScale, top + cellHeight);
    }

    // 获取指定行开始点的坐标
    private Point getRowStartPoint(int position) {
        // Lines sit at multiples of the row pitch, in the gap between one row's bottom padding and
        // the next row's top padding; with the values above, row 1's line is at y = 60.
        int row = position / 7;
        return new Point(0, row * (cellHeight + cellPadding * 2));
    }

    // 获取指定行结束点的坐标
    private Point getRowEndPoint(int position) {
        int row = position / 7;
        return new Point(getMeasuredWidth(), row * (cellHeight + cellPadding * 2));
    }

    /**
     * Scans every cell rect in turn. Touches in the padding gaps or outside the grid return -1,
     * and so do touches on an unmeasured view or an empty list.
     */
    private int getDayIndexAt(MotionEvent event) {
        int measuredWidth = getMeasuredWidth();
        int offsetX = (int) event.getX();
        int offsetY = (int) event.getY();
        if (measuredWidth > 0 && days != null && days.size() > 0) {
            for (int i = 0; i < days.size(); i++) {
                if (getCellRect(i).contains(offsetX, offsetY)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * The notified guard limits each gesture to one swipe report, and notifyEnabled is cleared
     * right after that report.
     */
    private void notifyPageSwitch(boolean left) {
        if (!notified && listener != null) {
            listener.onSwipe(this, left, notifyEnabled);
            notified = true;
            notifyEnabled = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true for every event, so the view keeps receiving the rest of each gesture after
        // ACTION_DOWN.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                touchDownIndex = getDayIndexAt(event);
                touchDownX = event.getX();
                touchDownY = event.getY();
                notified = false;
                break;
            }

            case MotionEvent.ACTION_UP: {
                touchUpIndex = getDayIndexAt(event);
                // Setting notified here stops any late swipe report until the next ACTION_DOWN.
                notified = true;
                // A tap needs down and up on the same selectable cell with no drag in progress;
                // the break then skips the drag-end report.
                if (days != null && touchDownIndex < days.size() && touchDownIndex >= 0
                        && touchDownIndex == touchUpIndex && canSelectDay(touchDownIndex)) {
                    if (!dragging) {
                        selectDay(touchDownIndex);
                        if (listener != null) {
                            listener.onDayClick(this, touchDownIndex, days.get(touchDownIndex));
                        }
                        break;
                    }
                }

                // upward compares the release point with the down point, so a drag pulled back
                // below its start reports false.
                if (dragging) {
                    dragging = false;
                    boolean upward = event.getY() < touchDownY;
                    if (listener != null) {
                        listener.onDragEnd(upward);
                    }
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE: {
                // A cancel ends a drag the same way a release does, but never counts as a tap.
                if (dragging) {
                    dragging = false;
                    boolean upward = event.getY() < touchDownY;
                    if (listener != null) {
                        listener.onDragEnd(upward);
                    }
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                // The larger axis wins once it exceeds swipeSlop. Example: with swipeSlop 40, dx
                // 60 and dy 10 is a horizontal swipe, while dx 10 and an upward dy of 100 reports
                // a drag offset of 60.
                float dx = Math.abs(event.getX() - touchDownX);
                float dy = Math.abs(event.getY() - touchDownY);
                if (dx > swipeSlop && dx > dy) {
                    // No swipe is reported once an upward drag has started.
                    if (!dragging) {
                        boolean swipeLeft = event.getX() < touchDownX;
                        notifyPageSwitch(swipeLeft);
                    }
                } else if (dy > swipeSlop && dy > dx) {
                    // 向上拖动
                    if (event.getY() - touchDownY < 0) {
                        // Only upward movement starts a drag; downward vertical moves are ignored.
                        // Each move reports the distance beyond swipeSlop, which starts near zero.
                        dragging = true;
                        if (listener != null) {
                            listener.onDragOffset((int) (dy - swipeSlop));
                        }
                    }
                }
                break;
            }
        }
        super.onTouchEvent(event);
        return true;
    }

    /** 设置日历的模式 */
    public void setCalendarMode(int mode) {
        // Writes the static field, so every CalendarView switches mode; this method does not
        // trigger a redraw.
        this.calendarMode = mode;
    }

    /**
     * <ul>
     * CalendarListener通知的几种情况
     * <li>点击
     * <li>左右滑动
     * <li>向上拖动
     * <li>拖动结束
     */
    public interface CalendarListener {

        /**
         * 点击日历中的某一天
         * @param view 该View
         * @param index 被点击天在日历中的index
         * @param day 被点击的那一天
         * */
        public void onDayClick(CalendarView view, int index, VisitPlanEntity day);

        /**
         * 左右滑动
         * @param view 该view
         * @param swipeLeft 向左滑动
         * @param isHalfOrWeek 通知时 notifyEnabled 的值
         * */
        public void onSwipe(View view, boolean swipeLeft, boolean isHalfOrWeek);

        /**
         * 向上拖动
         * @param offset 拖动的偏移量
         * */
        public void onDragOffset(int offset);

        /**
         * 拖动结束
         * @param upward 是否向上拖动
         * */
        public void onDragEnd(boolean upward);
    }
}
