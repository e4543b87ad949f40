/*
 * Supplies the rows of a single-choice list, each a platform single-choice CheckedTextView showing
 * one string of items. A row is checked only when its position equals selectedPosition, and
 * setSelectedPosition moves the check.
 */
package com.talnodex.exreport.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.List;

/**
 * The rows of a single-choice dialog: one text per row, the selected row checked.
 */
public class RadioDialogAdapter extends BaseAdapter {

    private final List<String> items;
    private final LayoutInflater inflater;
    private int selectedPosition;

    public RadioDialogAdapter(List<String> items, int selectedPosition, LayoutInflater inflater) {
        this.items = items;
        this.selectedPosition = selectedPosition;
        this.inflater = inflater;
    }

    /**
     * notifyDataSetChanged makes the list bind its visible rows again, so the old row loses its
     * check and the new one gains it at once.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because convertView can only be a row this adapter inflated, and that
        // layout's root is a CheckedTextView.
        CheckedTextView view = (CheckedTextView) (convertView != null ? convertView
                : inflater.inflate(android.R.layout.simple_list_item_single_choice, parent, false));
        view.setText(items.get(position));
        // The check is set on every bind, false as well as true, because a reused row may still
        // carry an earlier position's check. A selectedPosition of -1 or past the end leaves all
        // rows unchecked.
        view.setChecked(position == selectedPosition);
        return view;
    }
}
