/*
 * Multiple-choice list pop menu under style 10. PopMenuListView does all of the row building,
 * checking and listener reporting.
 */
package com.talnodex.widget.popMenu;

import android.content.Context;
import android.util.SparseArray;

import com.talnodex.widget.popMenu.base.PopMenuListView;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;

/**
 * Pop menu style 10: a multiple choice list.
 */
public class PopMenuStyleTen extends PopMenuListView {

    public PopMenuStyleTen(Context context, ArrayList<MenuItem> menuItems, SparseArray<Integer> iconIds,
                           ArrayList<Integer> selectedIndexes, String title, int textColor) {
        // Style 10 with multipleChoice true: a tap toggles the row and reports the checked
        // indexes.
        super(context, menuItems, iconIds, selectedIndexes, title, textColor, 10, true);
    }
}
