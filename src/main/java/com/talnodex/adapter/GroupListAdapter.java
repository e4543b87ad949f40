/*
 * Lists group chats as one-line text rows, followed by one more row that shows how many groups
 * there are. The group list is held by reference.
 */
package com.talnodex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnodex.im.model.dao.IMGroup;
import com.talnodex.mgm.R;

import java.util.List;

/**
 * The user's group chats by name, and a last row that counts them. In the second mode a group
 * shows its member count with its name.
 */
public class GroupListAdapter extends BaseAdapter {

    private final Context context;
    private final List<IMGroup> groups;
    private boolean secondMode;

    public GroupListAdapter(Context context, List<IMGroup> groups) {
        this.context = context;
        this.groups = groups;
    }

    /**
     * Does not refresh by itself; rows take the new mode on their next getView.
     */
    public void setSecondMode(boolean secondMode) {
        this.secondMode = secondMode;
    }

    @Override
    public int getCount() {
        // The extra row is the count row, so an empty group list still gives one row.
        return groups.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The count row has no item, so position groups.size() gives null.
        return position < groups.size() ? groups.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the old row only if it is a TextView, which matches the root of
        // simple_list_item_1.
        TextView view = convertView instanceof TextView ? (TextView) convertView
                : (TextView) LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        if (position < groups.size()) {
            IMGroup group = groups.get(position);
            view.setText(secondMode ? group.getNameWithMemberCount() : group.getName());
        } else {
            // With 3 groups, the row shows "3" followed by the ge_qunzu string.
            view.setText(groups.size() + context.getString(R.string.ge_qunzu));
        }
        return view;
    }
}
