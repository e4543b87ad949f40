package com.talnodex.widget.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of actions, four to a row, each an icon above its name, built into a given container.
 * Tapping an action runs its click listener.
 */
public class ActionMenu {

    private static final int COLUMNS = 4;

    public static class Item {
        private final String name;
        private final int iconRes;
        private final View.OnClickListener listener;

        public Item(String name, int iconRes, View.OnClickListener listener) {
            this.name = name;
            this.iconRes = iconRes;
            this.listener = listener;
        }
    }

    private final Context context;
    private final LinearLayout container;
    private final List<Item> items = new ArrayList<>();

    public ActionMenu(Context context, LinearLayout container) {
        this.context = context;
        this.container = container;
    }

    public void addItem(Item item) {
        items.add(item);
    }

    /** Puts the actions added so far into the container, replacing what it showed. */
    public void build() {
        container.removeAllViews();
        container.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                context.getResources().getDisplayMetrics());
        LinearLayout row = null;
        for (int i = 0; i < items.size(); i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                container.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            Item item = items.get(i);
            TextView cell = new TextView(context);
            cell.setText(item.name);
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(0, padding, 0, padding);
            cell.setCompoundDrawablesWithIntrinsicBounds(0, item.iconRes, 0, 0);
            cell.setCompoundDrawablePadding(padding / 2);
            cell.setOnClickListener(item.listener);
            row.addView(cell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        // The last row keeps its cells the width of a full row's.
        if (row != null) {
            for (int i = items.size() % COLUMNS; i > 0 && i < COLUMNS; i++) {
                row.addView(new View(context), new LinearLayout.LayoutParams(0, 0, 1));
            }
        }
    }
}
