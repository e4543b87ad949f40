/*
 * A ListView adapter over a replaceable list of search hits. It reuses the level list's row layout
 * but always hides the arrow, sets each box from the item's checked flag, and reports box taps to
 * the callback with the item, its position and the box's new state. setItems swaps the list and
 * refreshes the whole view.
 */
package com.talnodex.basechoose.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talnodex.mgm.R;
import com.talnodex.treesift.listener.SearchCallback;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.List;

/**
 * The items a search found, each with its check box; checking one tells the callback.
 */
public class SearchResultAdapter extends BaseAdapter {

    private final Context context;
    /**
     * May be null; getCount then reports 0, so getItem and getView are not reached.
     */
    private List<MenuItem> items;
    private SearchCallback callback;

    public SearchResultAdapter(Context context, List<MenuItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setCallback(SearchCallback callback) {
        this.callback = callback;
    }

    public void setItems(List<MenuItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public MenuItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so ids change when the list is replaced.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.area_choose_content_item, parent, false);
        }
        final MenuItem item = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(item.getName());
        // The arrow is hidden whatever the item's children, since no row click is handled here.
        convertView.findViewById(R.id.iv_to).setVisibility(View.GONE);
        final CheckBox box = (CheckBox) convertView.findViewById(R.id.cb_select);
        // Reset on every bind because the row view may be recycled from another item.
        box.setChecked(item.isChecked());
        // Each bind sets a new listener, replacing the one from the row's previous item, so the
        // captured item and position always match the row shown.
        box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onItemChecked(item, position, box.isChecked());
                }
            }
        });
        return convertView;
    }
}
