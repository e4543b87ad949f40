/*
 * Draws a horizontal line of dividerHeight pixels under each visible row and reserves that space
 * below every row. Rows before startIndex and the last 1 + endCount rows get no line, though their
 * space is still reserved. leftPadding and rightPadding inset the line from the list's own
 * padding.
 */
package com.talnodex.homepage.widget.recyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private int dividerColor;
    private int dividerHeight;
    private int leftPadding;
    private int rightPadding;
    private int startIndex;
    private int endCount;
    private final Paint paint;

    public DividerItemDecoration() {
        this(2, 0xffe6e8ea);
    }


    public DividerItemDecoration(int dividerHeight, int dividerColor) {
        this.dividerHeight = dividerHeight;
        this.dividerColor = dividerColor;

        paint = new Paint();
        paint.setColor(this.dividerColor);
        paint.setAntiAlias(true);

        leftPadding = 0;
        rightPadding = 0;

        startIndex = 0;
    }

    public DividerItemDecoration setLeftPadding(int padding) {
        this.leftPadding = padding;
        return this;
    }

    public DividerItemDecoration setStartIndex(int startIndex) {
        this.startIndex = startIndex;
        return this;
    }


    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        final int childCount = parent.getChildCount();

        Rect rect = new Rect();
        // The line's horizontal extent is computed once; only its top and bottom change for each
        // row.
        rect.left = parent.getPaddingLeft() + leftPadding;
        rect.right = parent.getWidth() - parent.getPaddingRight() - rightPadding;

        //从 startIndex 开始画，最后一条 item 下方不画
        for (int i = 0; i < childCount; i++) {
            View itemView = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(itemView);
            // With 10 items, startIndex 1 and endCount 0, lines are drawn under positions 1 to 8;
            // children without an adapter position are skipped.
            if (position == RecyclerView.NO_POSITION || position < startIndex
                    || position >= state.getItemCount() - 1 - endCount) {
                continue;
            }
            rect.top = itemView.getBottom();
            rect.bottom = rect.top + dividerHeight;
            c.drawRect(rect, paint);
        }

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The height is added to the existing bottom offset, so the line sits in the gap under the
        // row's bottom edge.
        outRect.bottom += dividerHeight;
    }
}
