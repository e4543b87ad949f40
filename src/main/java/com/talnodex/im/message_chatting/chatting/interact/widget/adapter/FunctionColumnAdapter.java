/*
 * Feeds a RecyclerView from a list of ScheduleItemInfo entries, drawing each one as an icon and a
 * label from the item_function_column layout. RecyclerView calls onCreateViewHolder and
 * onBindViewHolder, and these forward to createHolder and bindHolder. bindHolder reads the entry
 * at the position and sets the holder's text and image resource. The constructor keeps the
 * caller's list by reference, so changes to it appear once the adapter is notified.
 */
package com.talnodex.im.message_chatting.chatting.interact.widget.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.im.message_chatting.chatting.interact.widget.item.ScheduleItemInfo;
import com.talnodex.im.share.view.adapter.BaseMessageAdapter;
import com.talnodex.mgm.R;

import java.util.List;

/**
 * 功能栏adpter
 *
 */

public class FunctionColumnAdapter extends BaseMessageAdapter {
    List<ScheduleItemInfo> items;

    public FunctionColumnAdapter(List<ScheduleItemInfo> items) {
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        // There is only one view type, so every row uses FunctionColumnViewHolder and the cast in
        // onBindViewHolder always holds.
        return 0;
    }

    /**
     * 创建ViewHolder
     */
    public FunctionColumnViewHolder createHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_function_column, parent, false);
        return new FunctionColumnViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        return items == null ? 0 : items.size();
    }

    /**
     * 绑定
     */
    public void bindHolder(FunctionColumnViewHolder holder, int position) {
        // super here is BaseMessageAdapter's onBindViewHolder, not the override further down, so
        // this call does not recurse.
        super.onBindViewHolder(holder, position);
        ScheduleItemInfo itemInfo = items.get(position);
        holder.label.setText(itemInfo.getTitle());
        holder.icon.setImageResource(itemInfo.getResId());
    }

    class FunctionColumnViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView label;
        public FunctionColumnViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.image);
            label = (TextView) itemView.findViewById(R.id.desc);
        }
    }
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindHolder((FunctionColumnViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}
}
