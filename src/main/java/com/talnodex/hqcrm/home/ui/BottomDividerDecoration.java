/*
 * Reserves one pixel of empty space below every RecyclerView item, giving each row a one-pixel
 * bottom gap.
 */
package com.talnodex.hqcrm.home.ui;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

//底部分割线
public class BottomDividerDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, 1);
    }
}
