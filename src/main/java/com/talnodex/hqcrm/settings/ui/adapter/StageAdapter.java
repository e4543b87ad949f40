/*
 * Backs a drag-sortable list of stage entries held in a shared ConfigItem list. Entries whose
 * deleted flag is nonzero are left out of the count, and finishItem moves them to the list end.
 * The last visible row is treated as a fixed closing stage: addItem inserts just before it, and
 * getView hides its edit and delete buttons and overwrites its value with the yiwancheng string.
 * Drag reordering and the edit and delete buttons depend on Config.isSysAdminZero(), and button
 * taps go by position to a StageActionListener set by the caller.
 */
package com.talnodex.hqcrm.settings.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.hqcrm.settings.cache.model.ConfigItem;
import com.talnodex.template.Config;
import com.mobeta.android.dslv.DragSortListView;

import com.talnodex.mgm.R;

import java.util.List;

public class StageAdapter extends BaseAdapter implements DragSortListView.DropListener {

    /**
     * Holds the caller's list reference as passed in, and getItems hands back that same reference,
     * so outside changes show up after the next notifyDataSetChanged.
     */
    private List<ConfigItem> items;
    private LayoutInflater inflater;

    /**
     * Stored as the constructor argument plus one, so a limit of 5 is reported by getLimit as 6.
     */
    private int limit;

    private StageActionListener listener;

    @Override
    public Object getItem(int position) {
        // Returns the title string rather than the ConfigItem; callers that need the entry itself
        // use getItems.
        return getItemTitle(position);
    }

    public int getLimit() {
        return limit;
    }

    public void setListener(StageActionListener listener) {
        this.listener = listener;
    }

    public void addItem(ConfigItem configItem) {
        // The insert index is the last visible position. With three visible rows the new entry
        // lands at index 2 and the former last row shifts to 3, so it stays last. With no visible
        // rows nothing is inserted, though observers are still notified.
        int i = getCount();
        if (i > 0) {
            items.add(i - 1, configItem);
        }
        notifyDataSetChanged();
    }

    public void setItem(int position, ConfigItem configItem) {
        items.set(position, configItem);
        notifyDataSetChanged();
    }

    public void finishItem(int position) {
        // Flags the entry as deleted and moves it to the list end, so getCount drops by one and
        // the visible rows stay packed at the front.
        if (items.size() >= position) {
            ConfigItem item = items.get(position);
            item.setDeletedFlag(1);
            items.remove(item);
            items.add(item);
            notifyDataSetChanged();
        }
    }

    public StageAdapter(Context context, List<ConfigItem> configItemList, int limit) {
        inflater = LayoutInflater.from(context);
        this.items = configItemList;
        this.limit = limit + 1;
    }

    @Override
    public void drop(int from, int to) {
        // Drops onto the same slot are ignored, and without Config.isSysAdminZero() the list order
        // is left unchanged.
        if (from != to) {
            if (Config.isSysAdminZero()) {
                ConfigItem item = items.remove(from);
                items.add(to, item);
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public int getCount() {
        // Only entries whose deleted flag is 0 are counted, so the list can hold more entries than
        // the ListView shows.
        int count = 0;
        for (ConfigItem comment : items) {
            if (comment.getDeletedFlag() == 0) count++;
        }
        return count;
    }

    public String getItemTitle(int position) {
        return items.get(position).getValue();
    }

    public List<ConfigItem> getItems() {
        return items;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.view_stageitem, parent, false);
            holder.constraintLayout = convertView.findViewById(R.id.constraintLayout);
            holder.editButton = (ImageView) convertView.findViewById(R.id.edit);
            holder.contentText = (TextView) convertView.findViewById(R.id.content);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.delete);
            holder.leftView = convertView.findViewById(R.id.left_view);
            holder.rightView = convertView.findViewById(R.id.right_view);
            holder.arrowDown = (ImageView) convertView.findViewById(R.id.arrow_down);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every visibility is set in both branches on every bind, because convertView may be a
        // recycled row that was set up for another position.
        ConfigItem configItem = items.get(position);

        // 是否显示删除和编辑
        if (position != getCount() - 1 && Config.isSysAdminZero()) {
            // 非最后一个item和拥有管理员权限才显示
            holder.editButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.leftView.setVisibility(View.VISIBLE);
            holder.rightView.setVisibility(View.VISIBLE);
        } else {
            // Buttons go INVISIBLE and keep their space, while the side spacers go GONE.
            // Non-admins get this branch for every row.
            holder.editButton.setVisibility(View.INVISIBLE);
            holder.deleteButton.setVisibility(View.INVISIBLE);
            holder.leftView.setVisibility(View.GONE);
            holder.rightView.setVisibility(View.GONE);
            if (position == getCount() - 1) {
                // Writing the value back into the ConfigItem changes the shared list entry itself,
                // and getItemTitle then shows that text.
                configItem.setValue(StringResolver.getString(R.string.yiwancheng));
            }
        }

        // The arrow is hidden only for non-admins, on the last row, when there are at least three
        // visible rows. With count 3, position 2 hides it; with count 2, position 1 keeps it.
        if (position > 1 && position == getCount() - 1 && !Config.isSysAdminZero()) {
            // 最后一个item是已经完成而且非管理员才不显示箭头
            holder.arrowDown.setVisibility(View.GONE);
        } else {
            holder.arrowDown.setVisibility(View.VISIBLE);
        }

        holder.contentText.setText(getItemTitle(position));
        // 是否移除
        if (configItem.getDeletedFlag() == 0) {
            holder.constraintLayout.setVisibility(View.VISIBLE);
        } else {
            holder.constraintLayout.setVisibility(View.GONE);
        }


        // Listeners are replaced on every bind so that the captured position matches the row this
        // recycled view now shows.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (listener != null) {
                    listener.onDelete(position);
                }
            }
        });
        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (listener != null) {
                    listener.onEdit(position);
                }
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        ImageView editButton;
        TextView contentText;
        ImageView deleteButton;
        View leftView;
        View rightView;
        ImageView arrowDown;
        View constraintLayout;

    }

    /**
     * Receives the adapter position of the tapped row; the adapter does not change the list on
     * these calls.
     */
    public interface StageActionListener {
        void onDelete(int position);

        void onEdit(int position);
    }

}
