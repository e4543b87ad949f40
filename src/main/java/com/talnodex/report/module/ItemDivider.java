/*
 * Reserves one pixel under every item of a RecyclerView and paints a one-pixel bar there in the
 * colour of a colour resource. getItemOffsets makes the gap and onDraw fills it. Each bar runs
 * from the list's left padding plus leftInset to the inner edge of its right padding. With a left
 * padding of 16 and an inset of 56, the bar starts at x = 72.
 */
package com.talnodex.report.module;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talnodex.mgm.R;

/**
 * A one-pixel line under each row of a vertical list, starting leftInset pixels from the left.
 */
public class ItemDivider extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int leftInset;

    public ItemDivider(Context context, int leftInset) {
        this.leftInset = leftInset;
        paint.setColor(ContextCompat.getColor(context, R.color.filters_item_divider));
    }

    @Override
    public void getItemOffsets(android.graphics.Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom edge gets space, and onDraw paints its bar into this pixel, starting at
        // the child's bottom.
        outRect.set(0, 0, 0, 1);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + leftInset;
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int top = child.getBottom();
            canvas.drawRect(left, top, right, top + 1, paint);
        }
    }
}
