/*
 * Extends FormView with a divider along the top of every cell and an arrow over the cells of one
 * selected column. setPositionX selects a column and flips that column's entry in flags. drawCell
 * then draws the down arrow when the entry is true and the up arrow when it is false, and
 * resetData empties the flags.
 */
package com.talnodex.hqcrm.report.widget;

import com.talnodex.util.DensityUtil;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.talnodex.application.SOSApplication;
import com.talnodex.report.view.FormView;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

public class DrawableFormView extends FormView {

    /**
     * -1 means no column is selected, so no cell draws an arrow until setPositionX is called.
     */
    private int selectedPosition = -1;
    /**
     * One toggle per column index, grown on demand by setPositionX; a selected column with no
     * entry draws no arrow.
     */
    private ArrayList<Boolean> flags = new ArrayList<>();
    private int arrowPadding = DensityUtil.dip2px(SOSApplication.getAppContext(), 10);
    private Paint dividerPaint;
    private Drawable upArrow = ContextCompat.getDrawable(SOSApplication.getAppContext(), R.drawable.table_up);
    private Drawable downArrow = ContextCompat.getDrawable(SOSApplication.getAppContext(), R.drawable.table_down);

    public DrawableFormView(Context context) {
        this(context, null);
    }

    public DrawableFormView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DrawableFormView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        int arrowWidth = DensityUtil.dip2px(SOSApplication.getAppContext(), 10);
        upArrow.setBounds(0, 0, arrowWidth, arrowWidth);
        downArrow.setBounds(0, 0, arrowWidth, arrowWidth);
        dividerPaint = new Paint();
        dividerPaint.setColor(ContextCompat.getColor(SOSApplication.getAppContext(), R.color.divider_line));
    }

    @Override
    protected void drawCell(Canvas canvas, float baseX, float baseY, int row, int col) {
        super.drawCell(canvas, baseX, baseY, row, col);
        // Drawn after super so it lies over the cell; its position comes from row and col times
        // the inherited cell size, not from baseX and baseY.
        canvas.drawLine(col * cellWidth, row * cellHeight, (col + 1) * cellWidth, row * cellHeight, dividerPaint);
        //画箭头
        if (selectedPosition == col) {
            canvas.save();
            // Moves the origin so the arrow, a 10 dp square with its bounds at (0, 0), lands 2 px
            // right of baseX and arrowPadding above baseY.
            canvas.translate(2 + baseX, baseY - arrowPadding);
            if (flags.size() > col) {
                if (flags.get(col)) {
                    downArrow.draw(canvas);
                } else {
                    upArrow.draw(canvas);
                }
            }

            canvas.restore();
        }
    }

    @Override
    protected void resetData() {
        // The selection is kept but the flags are emptied, so the selected column shows no arrow
        // until setPositionX adds its entry back.
        super.resetData();
        flags.clear();
    }

    /**
     * positionX must be 0 or more. Missing entries up to positionX are added as true, then that
     * entry is flipped. Example: with no flags, selecting column 2 adds three trues and flips
     * index 2 to false, which draws an up arrow; selecting column 2 again flips it to true, which
     * draws a down arrow.
     */
    public void setPositionX(int positionX) {
        selectedPosition = positionX;
        if (positionX >= flags.size()) {
            for (int i = flags.size(); i <= positionX; i++) {
                flags.add(true);
            }
        }
        boolean isOdd = flags.get(positionX);
        flags.set(positionX, !isOdd);
    }

    /**
     * Returns the live list, so changes made through it alter what drawCell shows.
     */
    public List<Boolean> getFlagList() {
        return flags;
    }
}
