package com.talnodex.util;

import android.util.SparseArray;
import android.view.View;

/**
 * Finds a row's child views once and keeps them on the row (under the tag key), so a recycled row
 * does not search its views again.
 */
public class ViewFinder {

    @SuppressWarnings("unchecked")
    public static View find(int tagKey, View row, int viewId) {
        SparseArray<View> views = (SparseArray<View>) row.getTag(tagKey);
        if (views == null) {
            views = new SparseArray<>();
            row.setTag(tagKey, views);
        }
        View view = views.get(viewId);
        if (view == null) {
            view = row.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }
}
