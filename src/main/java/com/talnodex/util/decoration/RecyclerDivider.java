/*
 * Paints a filled band of size pixels below every row of a vertical RecyclerView except the one at
 * the last adapter position. getItemOffsets reserves that space under each row, and onDraw paints
 * into it. Both skip the last item by the same test, so no empty gap or stray line is left at the
 * end. The Builder holds size and colour until build.
 */
package com.talnodex.util.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A line of the given size (pixels) and colour under every row of a vertical list except the
 * last: {@code new RecyclerDivider.Builder(context).setSize(1).setColor(color).build()}.
 */
public class RecyclerDivider extends RecyclerView.ItemDecoration {

    private final int size;
    private final Paint paint = new Paint();

    protected RecyclerDivider(int size, int color) {
        this.size = size;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // For a list of 5 items, the row at position 4 gets a bottom offset of 0. Rows 0 to 3 each
        // get size pixels.
        int position = parent.getChildAdapterPosition(view);
        boolean last = position == state.getItemCount() - 1;
        outRect.set(0, 0, 0, last ? 0 : size);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // The divider spans the list's width inside its left and right padding.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) == state.getItemCount() - 1) {
                continue;
            }
            // The band starts below the child's bottom margin, so it covers exactly the space
            // getItemOffsets reserved. For example, a bottom of 200, a margin of 0 and a size of 1
            // give a rect from 200 to 201.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            canvas.drawRect(left, top, right, top + size, paint);
        }
    }

    /** Collects the divider's size and colour. */
    public static class Builder {

        /**
         * Without setSize or setColor, build gives a 1-pixel line in 0xffdddddd.
         */
        private int size = 1;
        private int color = 0xffdddddd;

        public Builder(Context context) {
        }

        public Builder setSize(int size) {
            this.size = size;
            return this;
        }

        public Builder size(int size) {
            return setSize(size);
        }

        public Builder setColor(int color) {
            this.color = color;
            return this;
        }

        public Builder color(int color) {
            return setColor(color);
        }

        public RecyclerDivider build() {
            return new RecyclerDivider(size, color);
        }
    }
}
