package com.talnodex.im.share.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.talnodex.widget.recyclerView.HeaderRecyclerAdapter;

/**
 * A list whose rows tell an item click listener when tapped. Subclasses make their rows in
 * createHolder (or in their own onCreateViewHolder) and call this onBindViewHolder when they bind
 * one.
 */
public abstract class BaseMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Told of a tapped row; a listener overrides what it handles. */
    public static class OnItemClickListener {
        public void onItemClick(View view, int position) {
        }
    }

    /** Told of a tapped or long-pressed conversation row. */
    public interface ConversationItemListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    protected OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /** Makes a row; a subclass that makes its rows in its own onCreateViewHolder has none here. */
    public RecyclerView.ViewHolder createHolder(ViewGroup parent, int viewType) {
        throw new UnsupportedOperationException(getClass().getName() + " makes its rows in onCreateViewHolder");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, HeaderRecyclerAdapter.innerPosition(holder));
                }
            }
        });
    }
}
