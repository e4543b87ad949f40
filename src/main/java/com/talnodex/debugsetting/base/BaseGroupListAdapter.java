/*
 * Flattens grouped data into one sequence of rows. getCount, getItem and getItemViewType walk the
 * same groups, counting one position per header and one per item, so they agree on every position.
 * getView reuses the holder tagged on a recycled row and binds the new item to it.
 */
package com.talnodex.debugsetting.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talnodex.util.collection.grouping.GroupData;

import java.util.List;

/**
 * A list of groups shown flat: each group's header item (G) followed by its items (I). Positions
 * cover both kinds; the list of groups is held by reference.
 */
public abstract class BaseGroupListAdapter<G, I, D extends GroupData<G, I>> extends BaseAdapter {

    protected final Context context;
    private final List<D> groups;

    public BaseGroupListAdapter(List<D> groups, Context context) {
        this.groups = groups;
        this.context = context;
    }

    /** The row for the item (a group header or one of the groups' items). */
    protected abstract BaseListItemHolder createViewHolder(Context context, ViewGroup parent, Object itemData);

    @Override
    public int getCount() {
        int count = 0;
        if (groups != null) {
            for (D group : groups) {
                // Groups of 2 items and 1 item give 3 + 2 = 5 positions.
                count += 1 + group.getItems().size();
            }
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // With those groups, position 3 steps past header A to 2, then past A's two items to 0,
        // and returns header B. A position past the end returns null.
        for (D group : groups) {
            if (position == 0) {
                return group.getGroup();
            }
            position--;
            List<I> items = group.getItems();
            if (position < items.size()) {
                return items.get(position);
            }
            position -= items.size();
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        for (D group : groups) {
            if (position == 0) {
                return 0;
            }
            // A negative result means the position fell among this group's items. Position 4 gives
            // 4 - 3 = 1, then 1 - 2 = -1, so it is type 1.
            position -= 1 + group.getItems().size();
            if (position < 0) {
                return 1;
            }
        }
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = getItem(position);
        // A null tag means a fresh holder is made; createViewHolder gets the item so it can choose
        // a header or an item layout.
        BaseListItemHolder holder = convertView == null ? null : (BaseListItemHolder) convertView.getTag();
        if (holder == null) {
            holder = createViewHolder(context, parent, item);
        }
        holder.bindItem(item);
        return holder.getItemView();
    }
}
