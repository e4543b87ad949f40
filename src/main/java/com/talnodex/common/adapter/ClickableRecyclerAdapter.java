/*
 * Adds long-click reporting on top of RecyclerDataAdapter. Each bind gives the row view a listener
 * that turns the holder into a data position and passes it to the registered
 * OnItemLongClickListener.
 */
package com.talnodex.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talnodex.widget.recyclerView.HeaderRecyclerAdapter;

import java.util.List;

/**
 * A {@link RecyclerDataAdapter} whose rows also report long clicks.
 */
public abstract class ClickableRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerDataAdapter<T, VH> {

    private OnItemLongClickListener longClickListener;

    public ClickableRecyclerAdapter(Context context) {
        super(context);
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.longClickListener = listener;
    }

    @Override
    public void onBindViewHolder(final VH holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        // Holders are reused, so when there is no listener, any listener left from an earlier bind
        // is removed.
        if (longClickListener == null) {
            holder.itemView.setOnLongClickListener(null);
            return;
        }
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The position is read at click time, because holders are reused for other rows.
                return longClickListener != null && longClickListener.onItemLongClick(HeaderRecyclerAdapter.innerPosition(holder));
            }
        });
    }

    public interface OnItemLongClickListener {
        /**
         * Returning true consumes the long click; returning false lets the view handle it as
         * usual.
         */
        boolean onItemLongClick(int position);
    }
}
