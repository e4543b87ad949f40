/*
 * Base RecyclerView adapter over its own list of DATA, where subclasses give a layout id per view
 * type, build holders and bind them. onCreateViewHolder inflates the layout and, if a click
 * listener was already set, attaches a click handler that turns the holder's adapter position into
 * a list index, through positionMapper when one is set, and reports that item. setItems copies the
 * given list into its own, and getItems returns a copy.
 */
package com.talnodex.hqcrm.crmcommon.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用的RecylerView的Adapter
 *
 */
public abstract class  ListRvAdapter<DATA, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected Context context;
    protected List<DATA> items;
    private OnItemClickListener<DATA> itemClickListener;
    AdapterPositionMapper positionMapper;

    public ListRvAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    @Override
    public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = getLayoutId(viewType);
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        final VH holder = createViewHolder(parent, itemView, viewType);
        // The listener is checked at creation time, so holders created before
        // setOnItemClickListener get no click handler.
        if (itemClickListener != null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Read at click time so the index follows moves and inserts since binding; a
                    // detached holder gives RecyclerView.NO_POSITION (-1), which the range check
                    // below drops.
                    int position = holder.getAdapterPosition();
                    if (positionMapper != null) {
                        position = positionMapper.mapPosition(position, ListRvAdapter.this);
                    }
                    // The check uses the mapped index, so a mapper returning an out-of-range index
                    // simply ends the click.
                    if(position >= 0 && position < items.size()) {
                        DATA item = items.get(position);
                        ListRvAdapter.this.itemClickListener.onItemClick(item, position);
                    }
                }
            });

        }
        return holder;
    }

    @Override
    public final void onBindViewHolder(VH holder, int position) {
        DATA data = getItem(position);
        bindViewHolder(holder, data, position);
    }


    @Nullable
    public DATA getItem(int position) {
        // Out-of-range positions give null, so bindViewHolder must accept null data.
        return position < getItemCount() && position >= 0 ? items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<DATA> items) {
        if (items == null) {
            // Null clears the list instead of being stored, which keeps items non-null.
            this.items.clear();
            this.notifyDataSetChanged();
            return;
        }
        replaceItems(items);
        this.notifyDataSetChanged();
    }

    private void replaceItems(List<DATA> temp) {
        items.clear();
        items.addAll(temp);
    }

    protected abstract VH createViewHolder(ViewGroup parent, View v, int viewType);

    protected abstract void bindViewHolder(VH holder, DATA data, int position);

    protected abstract int getLayoutId(int viewType);

    public void setOnItemClickListener(OnItemClickListener<DATA> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public List<DATA> getItems() {
        return new ArrayList<>(items);
    }

    public static interface OnItemClickListener<DATA> {
        void onItemClick(DATA data, int position);
    }

    public boolean isEmpty() {
        return items == null || items.size() == 0;
    }

}
