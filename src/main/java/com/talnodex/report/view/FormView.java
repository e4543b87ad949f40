package com.talnodex.report.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.talnodex.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A table of texts drawn as a grid of equal cells: rows of cells, each cell one text centred
 * vertically and left-aligned. The cell width can be set; the view is as large as its cells. The
 * report screens put three of them side by side (header row, name column, body) in scroll views.
 */
public class FormView extends View {

    protected int cellWidth;
    protected int cellHeight;
    protected int textPadding;
    protected Paint textPaint;

    private final List<List<String>> data = new ArrayList<List<String>>();
    private final List<List<String>> colors = new ArrayList<List<String>>();

    public FormView(Context context) {
        this(context, null);
    }

    public FormView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FormView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        cellWidth = DensityUtil.dip2px(context, 100);
        cellHeight = DensityUtil.dip2px(context, 44);
        // room on the left for a header cell's sort arrow (DrawableFormView draws it 2 px into the cell)
        textPadding = DensityUtil.dip2px(context, 14);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextSize(DensityUtil.sp2px(context, 14));
    }

    /** The rows of the table; each row is a list of cell texts. */
    public void setData(List<? extends List<String>> rows) {
        setDataWithColors(rows, null);
    }

    /** The same as {@link #setDataWithColors}. */
    public void setData(List<? extends List<String>> rows, List<? extends List<String>> rowColors) {
        setDataWithColors(rows, rowColors);
    }

    /** The rows of the table with a colour ("#rrggbb") for each cell; null colours draw black. */
    public void setDataWithColors(List<? extends List<String>> rows, List<? extends List<String>> rowColors) {
        resetData();
        if (rows != null) {
            for (List<String> row : rows) {
                data.add(new ArrayList<String>(row));
            }
        }
        if (rowColors != null) {
            for (List<String> row : rowColors) {
                colors.add(new ArrayList<String>(row));
            }
        }
        refresh();
    }

    /** The header rows; the same as {@link #setData}. */
    public void setHeaderData(List<? extends List<String>> rows) {
        setData(rows);
    }

    public void setHeaders(List<? extends List<String>> rows) {
        setData(rows);
    }

    public void setTitles(List<? extends List<String>> rows) {
        setData(rows);
    }

    /** The rows shown, as set. */
    public List<List<String>> getData() {
        return data;
    }

    public void setItemWidth(int width) {
        cellWidth = width;
        refresh();
    }

    public int getItemWidth() {
        return cellWidth;
    }

    public int getItemHeight() {
        return cellHeight;
    }

    /** The width of the widest text with its left padding. */
    public float getMaxCellWidth() {
        float max = 0;
        for (List<String> row : data) {
            for (String text : row) {
                if (text != null) {
                    max = Math.max(max, textPaint.measureText(text) + textPadding);
                }
            }
        }
        return max;
    }

    public void refresh() {
        requestLayout();
        invalidate();
    }

    protected void resetData() {
        data.clear();
        colors.clear();
    }

    private int columnCount() {
        int columns = 0;
        for (List<String> row : data) {
            columns = Math.max(columns, row.size());
        }
        return columns;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(columnCount() * cellWidth, data.size() * cellHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float textOffset = (cellHeight - metrics.ascent - metrics.descent) / 2;
        for (int row = 0; row < data.size(); row++) {
            for (int col = 0; col < data.get(row).size(); col++) {
                drawCell(canvas, col * cellWidth, row * cellHeight + textOffset, row, col);
            }
        }
    }

    /**
     * Draws the text of the cell whose left edge is baseX, textPadding right of it, with its baseline at
     * baseY; a text wider than the cell takes two lines, so that it stays in its cell.
     */
    protected void drawCell(Canvas canvas, float baseX, float baseY, int row, int col) {
        String text = data.get(row).get(col);
        if (text == null) {
            return;
        }
        String color = row < colors.size() && col < colors.get(row).size() ? colors.get(row).get(col) : null;
        int saved = textPaint.getColor();
        if (color != null && color.length() > 0) {
            textPaint.setColor(Color.parseColor(color));
        }
        float size = textPaint.getTextSize();
        float room = cellWidth - textPadding - textPadding / 4f; // a quarter of the padding on the right
        if (textPaint.measureText(text) > room && room > 0) {
            // two lines of half its letters each, drawn smaller where one is still too wide
            String first = text.substring(0, (text.length() + 1) / 2);
            String second = text.substring(first.length());
            float widest = Math.max(textPaint.measureText(first), textPaint.measureText(second));
            if (widest > room) {
                textPaint.setTextSize(size * room / widest);
            }
            float half = textPaint.getTextSize() * 0.6f;
            canvas.drawText(first, baseX + textPadding, baseY - half, textPaint);
            canvas.drawText(second, baseX + textPadding, baseY + half, textPaint);
        } else {
            canvas.drawText(text, baseX + textPadding, baseY, textPaint);
        }
        textPaint.setTextSize(size);
        textPaint.setColor(saved);
    }
}
