/*
 * Shows search results built from chat items; each row has an avatar, a name, summary text and a
 * formatted time. getView reuses rows through a tagged SearchViewHolder and refreshes every field
 * on each bind, so recycled rows never show old values. The avatar address goes through
 * Config.resolveServerUrl before loading, with a placeholder derived from the item's uid.
 */
package com.talnodex.im.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.im.model.entity.ChatItem;
import com.talnodex.im.utils.TimeFormatUtils;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.R;
import com.talnodex.template.Config;
import com.talnodex.util.StringUtils;

import java.util.List;

public class SearchBoxAdapter extends BaseAdapter {

    private final Context context;

    /**
     * Keeps the caller's list itself rather than a copy, so changes to it show once the adapter is
     * notified.
     */
    private final List<ChatItem> items;

    private final LayoutInflater inflater;

    public SearchBoxAdapter(Context context, List<ChatItem> items) {
        this.context = context;
        this.items = items;
        inflater= LayoutInflater.from(context);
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
        SearchViewHolder viewHolder;
        if (convertView == null) {
            // Inflated with a null parent, so the row gets no layout params from the list.
            convertView = inflater.inflate(
                    R.layout.search_box, null);
            viewHolder = new SearchViewHolder();
            viewHolder.headView = (ImageView)
                    convertView.findViewById(R.id.searchbox_head);
            viewHolder.nameView = (TextView)
                    convertView.findViewById(R.id.searchbox_name);
            viewHolder.summaryView = (TextView)
                    convertView.findViewById(R.id.searchbox_summary);
            viewHolder.timeView = (TextView)
                    convertView.findViewById(R.id.tv_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SearchViewHolder) convertView.getTag();
        }

        ChatItem item = items.get(position);
        viewHolder.nameView.setText(item.getName());
        viewHolder.summaryView.setText(item.getSummary());
        // TimeFormatUtils formats the raw time and receives the context along with it.
        viewHolder.timeView.setText(TimeFormatUtils.format(item.getTime(), context));
        final String url = Config.resolveServerUrl(item.getImage());
        ImageLoader.with(context).load(url).circle().placeholder(StringUtils.getAvatarPlaceholder(item.getUid())).into(viewHolder.headView);
        return convertView;
    }

    /**
     * Holds the four child views so each inflated row looks them up only once.
     */
    private class SearchViewHolder {
        ImageView headView;
        TextView nameView;
        TextView summaryView;
        TextView timeView;
    }

}
