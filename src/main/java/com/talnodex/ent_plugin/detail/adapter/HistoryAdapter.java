/*
 * Lists version history entries in a RecyclerView, each row showing the change description and the
 * creation date formatted as year-month-day. Every bind formats its date through the one shared
 * dateFormat field.
 */
package com.talnodex.ent_plugin.detail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnodex.mgm.R;
import com.talnodex.ent_plugin.detail.model.VersionHistory;
import com.talnodex.widget.recyclerView.BaseRecyclerAdapter;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 更新历史
 */

public class HistoryAdapter extends BaseRecyclerAdapter<VersionHistory> {


    public HistoryAdapter(Context context, List<VersionHistory> list) {
        super(context, list);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_pluginin_history;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View itemView, int viewType, ViewGroup parent) {
        return new HistoryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, int viewType) {
        HistoryViewHolder viewHolder = (HistoryViewHolder) holder;
        VersionHistory data = this.getData().get(position);
        viewHolder.versionDescView.setText(data.getDescription());
        // getCreateOn must return something SimpleDateFormat.format accepts, such as a Date; a
        // null value throws instead of showing empty text.
        viewHolder.timeView.setText(dateFormat.format(data.getCreateOn()));
    }

    public static class HistoryViewHolder extends RecyclerView.ViewHolder {

        /**
         * Kept beside the inherited itemView field; both refer to the same row view.
         */
        public final View itemView;

        public final TextView versionDescView;
        public final TextView timeView;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            versionDescView = (TextView) itemView.findViewById(R.id.version_desc_tv);
            timeView = (TextView) itemView.findViewById(R.id.time_tv);
        }
    }

    /**
     * The yyyy-MM-dd pattern pads month and day to two digits and drops the time of day, using the
     * default time zone. A SimpleDateFormat is not thread-safe, but binding runs on the main
     * thread.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

}
