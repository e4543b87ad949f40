/*
 * Backs the list inside a popup action menu. getView reuses a row only if it is a TextView and
 * otherwise builds a padded one, then sets the item's title, its left-hand icon and a click
 * listener. The listener dismisses the popup before running the item's action.
 */
package com.talnodex.deprecated._customernew.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talnodex.deprecated._customernew.entity.ActionMenuItem;

import java.util.List;

/**
 * The rows of a drop-down action menu: each row shows an action's icon and title; a tap closes the
 * menu's popup window and runs the action.
 */
public class ContactMenuAdapter extends BaseAdapter {

    private final Context context;
    private final PopupWindow window;
    private final List<ActionMenuItem> items;

    public ContactMenuAdapter(Context context, PopupWindow window, List<ActionMenuItem> items) {
        this.context = context;
        this.window = window;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null item list counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public ActionMenuItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are plain TextViews, so a recycled view of any other type is replaced with a new
        // row.
        TextView row = convertView instanceof TextView ? (TextView) convertView : newRow();
        final ActionMenuItem item = getItem(position);
        row.setText(item.getTitle());
        row.setCompoundDrawablesWithIntrinsicBounds(item.getIconRes(), 0, 0, 0);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (window != null) {
                    // The popup is dismissed first, so the action runs with the menu already
                    // closed; a null window or a null action is skipped.
                    window.dismiss();
                }
                if (item.getAction() != null) {
                    item.getAction().run();
                }
            }
        });
        return row;
    }

    private TextView newRow() {
        TextView row = new TextView(context);
        // Converts 12dp to pixels for both the padding and the gap between icon and text; at
        // density 2.0 that is 24 px.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setCompoundDrawablePadding(padding);
        row.setGravity(Gravity.CENTER_VERTICAL);
        return row;
    }
}
