/*
 * Draws a thin line in the divider colour below each visible row except the adapter's last item,
 * inset 15dp from each side. getItemOffsets reserves dividerHeight pixels below every item, and
 * onDraw paints into that gap.
 */
package com.talnodex.im.conversation.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talnodex.util.DensityUtils;
import com.talnodex.mgm.R;

public class ConversationDividerDecoration extends RecyclerView.ItemDecoration {
    private int dividerHeight;
    private Paint paint = new Paint();

    public ConversationDividerDecoration(Context context){
         paint.setColor(context.getResources().getColor(R.color.divider_line));
         dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.divider_stroke_width);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The space is reserved below every item, including the last, so the last row keeps an
        // empty gap of the same height.
        outRect.bottom = dividerHeight;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int childCount = parent.getChildCount();
        final int left = parent.getPaddingLeft() + DensityUtils.dpToPx(15.0F);
        final int right = parent.getWidth() - parent.getPaddingRight() - DensityUtils.dpToPx(15.0F);
        // No divider below the final item of the list
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            // The count comes from the attached adapter. Under the fragment's header wrapper the
            // last item is the footer, so the footer row gets no line.
            if (parent.getChildAdapterPosition(child) == state.getItemCount() - 1) {
                continue;
            }
            c.drawRect(left, child.getBottom(), right, child.getBottom() + dividerHeight, paint);
        }
    }
}
