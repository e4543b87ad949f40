package com.talnodex.report.module;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talnodex.mgm.R;

/**
 * Draws a line of the given thickness and colour between the rows of a list (between the columns
 * when the list's LinearLayoutManager is horizontal; without one, orientation 1 means columns).
 * The line under the last row is drawn only when asked. Insets keep the line off the start and end
 * edges.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final int HORIZONTAL_LIST = 1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final int orientation;
    private final int size;
    private boolean drawLastDivider;
    private int startInset;
    private int endInset;

    /** The standard list divider: half a dp in the divider colour, none under the last row. */
    public static RecyclerView.ItemDecoration create(Context context) {
        return new DividerItemDecoration(context, 0);
    }

    public DividerItemDecoration(Context context, int orientation) {
        this(context, orientation, Math.max(1, (int) (0.5f * context.getResources().getDisplayMetrics().density)),
                ContextCompat.getColor(context, R.color.divider_line));
    }

    public DividerItemDecoration(Context context, int orientation, int size, int color) {
        this(context, orientation, size, color, false);
    }

    public DividerItemDecoration(Context context, int orientation, int size, int color, boolean drawLastDivider) {
        this(context.getResources().getDisplayMetrics().density, orientation, size, color, drawLastDivider);
    }

    /** A line of the given thickness, in pixels, and colour between the rows. */
    public DividerItemDecoration(int size, int color) {
        this(Resources.getSystem().getDisplayMetrics().density, 0, size, color, false);
    }

    private DividerItemDecoration(float density, int orientation, int size, int color, boolean drawLastDivider) {
        this.density = density;
        this.orientation = orientation;
        this.size = size;
        this.drawLastDivider = drawLastDivider;
        paint.setColor(color);
    }

    public void setShowLastDivider(boolean show) {
        this.drawLastDivider = show;
    }

    public void setDrawLastDivider(boolean draw) {
        this.drawLastDivider = draw;
    }

    /** Start inset of the line, in pixels. */
    public DividerItemDecoration setLeftPadding(int padding) {
        startInset = padding;
        return this;
    }

    /** Start and end insets of the line, in dp. */
    public void setInsets(float startDp, float endDp) {
        startInset = (int) (startDp * density);
        endInset = (int) (endDp * density);
    }

    public void setOffsets(float startDp, float endDp) {
        setInsets(startDp, endDp);
    }

    public void setMargins(float startDp, float endDp) {
        setInsets(startDp, endDp);
    }

    public void setSize(int startDp, int endDp) {
        setInsets(startDp, endDp);
    }

    private boolean isHorizontal(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).getOrientation() == LinearLayoutManager.HORIZONTAL;
        }
        return orientation == HORIZONTAL_LIST;
    }

    private boolean hasDivider(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() != null ? parent.getAdapter().getItemCount() : 0;
        return position != RecyclerView.NO_POSITION && (drawLastDivider || position < count - 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!hasDivider(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (isHorizontal(parent)) {
            outRect.set(0, 0, size, 0);
        } else {
            outRect.set(0, 0, 0, size);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        boolean horizontal = isHorizontal(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) {
                continue;
            }
            if (horizontal) {
                int left = child.getRight();
                canvas.drawRect(left, parent.getPaddingTop() + startInset, left + size,
                        parent.getHeight() - parent.getPaddingBottom() - endInset, paint);
            } else {
                int top = child.getBottom();
                canvas.drawRect(parent.getPaddingLeft() + startInset, top,
                        parent.getWidth() - parent.getPaddingRight() - endInset, top + size, paint);
            }
        }
    }
}
