/*
 * Shows search records, each already holding the sender's name, the text and the time, in the same
 * row layout as the chat message list. The list is held by reference, so the caller changes it and
 * then calls notifyDataSetChanged to redraw.
 */
package com.talnodex.im.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnodex.im.model.bean.SearchRecordItem;
import com.talnodex.mgm.R;
import com.talnodex.util.DensityUtils;

import java.util.List;

/**
 * The messages found by the search in a chat: who wrote each, its text and time.
 */
public class SearchResultAdapter extends BaseAdapter {

    private final Context context;
    private final List<SearchRecordItem> results;

    public SearchResultAdapter(Context context, List<SearchRecordItem> results) {
        this.context = context;
        this.results = results;
    }

    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public SearchRecordItem getItem(int position) {
        return results.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, and every field is set again below so no old values remain.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_im_message_record, parent, false);
        SearchRecordItem item = getItem(position);
        ((TextView) view.findViewById(R.id.tv_record_name)).setText(item.getName());
        ((TextView) view.findViewById(R.id.tv_record_content)).setText(item.getContent());
        ((TextView) view.findViewById(R.id.tv_record_time)).setText(DensityUtils.format(item.getTime(), "MM-dd HH:mm"));
        return view;
    }
}
