/*
 * Draws thin divider lines under RecyclerView rows. Each row gets a 0.5dp bottom offset, except
 * rows whose adapter positions appear in the skip array, which get no offset. The parent
 * decoration receives the same thickness and the line colour in the constructor, and
 * getItemOffsets asks isSkipped about each child's position.
 */
package com.talnodex.hqcrm.price.ui;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talnodex.report.module.DividerItemDecoration;
import com.talnodex.util.DensityUtil;

import com.talnodex.mgm.R;

public class PriceListItemDecoration extends DividerItemDecoration {

    int[] skipPositions;
    private Context context;

    public PriceListItemDecoration(int[] skipPositions, Context context){
        super(context, 0, DensityUtil.dp2px(context, 0.5f),
                ContextCompat.getColor(context, R.color.line));
        this.skipPositions = skipPositions;
        this.context = context;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view that is being removed reports RecyclerView.NO_POSITION (-1), which matches only
        // if -1 is in the skip array.
        int itemPosition = parent.getChildAdapterPosition(view);
        if(isSkipped(itemPosition)){
            outRect.set(0,0,0,0);
        }else{
            outRect.set(0,0,0, DensityUtil.dp2px(context, 0.5f));
        }
    }

    private boolean isSkipped(int pos){
        // A null or empty array skips nothing, so every row gets the offset.
        if(skipPositions == null || skipPositions.length == 0) return false;
        for (int i = 0; i < skipPositions.length; i++) {
            if(skipPositions[i] == pos){
                return true;
            }
        }
        return false;
    }
}
