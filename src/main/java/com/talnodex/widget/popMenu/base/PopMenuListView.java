/*
 * Vertical list pop menu built once from the items; each row is a TextView showing the item's name
 * with an optional icon. checkedIndexes holds the checked positions, and markRows repaints all
 * rows from it after construction and after every tap. choose changes the checked set according to
 * single or multiple choice and then reports through whichever of the two PopMenuSelectListener
 * forms fits that mode.
 */
package com.talnodex.widget.popMenu.base;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.widget.popMenu.entity.MenuItem;
import com.talnodex.widget.popMenu.listener.PopMenuSelectListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A pop menu shown as a list of the items' names, with the icon given for an index beside its name
 * and the selected rows marked. In single choice a tap tells the listener the item's name and code,
 * the menu's title and the style; in multiple choice a tap checks or unchecks the row and tells
 * the listener the checked indexes and the row tapped.
 */
public class PopMenuListView extends LinearLayout implements PopMenuView {

    /**
     * Text colour of a checked row, overriding textColor.
     */
    private static final int SELECTED_COLOR = 0xffe64340;
    private static final int NORMAL_COLOR = 0xff333333;

    private final List<MenuItem> menuItems;
    /**
     * Positions of checked rows, seeded from selectedIndexes and kept in the order they were
     * checked.
     */
    private final ArrayList<Integer> checkedIndexes = new ArrayList<>();
    /**
     * Rows in the same order as menuItems, so a row's position equals its item index.
     */
    private final List<TextView> rows = new ArrayList<>();
    private final String title;
    private final int style;
    private final boolean multipleChoice;
    private final int textColor;
    private PopMenuSelectListener listener;

    /**
     * A null item list gives an empty menu. A textColor whose alpha byte is zero, such as 0, falls
     * back to NORMAL_COLOR; any other alpha keeps the given colour.
     */
    protected PopMenuListView(Context context, List<MenuItem> menuItems, SparseArray<Integer> iconIds,
                              List<Integer> selectedIndexes, String title, int textColor, int style,
                              boolean multipleChoice) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        this.menuItems = menuItems != null ? menuItems : new ArrayList<MenuItem>();
        this.title = title;
        this.style = style;
        this.multipleChoice = multipleChoice;
        // Only an opaque colour replaces the normal text colour.
        this.textColor = (textColor >>> 24) == 0 ? NORMAL_COLOR : textColor;
        if (selectedIndexes != null) {
            checkedIndexes.addAll(selectedIndexes);
        }
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        // index is copied into a final local so each click listener keeps its own row position.
        for (int i = 0; i < this.menuItems.size(); i++) {
            final int index = i;
            TextView row = new TextView(context);
            row.setPadding(padding, padding, padding, padding);
            row.setText(this.menuItems.get(i).getName());
            // Icons are keyed by row index; a row with no entry, or a null iconIds, gets no icon.
            Integer iconId = iconIds != null ? iconIds.get(i) : null;
            if (iconId != null) {
                row.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);
                row.setCompoundDrawablePadding(padding);
            }
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    choose(index);
                }
            });
            rows.add(row);
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        // Runs after all rows exist, because markRows looks rows up by position.
        markRows();
    }

    /**
     * Checked rows get the selected state and SELECTED_COLOR, the rest lose it and get textColor.
     * A checked index with no row, or a duplicate index, changes nothing.
     */
    private void markRows() {
        for (int i = 0; i < rows.size(); i++) {
            boolean checked = checkedIndexes.contains(i);
            rows.get(i).setSelected(checked);
            rows.get(i).setTextColor(checked ? SELECTED_COLOR : textColor);
        }
    }

    private void choose(int index) {
        if (multipleChoice) {
            // remove with a boxed Integer removes by value, not by position; if nothing was
            // removed the row was unchecked and is appended. E.g. checked [0, 2]: tapping 2 gives
            // [0], then tapping 1 gives [0, 1].
            if (!checkedIndexes.remove(Integer.valueOf(index))) {
                checkedIndexes.add(index);
            }
            markRows();
            if (listener != null) {
                // The listener gets a copy, so changing it leaves the menu's checked set alone.
                listener.onSelect(new ArrayList<>(checkedIndexes), index);
            }
        } else {
            // Single choice keeps exactly one checked index, the tapped row.
            checkedIndexes.clear();
            checkedIndexes.add(index);
            markRows();
            MenuItem item = menuItems.get(index);
            if (listener != null) {
                // Values are [name, code]; the title goes as the key and the style number as the
                // index.
                listener.onSelect(Arrays.asList(item.getName(), item.getCode()), title, style);
            }
        }
    }

    @Override
    public void setPopMenuViewOnSelectListener(PopMenuSelectListener listener) {
        this.listener = listener;
    }
}
