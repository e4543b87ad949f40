/*
 * Draws a one-pixel rule under each child of a RecyclerView in a colour written into the code
 * rather than read from a resource, so the Context argument goes unused. getItemOffsets reserves
 * the pixel below each item, and onDraw paints it from the parent's left padding plus leftInset to
 * the inner edge of its right padding.
 */
package com.talnodex.report.module;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A one-pixel line under each row of a vertical list, starting the given left inset (in pixels)
 * from the list's edge.
 */
public class ListDividerDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int leftInset;

    public ListDividerDecoration(Context context, int leftInset) {
        this.leftInset = leftInset;
        paint.setColor(0xFFE5E5E5);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, 1);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int right = parent.getWidth() - parent.getPaddingRight();
        // The loop walks getChildCount(), so only the children laid out right now get a rule, not
        // every item of the adapter.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int top = child.getBottom();
            canvas.drawRect(parent.getPaddingLeft() + leftInset, top, right, top + 1, paint);
        }
    }
}
