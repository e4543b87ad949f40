/*
 * Measures a drag-sort list with its height limited only by its content, so every row is laid out
 * at full height.
 */
package com.talnodex.hqcrm.crmcommon.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.mobeta.android.dslv.DragSortListView;

public class ExpandDragsortListView extends DragSortListView {
    public ExpandDragsortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 536870911 equals Integer.MAX_VALUE >> 2; with AT_MOST the list measures to the height of
        // all its rows rather than the parent's limit.
        int expandSpec = MeasureSpec.makeMeasureSpec(536870911,MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
