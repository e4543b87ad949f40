/*
 * Adds a fixed gap after each item except the last. The gap goes on the right for a horizontal
 * LinearLayoutManager and at the bottom for every other layout manager.
 */
package com.talnodex.widget.recyclerView;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves the given space, in pixels, after every item but the last, along the list's direction.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public SpacingItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() != null ? parent.getAdapter().getItemCount() : 0;
        // No gap for a view without an adapter position, for the last item, or when there is no
        // adapter. Example: with 5 items only positions 0 to 3 get space.
        if (position == RecyclerView.NO_POSITION || position >= count - 1) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        boolean horizontal = layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).getOrientation() == LinearLayoutManager.HORIZONTAL;
        // Only the trailing edge is set, so the first item's leading side gets no gap.
        outRect.set(0, 0, horizontal ? space : 0, horizontal ? 0 : space);
    }
}
