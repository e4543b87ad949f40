/*
 * Base adapter for lists of T that inflates a layout per row into a CommonViewHolder and leaves
 * filling the row to the subclass's convert. onCreateViewHolder and onBindViewHolder delegate to
 * createCommonViewHolder and bindItemViews. bindItemViews installs click handlers and then calls
 * convert with the item and its view type. When typeSupport is set, it chooses the view type and
 * layout for each position; otherwise every row uses layoutResId and convert receives view type 0.
 * The first parent seen at creation is kept as the RecyclerView reported to the listeners.
 */
package com.talnodex.homepage.widget.recyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.homepage.widget.recyclerview.CommonViewHolder;
import com.talnodex.homepage.widget.recyclerview.MultiItemTypeSupport;
import com.talnodex.homepage.widget.recyclerview.listener.OnItemClickListener;
import com.talnodex.homepage.widget.recyclerview.listener.OnItemLongClickListener;

import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {

    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private RecyclerView recyclerView;
    private List<T> data;
    private Context context;
    private LayoutInflater inflater;
    private int layoutResId;
    private MultiItemTypeSupport<T> typeSupport;
    /**
     * Subtracted from adapter positions so that listeners receive an index into data rather than a
     * list row.
     */
    private int headerCount;

    public BaseRecyclerAdapter(Context context, List<T> data, int layoutResId) {
        this.data = data;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.layoutResId = layoutResId;
    }

    /***
     * @param headerCount 头布局个数
     */
    public void setHeaderCount(int headerCount) {
        this.headerCount = headerCount;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        if (typeSupport != null) {
            return typeSupport.getItemViewType(data.get(position), position);
        }
        return super.getItemViewType(position);
    }

    public CommonViewHolder createCommonViewHolder(ViewGroup parent, int viewType) {
        if (typeSupport != null) {
            // The field is overwritten for each created holder, so the inflated layout follows the
            // requested view type.
            this.layoutResId = typeSupport.getLayoutId(viewType);
        }
        if (recyclerView == null) {
            // RecyclerView passes itself as the parent when it creates holders, so the list is
            // captured once here.
            recyclerView = (RecyclerView) parent;
        }
        return new CommonViewHolder(inflater.inflate(layoutResId, parent, false));
    }

    public void bindItemViews(final CommonViewHolder holder, int position) {
        // Both values are read when the row is clicked, so clicks report current positions.
        // With headerCount 2 and adapter position 5, property is 3.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // A holder whose item is being removed has no adapter position, so the click
                    // is dropped rather than reporting an index that no longer exists.
                    if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    final int pos = holder.getLayoutPosition();
                    final int property = holder.getAdapterPosition() - headerCount;
                    onItemClickListener.onItemClick(recyclerView, holder.itemView, pos, property);
                }
            });
        }

        if (onItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return false;
                    }
                    final int pos = holder.getLayoutPosition();
                    final int property = holder.getAdapterPosition() - headerCount;
                    return onItemLongClickListener.onItemLongClick(recyclerView, holder.itemView, pos, property);
                }
            });
        }

        // The view type is worked out again from typeSupport, matching what getItemViewType
        // returned for this position.
        int viewType = typeSupport == null ? 0 : typeSupport.getItemViewType(data.get(position), position);
        convert(holder, data.get(position), viewType);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return data == null ? 0 : data.size();
    }

    protected abstract void convert(CommonViewHolder holder, T item, int viewType);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on holders coming from createCommonViewHolder.
        bindItemViews((CommonViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCommonViewHolder(parent, viewType);
    }
}
